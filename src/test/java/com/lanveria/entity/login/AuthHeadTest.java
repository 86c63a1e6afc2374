/*
 * Builds auth heads with AuthHead on a Robolectric device that has a fixed IMEI, Android id, SIM
 * operator and signing certificate. Each head is decoded as open() describes, and its fields are
 * checked against those fixed values. The sixth getHead argument selects the guest form (1) or the
 * account form (0), and the fifth is the key index used in the check value.
 */
package com.lanveria.entity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.Signature;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.lanveria.activity.Game;
import com.lanveria.entity.encry.Md5;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthHeadTest {
	private static final String IMEI = "356938035643809";
	private static final String ANDROID_ID = "9774d56d682e549c";
	private static final Signature CERT = new Signature("30820122");

	@Before
	public void setUp() {
		// The singleton is cleared so that state from an earlier test does not carry over.
		FBLoginManage._gInstance = null;
		Application app = RuntimeEnvironment.getApplication();
		// Signed, as an installed app is.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {CERT};
		// The phone-state permission is granted so the stubbed device id can be read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
		shadowOf(tm).setSimOperatorName("Telkomsel");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		// Setting up Game fills Game.mGame, whose width and height open() expects in m_pixel.
		Robolectric.buildActivity(Game.class).setup();
	}

	/** Checks the head's form, seed and check value as the server would; returns the JSON it carries. */
	private static JSONObject open(String head, int keyIndex) throws Exception {
		// A head has four parts joined by '&': the version, the seed in hex, the Base64 payload
		// and the check value.
		String[] parts = head.split("&");
		assertEquals(4, parts.length);
		assertEquals("2.0.0", parts[0]);
		int seed = Integer.parseInt(parts[1], 16);
		byte[] bytes = Base64.decode(parts[2], Base64.NO_WRAP);
		for (int i = 0; i < bytes.length; i++) {
			// Each byte is XORed with seed + i, cut to its low byte by the compound assignment.
			// For example, with seed 0x10, byte 0 is XORed with 0x10 and byte 1 with 0x11.
			bytes[i] ^= seed + i;
		}
		String json = new String(bytes);
		// The check value is the MD5 of the key index, '&' and the plain JSON, so the keyIndex
		// passed in must match the getHead argument.
		assertEquals(Md5.hash(keyIndex + "&" + json), parts[3]);
		JSONObject o = new JSONObject(json);
		assertEquals(seed, o.getInt("zSeed"));
		assertEquals(Game.mGame.mWidth + "*" + Game.mGame.mHeight, o.getString("m_pixel"));
		assertEquals("Telkomsel", o.getString("m_operator"));
		assertEquals(Md5.hash(CERT.toCharsString()), o.getString("blistHash"));
		// binHash is only checked to be 32 lowercase hex digits.
		assertTrue(o.getString("binHash").matches("[0-9a-f]{32}"));
		assertEquals(IMEI, o.getString("udid"));
		assertEquals(ANDROID_ID, o.getString("androidId"));
		return o;
	}

	@Test
	public void guestHeadSendsRandomMacIdAndEmptySitemid() throws Exception {
		// A guest head (sixth argument 1) with key index 3 carries an empty sitemid, a random
		// 32-hex macID that is not the IMEI hash, and no BYGUID.
		JSONObject o = open(AuthHead.getInstance().getHead(1, "app", 7, "pw", 3, 1, "1.0"), 3);
		assertEquals("", o.getString("sitemid"));
		assertTrue(o.getString("macID").matches("[0-9a-f]{32}"));
		assertNotEquals(Md5.hash(IMEI), o.getString("macID"));
		assertFalse(o.has("BYGUID"));
	}

	@Test
	public void accountHeadKeepsGuidAndSendsImeiHash() throws Exception {
		JSONObject first = open(AuthHead.getInstance().getHead(1, "app", 7, "pw", 5, 0, "1.0"), 5);
		// Two account heads with different key indexes carry the same BYGUID, so the singleton
		// keeps it between calls.
		JSONObject second = open(AuthHead.getInstance().getHead(1, "app", 7, "pw", 2, 0, "1.0"), 2);
		assertFalse(first.getString("BYGUID").isEmpty());
		assertEquals(first.getString("BYGUID"), second.getString("BYGUID"));
		assertEquals(Md5.hash(IMEI), first.getString("macID"));
		assertFalse(first.has("sitemid"));
	}
}
