/*
 * Reads the SIM operator name through the application instance, so LanveriaApp.onCreate must have
 * run; a missing service or name gives "".
 */
package com.lanveria.entity.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanveria.texaspoker.LanveriaApp;

public class SimUtil {
	/** The SIM operator's name; "" when none. */
	public static String getOperatorName() {
		TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getSimOperatorName();
		return name == null ? "" : name;
	}
}
