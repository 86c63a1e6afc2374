/*
 * Reports game analytics to the Cashtree SDK from JSON strings passed in by the caller. Both
 * methods parse the same shape: an event field picks the case, and a data object carries mid plus,
 * for custom events, one extra value. The matching name is then mapped to one SDK call. No state
 * is kept between calls, and names that match no case are dropped without a report.
 */
package com.lanveria.entity.cashtree;

import android.util.Log;

import com.vitiglobal.cashtree.sdk.CashtreeGameCenter;
import com.vitiglobal.cashtree.sdk.Events;
import com.vitiglobal.cashtree.sdk.GameResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CashtreeManager {
	// 正式用 appid appsecret
	public static final String PARTNER_KEY = "YOUR_PARTNER_KEY";
	public static final String PARTNER_SECRET = "YOUR_PARTNER_SECRET";
	private static final String TAG = "CashtreeManager";
	
	//事件定义  
	private static final String EVENT_LAUNCH = "Launch";				
	/**
	 * Each name below is compared with equals against the event field, so matching is
	 * case-sensitive; "playstart" would fall through every branch.
	 */
	private static final String EVENT_PLAY_START = "PlayStart";			
	private static final String EVENT_PLAY_END = "PlayEnd";				
	private static final String EVENT_PURCHASE_START = "PurchaseStart";	
	private static final String EVENT_PURCHASE_FAIL = "PurchaseFail";		
	private static final String EVENT_PURCHASE_COMPLETE = "PurchaseComplete";	
	// 自定义事件类型
	private static final String CUSTOM_EVENT_SIGN_UP = "Signup";						//注册
	private static final String CUSTOM_EVENT_DAILY_LOGIN = "DailyLogin";
	private static final String CUSTOM_EVENT_CONTINUOUS_LOGIN = "ContinuousLogin";				
	private static final String CUSTOM_EVENT_FB_INVITED = "FBInvited";			
	private static final String EVENT_GAME_WIN = "GameWin";				//胜利				
	private static final String EVENT_GAME_LOSE = "GameLose";				//失败				
	private static final String EVENT_GAME_DRAW = "GameDraw";				//平局			

	/**
	 *  
	* @Title trackEvent 
	* @Description 上报事件
	* @param key
	* @param param {event:"PlayStart",data:{mid:30000001}}
	* @return void
	 */
	public void trackEvent(String key, String param) {
		// The key argument is used only in this log line; the event choice comes wholly from
		// param.
		Log.d(TAG, "trackEvent: key = " + key + "param = " + param);
		try {
			JSONObject jsParam = new JSONObject(param);
			String event = jsParam.optString("event");
			// optString on a nested object returns its JSON text, which is parsed again below; if
			// data is missing it yields an empty string, new JSONObject throws, and the catch ends
			// the call with nothing reported.
			String data = jsParam.optString("data");
			
			JSONObject jsData = new JSONObject(data);
			// A numeric mid such as 30000001 comes back as the string "30000001"; a missing mid
			// becomes an empty string and is still passed to the SDK.
			String mid = jsData.optString("mid");
			
			// Only these six names are mapped here; any other event, including the custom ones,
			// matches nothing and the method returns silently.
			if(EVENT_PLAY_START.equals(event)){
				CashtreeGameCenter.TrackEvent(Events.PlayStart, mid);
			}else if(EVENT_PLAY_END.equals(event)){
				CashtreeGameCenter.TrackEvent(Events.PlayEnd, mid);
			}else if(EVENT_PURCHASE_START.equals(event)){
				CashtreeGameCenter.TrackEvent(Events.PurchaseStart, mid);
			}else if(EVENT_PURCHASE_FAIL.equals(event)){
				CashtreeGameCenter.TrackEvent(Events.PurchaseFailed, mid);
			}else if(EVENT_PURCHASE_COMPLETE.equals(event)){
				CashtreeGameCenter.TrackEvent(Events.PurchaseComplete, mid);
			}else if(EVENT_LAUNCH.equals(event)){
				CashtreeGameCenter.TrackEvent(Events.Launch, mid);
			}
			
		}catch(JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 *  
	* @Title trackCustomEvent 
	* @Description 自定义事件
	* @param key
	* @param param {event:"GameWin",data:{mid:30000001,winMoney:100}} 
	* @return void
	 */
	public void trackCustomEvent(String key, String param) {
		Log.d(TAG, "trackCustomEvent: key = " + key + "param = " + param);
		
		try {
			JSONObject jsParam = new JSONObject(param);
			String event = jsParam.optString("event");
			String data = jsParam.optString("data");
			
			JSONObject jsData = new JSONObject(data);
			String mid = jsData.optString("mid");
			// Each custom event reads a different extra field from data and forwards it as the
			// middle argument, e.g. {event:"ContinuousLogin",data:{mid:1,days:3}} sends
			// ("ContinuousLogin", "3", "1").
			if(CUSTOM_EVENT_DAILY_LOGIN.equals(event)){
				String loginType = jsData.optString("loginType");
				CashtreeGameCenter.TrackCustomEvent(event, loginType, mid);
			}else if (CUSTOM_EVENT_CONTINUOUS_LOGIN.equals(event)) {
				String days = jsData.optString("days");
				CashtreeGameCenter.TrackCustomEvent(event, days, mid);
			}else if (CUSTOM_EVENT_SIGN_UP.equals(event)) {
				String signType = jsData.optString("signType");
				CashtreeGameCenter.TrackCustomEvent(event, signType, mid);
			}else if (CUSTOM_EVENT_FB_INVITED.equals(event)) {
				String inviteNum = jsData.optString("inviteNum");
				CashtreeGameCenter.TrackCustomEvent(event, inviteNum, mid);
			}else if(EVENT_GAME_WIN.equals(event)){
				String winMoney = jsData.optString("winMoney");
				CashtreeGameCenter.GameResult(GameResult.Win,winMoney, mid);
			}else if(EVENT_GAME_LOSE.equals(event)){
				String loseMoney = jsData.optString("loseMoney");
				CashtreeGameCenter.GameResult(GameResult.Lose,loseMoney, mid);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


}
