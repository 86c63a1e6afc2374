/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {
	private final List<SharePhoto> photos;
	private final Uri contentUrl;

	private SharePhotoContent(List<SharePhoto> photos, Uri contentUrl) {
		this.photos = photos;
		this.contentUrl = contentUrl;
	}

	@Override
	public Bundle toBundle() {
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		ArrayList<String> captions = new ArrayList<String>();
		for (SharePhoto photo : photos) {
			bitmaps.add(photo.bitmap);
			captions.add(photo.caption);
		}
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("photos", bitmaps);
		bundle.putStringArrayList("captions", captions);
		bundle.putParcelable("url", contentUrl);
		return bundle;
	}

	public static class Builder {
		private List<SharePhoto> photos = new ArrayList<SharePhoto>();
		private Uri contentUrl;

		public Builder setPhotos(List<SharePhoto> photos) {
			// Keeps the caller's list itself, so later changes to it reach the content; the SDK
			// copies the photos.
			this.photos = photos;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(photos, contentUrl);
		}
	}
}
