/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/** Facebook's share screen (action ACTION); its answer holds the "post_id". */
public class ShareDialog extends FacebookScreen<ShareContent, Sharer.Result> {
	public static final String ACTION = "com.facebook.SHARE";
	public static final int REQUEST_CODE = 0xFB02;
	/** The app whose installed screens canShow looks at. */
	private static Context context;

	public ShareDialog(Activity activity) {
		super(activity, ACTION, REQUEST_CODE);
		context = activity.getApplicationContext();
	}

	/** Whether an installed app handles the share screen's intent (the same one for every content). */
	public static boolean canShow(Class<? extends ShareContent> contentType) {
		return context != null
				&& !context.getPackageManager().queryIntentActivities(new Intent(ACTION), 0).isEmpty();
	}

	@Override
	Bundle extras(ShareContent content) {
		return content.toBundle();
	}

	@Override
	Sharer.Result result(Intent answer) {
		return new Sharer.Result(answer.getStringExtra("post_id"));
	}
}
