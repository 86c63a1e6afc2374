/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
	/**
	 * Read directly; the SDK's class offers getBitmap and getCaption instead.
	 */
	final Bitmap bitmap;
	final String caption;

	private SharePhoto(Bitmap bitmap, String caption) {
		this.bitmap = bitmap;
		this.caption = caption;
	}

	public static class Builder {
		private Bitmap bitmap;
		private String caption;

		public Builder setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return this;
		}

		public Builder setCaption(String caption) {
			this.caption = caption;
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(bitmap, caption);
		}
	}
}
