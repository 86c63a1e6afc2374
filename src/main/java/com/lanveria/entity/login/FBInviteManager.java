/*
 * Shows Facebook's game-request dialog for the game script and sends its outcome back as JSON to
 * the Lua function named in the last invite call. invite stores that name and the title and
 * message, then either shows the dialog at once when an access token exists or starts a login
 * through FBLoginManage. continueInvite shows the dialog from the stored fields, and abortInvite
 * forwards a ready-made JSON result. One instance is kept, tied to the first Activity passed in.
 */
package com.lanveria.entity.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facebook invites for the game script: the game-request dialog, after a login when no token is
 * current. Its results arrive through FBLoginManage's CallbackManager.
 */
public class FBInviteManager {
	public static final String TAG = "FBInviteManager";
	public static FBInviteManager _gInstance = null;
	/** Lua callback name for invite results; while it is empty nothing is sent. */
	private String kFBInvite = "";
	private String title = "";
	private String message = "";
	private GameRequestDialog mRequestDialog;

	/**
	 * The script sees result 1 with requestId and recipients, 0 when cancelled, and -1 with msg on
	 * error; the HashMap decides the key order.
	 */
	private FacebookCallback<GameRequestDialog.Result> inviteCallback = new FacebookCallback<GameRequestDialog.Result>() {
		@Override
		public void onSuccess(GameRequestDialog.Result result) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("requestId", result.getRequestId());
			map.put("recipients", new JSONArray(result.getRequestRecipients()));
			map.put("result", 1);
			onResult(new JsonUtil(map).toString());
		}

		@Override
		public void onCancel() {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("result", 0);
			onResult(new JsonUtil(map).toString());
		}

		@Override
		public void onError(FacebookException e) {
			Log.d(TAG, String.format("Error: %s", e.toString()));
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("result", -1);
			map.put("msg", e.getMessage());
			onResult(new JsonUtil(map).toString());
		}
	};

	private Activity mActivity;

	/**
	 * Later calls return the first instance and ignore their Activity argument.
	 */
	public static FBInviteManager getInstance(Activity a) {
		if (_gInstance == null) {
			synchronized (FBInviteManager.class) {
				if (_gInstance == null) {
					_gInstance = new FBInviteManager(a);
				}
			}
		}
		return _gInstance;
	}

	FBInviteManager(Activity a) {
		mActivity = a;
		mRequestDialog = new GameRequestDialog(a);
		mRequestDialog.registerCallback(FBLoginManage.GetInstance(a).getCallbackManager(), inviteCallback);
	}

	private void onResult(String result) {
		if (!TextUtils.isEmpty(kFBInvite)) {
			CallLuaManager.callLuaEvent(kFBInvite, result);
		}
	}

	// 邀请: param is {"title", "message"}
	public void invite(String key, String param) {
		kFBInvite = key;
		// If param is not valid JSON, the exception is printed and the title and message of the
		// previous invite are shown again.
		try {
			JSONObject json = new JSONObject(param);
			title = json.optString("title");
			message = json.optString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (AccessToken.getCurrentAccessToken() != null) {
			continueInvite();
		} else {
			FBLoginManage.GetInstance(mActivity).authorization(FBLoginManage.LOGIN_TYPE_INVITE);
		}
	}

	public void continueInvite() {
		mRequestDialog.show(new GameRequestContent.Builder()
				.setTitle(title)
				.setMessage(message)
				.build());
	}

	/** Sends the result of a login that ended the invite before its dialog. */
	public void abortInvite(String json) {
		onResult(json);
	}
}
