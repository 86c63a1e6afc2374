/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
