/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

/** Posts without a dialog, over the network; Facebook can't be reached here, so every post fails. */
public class ShareApi {
	public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
		callback.onError(new FacebookException("Facebook can't be reached: nothing was posted"));
	}
}
