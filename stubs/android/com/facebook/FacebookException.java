/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
