/* Stand-in for the Cashtree rewards SDK (served by no registry here): logs each report under tag "Cashtree". */
package com.vitiglobal.cashtree.sdk;

import android.util.Log;

public class CashtreeGameCenter {
	private static final String TAG = "Cashtree";

	public static void TrackEvent(Events event, String mid) {
		Log.i(TAG, "TrackEvent " + event + " " + mid);
	}

	public static void TrackCustomEvent(String event, String value, String mid) {
		Log.i(TAG, "TrackCustomEvent " + event + " " + value + " " + mid);
	}

	public static void GameResult(GameResult result, String money, String mid) {
		Log.i(TAG, "GameResult " + result + " " + money + " " + mid);
	}
}
