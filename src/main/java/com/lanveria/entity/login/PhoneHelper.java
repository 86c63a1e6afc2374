/*
 * Gathers the device model, OS release, Wi-Fi MAC and IMEI for a login, turning each into "" when
 * it is absent or refused; the single lazily made instance holds no state.
 */
package com.lanveria.entity.login;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lanveria.entity.encry.Md5;
import com.lanveria.texaspoker.LanveriaApp;

/** Device fields of the login head; each is "" where the device withholds it. */
public class PhoneHelper {
	private static PhoneHelper phoneHelper;

	public static PhoneHelper getInstance() {
		if (phoneHelper == null) {
			phoneHelper = new PhoneHelper();
		}
		return phoneHelper;
	}

	public String getModel() {
		return orEmpty(Build.MODEL);
	}

	public String getRelease() {
		return orEmpty(Build.VERSION.RELEASE);
	}

	public String getMacAddress() {
		try {
			WifiManager wm = (WifiManager) LanveriaApp.getApplication().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			// A missing WifiManager or a refused read throws inside the try and also gives "".
			return orEmpty(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	public String getImeiId() {
		try {
			TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);
			return orEmpty(tm.getDeviceId());
		} catch (Exception e) {
			// Newer systems refuse the IMEI to apps.
			return "";
		}
	}

	public String imeiHash() {
		String imei = getImeiId();
		// An absent IMEI stays "" instead of being hashed, so it can be told apart from a hashed
		// one.
		return imei.length() == 0 ? "" : Md5.hash(imei);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
