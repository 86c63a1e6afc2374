/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Starts Facebook's login screen for a result: action ACTION, extras "request" ("read" or
 * "publish") and "permissions". Its answer holds "access_token", "user_id", "expires" (ms since
 * the epoch) and the granted "permissions"; the token it grants becomes the current one.
 */
public class LoginManager {
	public static final String ACTION = "com.facebook.LOGIN";
	public static final int REQUEST_CODE = 0xFB01;
	private static LoginManager instance;
	private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
	private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, callback, answer -> {
			String token = answer.getStringExtra("access_token");
			if (token == null) {
				return new LoginResult(null);
			}
			List<String> granted = answer.getStringArrayListExtra("permissions");
			AccessToken accessToken = new AccessToken(token, answer.getStringExtra("user_id"),
					new Date(answer.getLongExtra("expires", 0)),
					granted == null ? Collections.<String>emptyList() : granted);
			AccessToken.setCurrentAccessToken(accessToken);
			return new LoginResult(accessToken);
		});
	}

	public void setDefaultAudience(DefaultAudience defaultAudience) {
		this.defaultAudience = defaultAudience;
	}

	public void setLoginBehavior(LoginBehavior loginBehavior) {
		this.loginBehavior = loginBehavior;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, "read", permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, "publish", permissions);
	}

	private void logIn(Activity activity, String request, Collection<String> permissions) {
		Intent intent = new Intent(ACTION)
				.putExtra("request", request)
				.putStringArrayListExtra("permissions", new ArrayList<String>(permissions))
				.putExtra("audience", defaultAudience.name())
				.putExtra("behavior", loginBehavior.name());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void logOut() {
		// This stub clears only the current token; the SDK's logOut also clears the current
		// Profile.
		AccessToken.setCurrentAccessToken(null);
	}
}
