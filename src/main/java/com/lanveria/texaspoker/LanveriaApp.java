package com.lanveria.texaspoker;

import android.app.Application;
import android.util.Base64;

import com.lanveria.entity.encry.Md5;

public class LanveriaApp extends Application {
	private static LanveriaApp app;

	public static LanveriaApp getApplication() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	/**
	 * Each byte XORed with (seed + its position), in Base64. The seed travels in clear in the
	 * login head, so the server reverses it the same way.
	 */
	public String encode1(byte[] data, int seed) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ (seed + i));
		}
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/** Check value over the same bytes: MD5 hex of keyIndex, "&" and the bytes. */
	public String encode2(byte[] data, int keyIndex) {
		return Md5.hash(keyIndex + "&" + new String(data));
	}
}
