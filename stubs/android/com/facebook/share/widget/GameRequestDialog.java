/* Stand-in for Facebook's SDK: a sign-in and share service unreachable here. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Facebook's game-request screen (action ACTION); its answer holds the "request" id and the "to" recipients. */
public class GameRequestDialog extends FacebookScreen<GameRequestContent, GameRequestDialog.Result> {
	public static final String ACTION = "com.facebook.GAME_REQUEST";
	public static final int REQUEST_CODE = 0xFB03;

	public GameRequestDialog(Activity activity) {
		super(activity, ACTION, REQUEST_CODE);
	}

	@Override
	Bundle extras(GameRequestContent content) {
		return content.toBundle();
	}

	@Override
	Result result(Intent answer) {
		ArrayList<String> to = answer.getStringArrayListExtra("to");
		return new Result(answer.getStringExtra("request"), to == null ? Collections.<String>emptyList() : to);
	}

	public static class Result {
		private final String requestId;
		private final List<String> recipients;

		Result(String requestId, List<String> recipients) {
			this.requestId = requestId;
			this.recipients = recipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return recipients;
		}
	}
}
