/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

/** A Facebook screen started for a result; its answer comes back through the CallbackManager. */
abstract class FacebookScreen<CONTENT, RESULT> {
	private final Activity activity;
	private final String action;
	private final int requestCode;

	FacebookScreen(Activity activity, String action, int requestCode) {
		this.activity = activity;
		this.action = action;
		this.requestCode = requestCode;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
		((CallbackManager.Impl) callbackManager).register(requestCode, callback, this::result);
	}

	public void show(CONTENT content) {
		activity.startActivityForResult(new Intent(action).putExtras(extras(content)), requestCode);
	}

	abstract Bundle extras(CONTENT content);

	abstract RESULT result(Intent answer);
}
