package com.lanveria.entity.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanveria.activity.Game;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Starts Game as the app does and answers Facebook's screens as Facebook would. */
abstract class FacebookTesting {
	Game game;

	@Before
	public void reset() {
		FBLoginManage._gInstance = null;
		FBInviteManager._gInstance = null;
		AccessToken.setCurrentAccessToken(null);
	}

	void start() {
		game = Robolectric.buildActivity(Game.class).setup().get();
	}

	/** Answers the screen started last through the activity's result; returns its request. */
	Intent answer(int resultCode, Intent data) {
		Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
		shadowOf(game).receiveResult(request, resultCode, data);
		return request;
	}

	static Intent token(String... permissions) {
		return new Intent().putExtra("access_token", "tok").putExtra("user_id", "42")
				.putExtra("expires", 1700000000000L).putStringArrayListExtra("permissions", list(permissions));
	}

	static ArrayList<String> list(String... items) {
		return new ArrayList<String>(Arrays.asList(items));
	}

	/** The JSON of the last Lua call, which must go to this function. */
	static JSONObject lua(String function) throws Exception {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Lua");
		String msg = logs.get(logs.size() - 1).msg;
		assertTrue(msg, msg.startsWith(function + " "));
		return new JSONObject(msg.substring(function.length() + 1));
	}
}
