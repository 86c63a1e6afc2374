/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook.login;

public enum DefaultAudience {
	FRIENDS
}
