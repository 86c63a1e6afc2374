/*
 * Fetches an image over HTTP into a Bitmap in one blocking call, so it must not run on Android's
 * main thread.
 */
package com.lanveria.entity.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {
	/** Downloads and decodes a picture; null on failure. */
	public static Bitmap getBitmapFromURL(String src) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(src).openConnection();
			// decodeStream returns null for data it can't decode, and the caller gets that null
			// too.
			return BitmapFactory.decodeStream(conn.getInputStream());
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
