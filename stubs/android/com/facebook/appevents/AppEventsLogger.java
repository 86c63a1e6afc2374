/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Logs each event instead of sending it. */
public class AppEventsLogger {
	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logSdkEvent(String eventName, Double valueToSum, Bundle parameters) {
		Log.d("AppEventsLogger", eventName + " " + valueToSum + " " + parameters);
	}
}
