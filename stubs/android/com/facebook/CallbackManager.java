/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Takes the answer of a Facebook screen (handed on from the activity's onActivityResult) to the
 * callback registered for its request code: an "error" extra gives onError, a result other than
 * RESULT_OK onCancel, else onSuccess with the result read from the answer's extras.
 */
public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new Impl();
		}
	}

	interface ResultReader<RESULT> {
		RESULT read(Intent answer);
	}

	class Impl implements CallbackManager {
		private final HashMap<Integer, FacebookCallback<?>> callbacks = new HashMap<Integer, FacebookCallback<?>>();
		private final HashMap<Integer, ResultReader<?>> readers = new HashMap<Integer, ResultReader<?>>();

		public <RESULT> void register(int requestCode, FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
			callbacks.put(requestCode, callback);
			readers.put(requestCode, reader);
		}

		@Override
		@SuppressWarnings("unchecked")
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			FacebookCallback<Object> callback = (FacebookCallback<Object>) callbacks.get(requestCode);
			if (callback == null) {
				return false;
			}
			String error = data == null ? null : data.getStringExtra("error");
			if (error != null) {
				callback.onError(new FacebookException(error));
			} else if (resultCode != Activity.RESULT_OK) {
				callback.onCancel();
			} else {
				callback.onSuccess(readers.get(requestCode).read(data == null ? new Intent() : data));
			}
			return true;
		}
	}
}
