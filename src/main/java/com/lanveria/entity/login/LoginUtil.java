/*
 * Keeps one random UUID per login type in the "login" preferences under "guid_" plus the type
 * name, e.g. guid_GUEST, making it on the first call and returning the same one after that.
 */
package com.lanveria.entity.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanveria.texaspoker.LanveriaApp;

import java.util.UUID;

public class LoginUtil {
	/** A GUID made once per login type and kept in SharedPreferences. */
	public static String getGUID(LoginType type) {
		SharedPreferences sp = LanveriaApp.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
		String key = "guid_" + type.name();
		String guid = sp.getString(key, null);
		if (guid == null) {
			guid = UUID.randomUUID().toString();
			sp.edit().putString(key, guid).commit();
		}
		return guid;
	}
}
