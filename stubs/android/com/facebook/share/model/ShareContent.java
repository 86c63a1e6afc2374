/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook.share.model;

import android.os.Bundle;

/** What a share screen gets: the extras of its intent. */
public abstract class ShareContent {
	public abstract Bundle toBundle();
}
