/*
 * Uses the FacebookTesting harness to check FBLoginManage: login, link share and picture share.
 * Each screen is answered as Facebook would answer it, and the outcome is read from the last Lua
 * call. The results are 1 for success, 0 for a cancelled login, -2 for a cancelled share and -1
 * for an error.
 */
package com.lanveria.entity.login;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FBLoginManageTest extends FacebookTesting {
	/**
	 * Builds a share request as JSON. Type 1 is a link share and type 2 a picture share of the
	 * named file.
	 */
	private static String share(int type, String file) {
		return "{title:'T',content:'C',url:'http://example.com/p',bmpfile:'" + file + "',type:" + type + "}";
	}

	@Test
	public void loginReportsTokenCancelAndError() throws Exception {
		start();
		FBLoginManage fb = FBLoginManage.GetInstance(game);
		fb.login("onLogin", "");
		// With no token, login starts the login screen and asks for user_friends.
		Intent request = answer(RESULT_OK, token("user_friends"));
		assertEquals(list("user_friends"), request.getStringArrayListExtra("permissions"));
		JSONObject r = lua("onLogin");
		assertEquals("tok", r.getString("token"));
		// expires comes back as the milliseconds given in the answer.
		assertEquals(1700000000000L, r.getLong("expires"));
		assertEquals("42", r.getString("uid"));
		assertEquals(1, r.getInt("result"));
		// Logging out clears the current token, so the next login starts the screen again.
		fb.logout("", "");
		assertNull(AccessToken.getCurrentAccessToken());

		fb.login("onLogin", "");
		answer(RESULT_CANCELED, null);
		assertEquals(0, lua("onLogin").getInt("result"));

		fb.login("onLogin", "");
		// The "error" extra gives -1 with its message, even with RESULT_CANCELED, because the
		// callback manager checks for an error first.
		answer(RESULT_CANCELED, new Intent().putExtra("error", "denied"));
		r = lua("onLogin");
		assertEquals(-1, r.getInt("result"));
		assertEquals("denied", r.getString("msg"));
	}

	@Test
	public void linkShareOnInstalledShareScreenReportsPostAndCancel() throws Exception {
		// Registers an installed activity for ShareDialog.ACTION, so the share dialog has a screen
		// to start.
		ComponentName screen = new ComponentName("facebook.app", "facebook.app.Share");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(screen);
		pm.addIntentFilterForActivity(screen, new IntentFilter(ShareDialog.ACTION));
		start();
		FBLoginManage fb = FBLoginManage.GetInstance(game);
		fb.share("onShare", share(1, "a.png"));
		// A post_id in the answer gives result 1, and the file name is echoed back.
		Intent request = answer(RESULT_OK, new Intent().putExtra("post_id", "p1"));
		assertEquals("T", request.getStringExtra("title"));
		JSONObject r = lua("onShare");
		assertEquals(1, r.getInt("result"));
		assertEquals("a.png", r.getString("file"));

		fb.share("onShare", share(1, "a.png"));
		answer(RESULT_CANCELED, null);
		// A cancelled share reports -2, not the 0 of a cancelled login.
		assertEquals(-2, lua("onShare").getInt("result"));
	}

	@Test
	public void pictureShareFailsOnMissingFileAndAsksForPublishPermission() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
		// AsyncTasks run on the calling thread, so their work is done before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		start();
		FBLoginManage fb = FBLoginManage.GetInstance(game);
		// A Java caller's text share whose authorization is cancelled hears it, and is not resent later.
		final List<String> told = new ArrayList<String>();
		fb.sharePicWithText("", "Hi", new FacebookCallback<Sharer.Result>() {
			public void onSuccess(Sharer.Result result) {
				told.add("success");
			}

			public void onCancel() {
				told.add("cancel");
			}

			public void onError(FacebookException error) {
				told.add("error");
			}
		});
		// Runs the posted main-thread work that starts the authorization screen answered next.
		shadowOf(Looper.getMainLooper()).idle();
		answer(RESULT_CANCELED, null);
		assertEquals(list("cancel"), told);

		fb.share("onShare", share(2, "none.png"));
		// A file that does not decode fails at once with -1, before any screen is started.
		assertEquals(-1, lua("onShare").getInt("result"));
		assertNull(shadowOf(game).getNextStartedActivityForResult());

		// Writes a real 4x4 PNG under the game's image path so that this share can decode it.
		File file = new File(game.getImagePath() + "p.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		fb.share("onShare", share(2, "p.png"));
		// The picture share asks for publish_actions, not user_friends.
		Intent request = answer(RESULT_OK, token("publish_actions"));
		assertEquals(list("publish_actions"), request.getStringArrayListExtra("permissions"));
		// The retried share posts through the API, which can't reach Facebook here.
		JSONObject r = lua("onShare");
		assertEquals(-1, r.getInt("result"));
		assertTrue(r.has("error"));
		assertEquals(list("cancel"), told);
	}
}
