/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook;

/** No profile is ever fetched here. */
public class Profile {
	public static Profile getCurrentProfile() {
		return null;
	}
}
