/*
 * Bridges Facebook login and sharing to the Lua side: login and share record a Lua callback name,
 * start an SDK flow, and each outcome is sent back as a small JSON object through CallLuaManager.
 * One callback manager collects results for both the login manager and the share dialog, so the
 * SDK only delivers them once activity results reach it through getCallbackManager. The kLoginType
 * field, set by authorization, tells the login callback what a successful sign-in resumes:
 * returning the token, retrying a pending share, or continuing an invite. Pending share data lives
 * in fields so a share that first needs the publish permission can be replayed after login.
 */
package com.lanveria.entity.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.activity.Game;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.file.FileUtil;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FBLoginManage {
	public static final String TAG = "FBLoginManage";
	public static final int LOGIN_TYPE_LOGIN = 0;
	public static final int LOGIN_TYPE_SHARE = 1;
	public static final int LOGIN_TYPE_INVITE = 2;
	public static FBLoginManage _gInstance = null;
	/**
	 * Lua callback names for login and share results; while a name is empty, onResult drops the
	 * result.
	 */
	private String kFBLogin = "";
	private String kFBShare = "";
	private Activity mActivity;
	private ShareDialog mShareDialog;
	/**
	 * Read by loginCallback to route each outcome; it holds whatever the latest authorization call
	 * set.
	 */
	private int kLoginType = LOGIN_TYPE_LOGIN;
	private boolean mCanShareLink;
	private boolean mCanSharePicContent;
	
	/**
	 * Pending picture share, stored only on the API path so a publish authorization can resend it;
	 * cleared on cancel, success, and errors other than a missing publish permission.
	 */
	private Bitmap shareBitmap = null;
	private String shareUrl = null;
	private String shareContent = null;
	/**
	 * Image name from the last fully parsed share request, echoed back in the success result.
	 */
	private String shareFile= null;
	
	private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
	private List<String> permission = Collections.emptyList();
	private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
	private String loginLogoutEventName = "fb_login_view_usage";
	private com.facebook.login.LoginManager loginManager = com.facebook.login.LoginManager.getInstance();
	// 全局的callback
	private CallbackManager mCallbackManager = CallbackManager.Factory
			.create();
	// 授权回调
	private FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>(){

		@Override
		public void onSuccess(LoginResult loginResult) {
			if (loginResult != null) {
				AccessToken token = loginResult.getAccessToken();
				// A result with no access token reports nothing to Lua.
				if(token != null){
					// 登录成功
					HashMap<String, Object> map = new HashMap<String, Object>(); 
					int type = getLoginType();
					switch(type) {
						case LOGIN_TYPE_SHARE: {
							// A text share started by sharePicWithText is rebuilt from the stored
							// URL and caption; otherwise the stored bitmap is retried, which
							// reports -1 if none was pending.
							if (privateShareCallback != null) {
								sharePicWithText (
										shareUrl,
										shareText,
										privateShareCallback);
							} else {
								sharePicContent (shareBitmap, shareUrl);
							}
						}break;
						case LOGIN_TYPE_INVITE: {
							FBInviteManager.getInstance(Game.mGame).continueInvite();
						}break;
						case LOGIN_TYPE_LOGIN:
						default: {
							map.put("token", token.getToken());
							// The expiry is sent as epoch milliseconds from Date.getTime.
							map.put("expires", token.getExpires().getTime());
							map.put("uid", token.getUserId());
							map.put("result", 1);
	
							JsonUtil json = new JsonUtil(map);
							onResult(kFBLogin, json.toString());
						}break;
					}	
				}
			}
		}

		@Override
		public void onCancel() {
			Log.d(TAG, "FBLogin Cancel");
			// 取消
			int type = getLoginType();
			HashMap<String, Object> map = new HashMap<String, Object>(); 
			// Result codes: 1 success, 0 login or invite cancel, -2 share cancel, -1 error. A text
			// share from sharePicWithText hears it on its own callback, which then ends.
			switch(type) {
				case LOGIN_TYPE_SHARE: {
					if (privateShareCallback != null) {
						privateShareCallback.onCancel();
						privateShareCallback = null;
						// This break leaves the switch, so the -2 result below is not sent to Lua
						// while a private callback exists.
						break;
					}
					map.put("result", -2);
					JsonUtil json = new JsonUtil(map);
					onResult(kFBShare, json.toString());
				}break;
				case LOGIN_TYPE_INVITE: {
					map.put("result", 0);
					JsonUtil json = new JsonUtil(map);
					FBInviteManager.getInstance(Game.mGame).abortInvite(json.toString());
				}break;
				case LOGIN_TYPE_LOGIN:
				default: {
					map.put("result", 0);
					JsonUtil json = new JsonUtil(map);
					onResult(kFBLogin, json.toString());
				}break;
			}	
		}
		@Override
		public void onError(FacebookException e) {
			Log.d(TAG, String.format("Error: %s", e.toString()));
			// 错误
			int type = getLoginType();
			HashMap<String, Object> map = new HashMap<String, Object>(); 
			switch(type) {
				case LOGIN_TYPE_SHARE: {
					if (privateShareCallback != null) {
						privateShareCallback.onError(e);
						privateShareCallback = null;
						break;
					}
					map.put("result", -1);
					JsonUtil json = new JsonUtil(map);
					onResult(kFBShare, json.toString());
				}break;
				case LOGIN_TYPE_INVITE: {
					map.put("result", -1);
					JsonUtil json = new JsonUtil(map);
					FBInviteManager.getInstance(Game.mGame).abortInvite(json.toString());
				}break;
				case LOGIN_TYPE_LOGIN:
				default: {
					map.put("result", -1);
					// Only the login case adds the SDK message as msg.
					map.put("msg", e.getMessage());
					JsonUtil json = new JsonUtil(map);
					onResult(kFBLogin, json.toString());
				}break;
			}	
		}

	};
	
	/** 分享回调 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			if (shareBitmap != null) {
				shareBitmap.recycle ();
				shareBitmap = null;
			}

			shareUrl = null;
			// 取消
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("result", -2);

			JsonUtil json = new JsonUtil(map);
			onResult(kFBShare, json.toString());
			
			// The popup, if shown, is told the outcome apart from Lua, on cancel, error and
			// success alike.
			if(Game.mGame.huodongPopwindow != null){
				Game.mGame.huodongPopwindow.reportShareResult("cancel");
			}
		}

		@Override
		public void onError(FacebookException error) {
			// A permission error restarts authorization for publish_actions and leaves shareBitmap
			// and shareUrl in place, so loginCallback's success branch can resend them; nothing
			// goes to Lua yet.
			if (error.getMessage().contains("publish_actions")) {
				authorization (LOGIN_TYPE_SHARE);
			} else {
				if (shareBitmap != null) {
					shareBitmap.recycle ();
					shareBitmap = null;
				}

				shareUrl = null;
				// 错误
				Log.i(TAG, error.toString());
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("error", error.toString());
				map.put("result", -1);

				JsonUtil json = new JsonUtil(map);
				onResult(kFBShare, json.toString());
				
				if(Game.mGame.huodongPopwindow != null){
					Game.mGame.huodongPopwindow.reportShareResult("err");
				}
			}
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			// 分享成功
			if (shareBitmap != null) {
				shareBitmap.recycle ();
				shareBitmap = null;
			}

			shareUrl = null;
			// Lua hears of success only when a post id comes back; without one no result is sent,
			// though the popup is still told "suc".
			if (result != null && result.getPostId() != null) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("result", 1);
				map.put("file", shareFile);
				JsonUtil json = new JsonUtil(map);

				onResult(kFBShare, json.toString());
			}
			if(Game.mGame.huodongPopwindow != null){
				Game.mGame.huodongPopwindow.reportShareResult("suc");
			}
		}
	};
	
	private FacebookCallback<Sharer.Result> privateShareCallback = null;
	
	private String shareText = "";
	
	/**
	 * The Activity from the first call is kept; later arguments are ignored once the instance
	 * exists.
	 */
	public static FBLoginManage GetInstance(Activity a) {

		if (_gInstance == null) {
			synchronized (FBLoginManage.class) {
				if (_gInstance == null) {
					_gInstance = new FBLoginManage(a);
				}
			}
		}
		return _gInstance;
	}

	FBLoginManage(Activity a) {
		mActivity = a;
		// 授权回调
		com.facebook.login.LoginManager.getInstance().registerCallback(mCallbackManager,
				loginCallback);
		// 分享注册
		mShareDialog = new ShareDialog(a);

		// Both registrations share mCallbackManager, so one forwarding point in the activity
		// delivers login and dialog results alike.
		mShareDialog.registerCallback(mCallbackManager, shareCallback);
		// 检测是否可以使用分享对话框
		mCanShareLink = ShareDialog
				.canShow(ShareLinkContent.class);

		// Both flags are checked once here and stay fixed for the instance, choosing between the
		// dialog and the ShareApi path.
		mCanSharePicContent = ShareDialog
				.canShow(SharePhotoContent.class);
	}

	private void onResult(String callback, String result) {
		if (!TextUtils.isEmpty(callback)) {
			CallLuaManager.callLuaEvent(callback, result);
		}
	}

	public CallbackManager getCallbackManager() {
		return mCallbackManager;
	}

	// 登录
	public void login(String key, String param) {
		// The key names the Lua callback for the login result; param is unused.
		kFBLogin = key;
		Log.i(TAG, "key:"+key);
		authorization (LOGIN_TYPE_LOGIN);
	}

	// 授权
	public void authorization (int loginType) {
		// The type is set before the login starts because loginCallback reads it when the result
		// arrives; logOut drops the current session before the new request.
		setLoginType (loginType);
		loginManager.logOut ();
		loginManager.setDefaultAudience(defaultAudience);
		loginManager.setLoginBehavior(loginBehavior);
		// Sharing asks for publish_actions; login and invite ask for user_friends.
		if (loginType == LOGIN_TYPE_SHARE) {
			loginManager.logInWithPublishPermissions(mActivity, Arrays
					.asList("publish_actions"));
		}
		else {
			loginManager.logInWithReadPermissions(mActivity, Arrays
					.asList("user_friends"));
		}
		AppEventsLogger logger = AppEventsLogger
				.newLogger(mActivity.getApplicationContext());
		// 向facebook发送事件
		Bundle parameters = new Bundle();
		parameters.putInt("logging_in", 1);
		logger.logSdkEvent(loginLogoutEventName, null, parameters);
	}

	// 注销
	public void logout(String key, String param) {
		// Only ends the Facebook session; no result is sent to Lua.
		loginManager.logOut ();
	}
	
	public void share(String key, String param) {
		String title = null, content = null, url = null, bmpfile = null;
		int type = -1;
		kFBShare = key;
		try {
			// All five keys are required: getString and getInt throw on a missing one, type stays
			// -1, the switch does nothing and Lua gets no result; shareFile changes only once
			// every key parsed.
			JSONObject json = new JSONObject(param);
			title = json.getString("title");
			content = json.getString("content");
			url = json.getString("url");
			bmpfile = json.getString("bmpfile");
			type = json.getInt("type");
			shareFile = bmpfile;
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Type 1 shares a link; type 2 loads the image named by bmpfile from the game's image
		// directory, e.g. "win.png" reads getImagePath() + "win.png".
		switch(type) {
		case 1 :
			shareLinkContent (
					title,
					url,
					content);
			break;
		case 2 :
			String file = Game.mGame.getImagePath()+ bmpfile;
			sharePicContent (file, url);
			break;
		}
	}
	
	private void shareLinkContent(String title, String contentURL, String contentDes) {
		Profile profile = Profile.getCurrentProfile ();
		ShareLinkContent linkContent = new ShareLinkContent.Builder ()
			.setContentTitle (title)
			.setContentDescription (contentDes)
			.setContentUrl (Uri.parse (contentURL))
			.build ();
		// Without the dialog, a profile and publish permission send the link through ShareApi; if
		// neither holds nothing happens and Lua gets no result.
		if (mCanShareLink) {
			mShareDialog.show (linkContent);
		}
		else if (profile != null && hasPublishPermission ()) {
			ShareApi.share (linkContent, shareCallback);
		}
	}
	
	private void sharePicContent(String filePath, String contentUrl) {
		// decodeFile returns null for a missing or unreadable file, which the overload below
		// reports as -1.
		Bitmap bmp = BitmapFactory.decodeFile (filePath);
		sharePicContent (bmp, contentUrl);
	}
	
	private void sharePicContent(Bitmap bitMap, String contentUrl) {
		if (bitMap == null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("result", -1);
			JsonUtil json = new JsonUtil(map);
			onResult (kFBShare, json.toString());
		}
		else {
			SharePhoto sharePhoto = new SharePhoto.Builder()
				.setBitmap (bitMap)
				.build ();
			List<SharePhoto> photos = new ArrayList<SharePhoto>();
			photos.add(sharePhoto);
			SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
				.setPhotos (photos)
				.setContentUrl (Uri.parse (contentUrl))
				.build();
			// The dialog path does not store the bitmap; its outcome arrives at shareCallback.
			if (mCanSharePicContent) {
				mShareDialog.show (sharePhotoContent);
			}
			else {
				// Stored before the permission check so that after authorization loginCallback can
				// call sharePicContent again with the same image and URL.
				shareBitmap = bitMap;
				shareUrl = contentUrl;
				if (hasPublishPermission ()) {
					ShareApi.share (sharePhotoContent, shareCallback);
				}
				else {
					authorization (LOGIN_TYPE_SHARE);
				}
			}
		}
	}
	
	public void setLoginType(int type) {
		kLoginType = type;
	}
	
	public int getLoginType() {
		return kLoginType;
	}
	
	private boolean hasPublishPermission () {
		AccessToken accessToken = AccessToken.getCurrentAccessToken ();
		return accessToken != null && accessToken.getPermissions().contains("publish_actions");
	}
	
	public void sharePicWithText (
			String contentUrl,
			String contentText,
			FacebookCallback<Sharer.Result> sharerCallback) {
		// Set before the task starts because both task steps read these fields, and loginCallback
		// reads them again to repeat the share after authorization.
		shareUrl = contentUrl;
		shareText = contentText;
		privateShareCallback = sharerCallback;
		new ShareAsyn ().execute ();
	}
	
	private class ShareAsyn extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bmp = null;
			// An empty URL skips the download and yields a null bitmap.
			if (!TextUtils.isEmpty (shareUrl)) {
				bmp = FileUtil.getBitmapFromURL (shareUrl);
			}
			return bmp;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// Unlike sharePicContent, the photo carries the caption and the content has no URL.
			SharePhoto sharePhoto = new SharePhoto.Builder ()
				.setBitmap (result)
				.setCaption (shareText)
				.build ();
			List<SharePhoto> photos = new ArrayList<SharePhoto>();
			photos.add (sharePhoto);
			SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
				.setPhotos (photos)
				.build();
			// Dialog results go to the shareCallback registered in the constructor, not to
			// privateShareCallback.
			if (mCanSharePicContent) {
				mShareDialog.show (sharePhotoContent);
			}
			else {
				if (hasPublishPermission ()) {
					ShareApi.share (sharePhotoContent, privateShareCallback);
					// Cleared after an API share, and when the authorization below is cancelled
					// or fails. On the dialog path it stays set.
					privateShareCallback = null;
				}
				else {
					// Authorization routes its outcome through loginCallback, which replays
					// sharePicWithText on success or notifies privateShareCallback on cancel or
					// error.
					authorization (LOGIN_TYPE_SHARE);
				}
			}
		}
	}
}
