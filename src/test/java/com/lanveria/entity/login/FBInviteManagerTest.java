/*
 * Uses the FacebookTesting harness to check FBInviteManager. An invite made with no token first
 * starts the login screen, and only after the login is answered does it start the request screen.
 * The outcome reaches the Lua function named in the first argument. A cancelled login reports
 * result 0 and starts nothing more.
 */
package com.lanveria.entity.login;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanveria.activity.Game;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FBInviteManagerTest extends FacebookTesting {
	@Test
	public void inviteBeforeLoginAuthorizesThenReportsTheRequest() throws Exception {
		start();
		FBInviteManager.getInstance(Game.mGame).invite("onInvite", "{title:'Play',message:'Join me'}");
		// The first screen is the login, and its answer grants user_friends.
		answer(RESULT_OK, token("user_friends"));
		// The second screen is the request; its "request" and "to" extras come back as requestId
		// and recipients.
		Intent request = answer(RESULT_OK, new Intent().putExtra("request", "r1").putStringArrayListExtra("to", list("7", "8")));
		assertEquals("Join me", request.getStringExtra("message"));
		JSONObject r = lua("onInvite");
		assertEquals(1, r.getInt("result"));
		assertEquals("r1", r.getString("requestId"));
		assertEquals("[\"7\",\"8\"]", r.getJSONArray("recipients").toString());
	}

	@Test
	public void inviteWhoseLoginIsCancelledReportsZero() throws Exception {
		start();
		FBInviteManager.getInstance(Game.mGame).invite("onInvite", "{title:'Play',message:'Join me'}");
		answer(RESULT_CANCELED, null);
		assertEquals(0, lua("onInvite").getInt("result"));
		// After the cancelled login, no request screen is started.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}
}
