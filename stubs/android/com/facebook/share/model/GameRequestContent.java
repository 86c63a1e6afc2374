/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook.share.model;

import android.os.Bundle;

/**
 * Shares this Bundle; later setters alter it, unlike the SDK.
 */
public class GameRequestContent {
	private final Bundle bundle;

	private GameRequestContent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle toBundle() {
		return bundle;
	}

	public static class Builder {
		private final Bundle bundle = new Bundle();

		public Builder setTitle(String title) {
			bundle.putString("title", title);
			return this;
		}

		public Builder setMessage(String message) {
			bundle.putString("message", message);
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(bundle);
		}
	}
}
