/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public class ShareLinkContent extends ShareContent {
	private final Bundle bundle;

	private ShareLinkContent(Bundle bundle) {
		this.bundle = bundle;
	}

	@Override
	public Bundle toBundle() {
		return bundle;
	}

	public static class Builder {
		private final Bundle bundle = new Bundle();

		public Builder setContentTitle(String title) {
			bundle.putString("title", title);
			return this;
		}

		public Builder setContentDescription(String description) {
			bundle.putString("description", description);
			return this;
		}

		public Builder setContentUrl(Uri url) {
			bundle.putParcelable("url", url);
			return this;
		}

		/**
		 * Shares this Bundle, so later setters alter it, unlike the SDK.
		 */
		public ShareLinkContent build() {
			return new ShareLinkContent(bundle);
		}
	}
}
