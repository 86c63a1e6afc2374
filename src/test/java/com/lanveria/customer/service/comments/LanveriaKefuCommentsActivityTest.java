/*
 * Robolectric tests of the comments screen against a MockWebServer that answers each request path
 * from the answers map. setUp points the app's server URL there before any activity starts. The
 * tests then drive the form, read the saved draft through CommentHistoryPrefs, and use until to
 * wait for network results that come back on other threads. They cover comment type lookups, form
 * checks and draft restore, refused and accepted submits, picture uploads, and the history list
 * with its unread badge.
 */
package com.lanveria.customer.service.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.item.CommentGroup;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.main.KefuManager;
import com.lanveria.customer.service.utils.CommentHistoryPrefs;
import com.lanveria.customer.service.widget.BadgeView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanveriaKefuCommentsActivityTest {

	private final MockWebServer server = new MockWebServer();
	/** Answer body per path; a path without one answers HTTP 500. */
	private final Map<String, String> answers = new HashMap<>();

	@Before
	public void setUp() throws Exception {
		// Every activity start loads history, so a default empty list keeps that load from
		// failing.
		answers.put("/advise/history", "{\"code\":0,\"data\":[]}");
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				// encodedPath leaves out the query, so
				// "/advise/history?identity=u7&offset=0&count=50" finds the "/advise/history"
				// entry.
				String body = answers.get(request.getRequestUrl().encodedPath());
				return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
			}
		});
		server.start();
		// Set before any test starts an activity, so every request from the screen reaches the
		// mock server.
		Constant.setServerUrl(server.url("/").toString());
		KefuManager.getInstance().getConfig().setIdentity("u7");
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private static void until(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of 10 ms, about five seconds: each round sleeps so network threads can
		// progress, then runs what they posted to the main looper; the final assert fails the test
		// if the condition never held.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void pickType(Activity a, int index) {
		// A bare ACTION_UP at 0,0 on the type field opens the type list as an AlertDialog;
		// clicking an item must also close it.
		a.findViewById(R.id.lanveria_kefu_id_comment_type_value)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(index);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void commentTypesHaveCodesAndTheResourceLabels() {
		Activity a = Robolectric.setupActivity(LanveriaKefuCommentsActivity.class);
		assertEquals(a.getString(R.string.lanveria_kefu_type_pay), CommentType.PAY.toString());
		for (CommentType t : CommentType.values()) {
			assertEquals(t, CommentType.fromCode(t.getCode()));
			assertEquals(t, CommentType.fromName(" " + t + "\n"));
		}
		assertEquals(5, CommentType.OTHER.getCode());
		assertEquals(CommentType.EXCEPTION, CommentType.fromCode(0));
		assertEquals(CommentType.EXCEPTION, CommentType.fromName("Payments"));
	}

	@Test
	public void submitNeedsAValidFormAndTheDraftComesBack() throws Exception {
		Activity a = Robolectric.setupActivity(LanveriaKefuCommentsActivity.class);
		View submit = a.findViewById(R.id.lanveria_kefu_id_comment_submit);
		type(a, R.id.lanveria_kefu_id_content_value, "Chips lost");
		// Content alone is not enough: submit also waits for a type.
		assertFalse(submit.isEnabled());
		pickType(a, 1);
		assertEquals("Payment", text(a, R.id.lanveria_kefu_id_comment_type_value));
		assertTrue(submit.isEnabled());
		type(a, R.id.lanveria_kefu_id_comment_control_value, "abc");
		assertFalse(submit.isEnabled());
		type(a, R.id.lanveria_kefu_id_comment_control_value, "a@b.com");
		assertTrue(submit.isEnabled());

		// A new activity restores contact, type and content from the saved draft, and with them
		// the enabled submit button.
		Activity again = Robolectric.setupActivity(LanveriaKefuCommentsActivity.class);
		assertEquals("a@b.com", text(again, R.id.lanveria_kefu_id_comment_control_value));
		assertEquals("Payment", text(again, R.id.lanveria_kefu_id_comment_type_value));
		assertEquals("Chips lost", text(again, R.id.lanveria_kefu_id_content_value));
		assertTrue(again.findViewById(R.id.lanveria_kefu_id_comment_submit).isEnabled());
		type(again, R.id.lanveria_kefu_id_content_value, "");
		// Clearing a field updates the draft at once, keeping the key with an empty value.
		assertEquals("", new JSONObject(CommentHistoryPrefs.getCommentHistory(again)).getString("content"));
	}

	@Test
	public void refusedSubmitKeepsTheFormAndAcceptedOneClearsItAndReloadsHistory() throws Exception {
		Activity a = Robolectric.setupActivity(LanveriaKefuCommentsActivity.class);
		ViewPager pager = a.findViewById(R.id.lanveria_kefu_id_viewpager);
		// The start-up history load is request 1; waiting for it keeps the later request counts
		// exact.
		until(() -> server.getRequestCount() == 1);
		type(a, R.id.lanveria_kefu_id_comment_control_value, "a@b.com");
		pickType(a, 0);
		type(a, R.id.lanveria_kefu_id_content_value, "Cannot log in");
		// A body that isn't JSON and a JSON one with a non-zero code both count as refusals: a
		// failure toast, the latest dialog closed, the form kept and the pager left on page 0.
		for (String refusal : new String[] {"busy", "{\"code\":3,\"desc\":\"busy\"}"}) {
			ShadowToast.reset();
			answers.put("/advise/submit", refusal);
			a.findViewById(R.id.lanveria_kefu_id_comment_submit).performClick();
			until(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(a.getString(R.string.lanveria_kefu_submit_complain_fail), ShadowToast.getTextOfLatestToast());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals("Cannot log in", text(a, R.id.lanveria_kefu_id_content_value));
			assertEquals(0, pager.getCurrentItem());
		}

		answers.put("/advise/submit", "{\"code\":0,\"desc\":\"ok\"}");
		a.findViewById(R.id.lanveria_kefu_id_comment_submit).performClick();
		// Five requests: the start-up history, two refused submits, the accepted submit and the
		// history reload it brings.
		until(() -> server.getRequestCount() == 5);
		server.takeRequest();
		server.takeRequest();
		server.takeRequest();
		// Form-encoded: spaces become %20, @ becomes %40 and the empty picture list [] becomes
		// %5B%5D; phone is sent empty, and type list index 0 goes out as advise_type=1.
		assertEquals("identity=u7&content=Cannot%20log%20in&advise_type=1&mail=a%40b.com&phone=&advise_pics=%5B%5D",
				server.takeRequest().getBody().readUtf8());
		assertEquals("/advise/history?identity=u7&offset=0&count=50", server.takeRequest().getPath());
		// Success moves to the history page, clears every field and empties the saved draft to "".
		assertEquals(1, pager.getCurrentItem());
		assertEquals("", text(a, R.id.lanveria_kefu_id_content_value));
		assertEquals("", text(a, R.id.lanveria_kefu_id_comment_type_value));
		assertEquals("", text(a, R.id.lanveria_kefu_id_comment_control_value));
		assertEquals("", CommentHistoryPrefs.getCommentHistory(a));

		type(a, R.id.lanveria_kefu_id_comment_control_value, "new@b.com");
		// Typing after the reset starts a fresh draft, with empty content and advise_type 0
		// because no type was picked.
		JSONObject draft = new JSONObject(CommentHistoryPrefs.getCommentHistory(a));
		assertEquals("new@b.com", draft.getString("mail"));
		assertEquals("", draft.getString("content"));
		assertEquals(0, draft.getInt("advise_type"));
	}

	/** Submits a Login comment "Lag" from the form and returns the first picture URL it sent. */
	private String submittedPicture(Activity a) throws Exception {
		pickType(a, 0);
		type(a, R.id.lanveria_kefu_id_content_value, "Lag");
		a.findViewById(R.id.lanveria_kefu_id_comment_submit).performClick();
		RecordedRequest submit;
		// History loads may arrive in between; takeRequest waits up to five seconds for each.
		do {
			submit = server.takeRequest(5, TimeUnit.SECONDS);
		} while (!submit.getPath().equals("/advise/submit"));
		// advise_pics is the body's last field, so everything after it is the JSON array;
		// optString(0) gives "" when the array is empty.
		return new JSONArray(URLDecoder.decode(submit.getBody().readUtf8(), "UTF-8")
				.replaceAll(".*advise_pics=", "")).optString(0);
	}

	@Test
	public void pickedPictureUploadsIntoTheDraftAndAFailedUploadOffersThePickAgain() throws Exception {
		File png = File.createTempFile("shot", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		Intent result = new Intent().setData(Uri.fromFile(png));
		answers.put("/advise/upload", "{\"code\":0,\"file\":\"7.img\"}");
		Activity a = Robolectric.setupActivity(LanveriaKefuCommentsActivity.class);
		// The storage permission is granted and a gallery entry answers an ACTION_PICK image
		// intent, so the pick button can start an activity for result.
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "gallery";
		gallery.activityInfo.name = "gallery.Pick";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);

		a.findViewById(R.id.lanveria_kefu_id_pick_picture_btn_comment).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		until(() -> CommentHistoryPrefs.getCommentHistory(a).contains("7.img"));
		// The draft stores FILE_UPLOAD_HOST joined to the file name the upload answered.
		assertEquals(Constant.FILE_UPLOAD_HOST + "7.img", new JSONArray(new JSONObject(
				CommentHistoryPrefs.getCommentHistory(a)).getString("advise_pics")).getString(0));

		Activity again = Robolectric.setupActivity(LanveriaKefuCommentsActivity.class);
		answers.put("/advise/submit", "{\"code\":0}");
		// A second screen restores the picture from the draft and submits it; success empties the
		// draft, so the next submit from the cleared form sends no picture.
		for (String pics : new String[] {Constant.FILE_UPLOAD_HOST + "7.img", ""}) {
			assertEquals(pics, submittedPicture(again));
			until(() -> "".equals(CommentHistoryPrefs.getCommentHistory(again)));
		}

		answers.remove("/advise/upload");
		// With no upload answer the server returns 500 for the new pick started by tapping the
		// shown picture.
		a.findViewById(R.id.lanveria_kefu_id_picture_show_comment).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		View pick = a.findViewById(R.id.lanveria_kefu_id_screenshot_comment);
		// On failure the pick button comes back, the preview hides and a failure toast shows.
		until(() -> pick.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.lanveria_kefu_id_screenshot_picture_comment).getVisibility());
		assertEquals(a.getString(R.string.lanveria_kefu_inform_upload_picture_failed), ShadowToast.getTextOfLatestToast());
		type(a, R.id.lanveria_kefu_id_content_value, "Lag");
		// The draft then keeps an empty advise_tmp_pics, so no picture goes out with the next
		// submit.
		assertEquals("", new JSONObject(CommentHistoryPrefs.getCommentHistory(a)).getString("advise_tmp_pics"));
		assertEquals("", submittedPicture(a));

		// An upload and a submit that fail after the screen is left are dropped.
		answers.remove("/advise/submit");
		// This screen is destroyed while its upload and submit still wait for 500 answers; each
		// late result is dropped with a MenuFragment log, and the wait needs exactly those two.
		ActivityController<LanveriaKefuCommentsActivity> left = Robolectric.buildActivity(LanveriaKefuCommentsActivity.class).setup();
		left.get().findViewById(R.id.lanveria_kefu_id_pick_picture_btn_comment).performClick();
		shadowOf(left.get()).receiveResult(shadowOf(left.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		left.get().findViewById(R.id.lanveria_kefu_id_comment_submit).performClick();
		left.pause().stop().destroy();
		until(() -> ShadowLog.getLogsForTag("MenuFragment").stream()
				.filter(l -> l.msg.matches(".*(uploadInformPicture|submitUserAdvise) activity is null")).count() == 2);
	}

	@Test
	public void historyIsNewestFirstAndOpenedRepliesStayRead() throws Exception {
		// Server order is ids 1, 3, 2; id 2 has an empty reply and no replies list.
		answers.put("/advise/history", "{\"code\":0,\"data\":["
				+ "{\"id\":1,\"content\":\"old\",\"reply\":\"Done\",\"replies\":[{\"reply\":\"Done\",\"clock\":5}]},"
				+ "{\"id\":3,\"content\":\"new\",\"reply\":\"Soon\",\"replies\":[{\"reply\":\"Soon\",\"clock\":6}]},"
				+ "{\"id\":2,\"content\":\"mid\",\"reply\":\"\"}]}");
		Activity a = Robolectric.setupActivity(LanveriaKefuCommentsActivity.class);
		ExpandableListView list = a.findViewById(R.id.lanveria_kefu_id_inform_listview);
		until(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		String order = "";
		for (int i = 0; i < 3; i++) {
			order += ((CommentGroup) list.getExpandableListAdapter().getGroup(i)).getContent() + " ";
		}
		// The list shows ids 3, 2, 1, not the server's order.
		assertEquals("new mid old ", order);
		BadgeView badge = a.findViewById(R.id.lanveria_kefu_id_unread_badge);
		// Two comments carry replies not yet read, so the badge counts 2.
		assertEquals("2", badge.getText().toString());
		assertTrue(badge.isBadgeVisible());

		// Opening the history tab hides the badge but does not mark every reply read, as the count
		// of 1 below shows.
		a.findViewById(R.id.lanveria_kefu_id_tab_history).performClick();
		assertFalse(badge.isBadgeVisible());
		// Clicking the top group, id 3, shows its reply and marks it read.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Reply: Soon", text(a, R.id.lanveria_kefu_id_child_reply));

		Activity again = Robolectric.setupActivity(LanveriaKefuCommentsActivity.class);
		BadgeView badgeAgain = again.findViewById(R.id.lanveria_kefu_id_unread_badge);
		// The read mark outlives the screen: a fresh one counts only id 1.
		until(() -> "1".contentEquals(badgeAgain.getText()));
		assertTrue(badgeAgain.isBadgeVisible());
	}
}
