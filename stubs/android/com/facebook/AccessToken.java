/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** A login's token; the last granted one is current until logOut. */
public class AccessToken {
	private static AccessToken current;
	private final String token;
	private final String userId;
	private final Date expires;
	private final Set<String> permissions;

	public AccessToken(String token, String userId, Date expires, Collection<String> permissions) {
		this.token = token;
		this.userId = userId;
		this.expires = expires;
		this.permissions = new HashSet<String>(permissions);
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public Date getExpires() {
		return expires;
	}

	public Set<String> getPermissions() {
		return permissions;
	}
}
