/*
 * Builds the login header string sent with authentication requests: a JSON document of app, device
 * and account fields, wrapped with a random seed and two encodings. getHead picks the guest
 * builder or the account builder, and both fill a TreeMap with mostly the same keys from
 * PhoneHelper, the running Game instance, the package signature and the Android ID. The resulting
 * JSON is kept in a static field as well as returned, so the last header built is shared by every
 * caller. Game.mGame must already exist, since both builders read its screen size and use it for
 * the network type.
 */
package com.lanveria.entity.login;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;

import com.lanveria.activity.Game;
import com.lanveria.entity.common.utils.APNUtil;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.common.utils.SimUtil;
import com.lanveria.entity.encry.Hash;
import com.lanveria.entity.encry.Md5;
import com.lanveria.texaspoker.LanveriaApp;

import java.util.Random;
import java.util.TreeMap;

/**
 * 	功能：登录获取头
 */
public class AuthHead {
	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static AuthHead authHead;
	/**
	 * Last JSON produced by either builder; overwritten on every call.
	 */
	private static String myAuthHead;

	public static AuthHead getInstance() {
		if (authHead == null) {
			authHead = new AuthHead();
		}
		return authHead;
	}

	public String getHead(int api, String key, int mid, String phonePsw, int headKeyIndex, int isGuest, String versionName) {
		// nextInt(1000) yields 0 to 999, so after replacing 0 the seed lies in 1..999; a seed of
		// 255, for instance, is written as "ff".
		int zSeed = Math.abs(new Random().nextInt(1000));
		if (zSeed == 0) {
			zSeed = 1;
		}
		// The result has four ampersand-separated parts: a fixed version tag, the hex seed, the
		// JSON encoded with the seed, and the JSON encoded with the chosen key index.
		StringBuilder sb = new StringBuilder();
		sb.append("2.0.0&");
		sb.append(Integer.toHexString(zSeed) + "&");

		String authjson = null;
		// Only isGuest equal to 1 takes the guest path; any other value, not just 0, builds the
		// account header.
		if (isGuest == 1) {
			authjson = randomHead(zSeed, api, key, versionName, mid, phonePsw);
		} else {
			authjson = head(zSeed, api, key, versionName, mid, phonePsw);
		}
		// Both encoders get the same JSON bytes, taken in the platform default charset; only the
		// second argument differs.
		sb.append(LanveriaApp.getApplication().encode1(authjson.getBytes(), zSeed) + "&");
		sb.append(LanveriaApp.getApplication().encode2(authjson.getBytes(),headKeyIndex));
		return sb.toString();
	}

	/**
	 * 随机登陆
	 */
	public String randomHead(int zSeed, int api, String key, String versionName, int mid, String phonePsw) {
		String mHash = new Hash().giveHash();
		if (mHash == null) {
			mHash = "";
		}
		// A TreeMap keeps keys in sorted, case-sensitive order, so iterating it gives the same key
		// sequence whatever the insertion order.
		TreeMap<String, Object> map = new TreeMap<>();
		map.put("api", "" + api);
		map.put("appID", key);
		map.put("appVer", String.valueOf(versionName));
		map.put("zSeed", zSeed);
		map.put("zUid", mid);
		map.put("blistHash", binListHash());
		map.put("binHash", mHash);

		map.put("iOSModel", "" + PhoneHelper.getInstance().getModel());
		map.put("iOSType", "android");
		map.put("iOSVer", PhoneHelper.getInstance().getRelease());
		// Guest headers get a fresh macID on each call: 15 random decimal digits from a
		// time-seeded Random, then MD5-hashed, where head uses PhoneHelper's IMEI hash instead.
		String macid="";
		Random random=new Random(System.currentTimeMillis());
		for(int i=0;i<15;i++)
			macid=macid+random.nextInt(10);
		map.put("macID", Md5.hash(macid));
		map.put("macAddr", PhoneHelper.getInstance().getMacAddress());
		map.put("udid", PhoneHelper.getInstance().getImeiId());
		// sitemid is sent empty here and is absent from the account header, which sends BYGUID
		// instead.
		map.put("sitemid", "");
		map.put("androidId", getAndroidId());
		
		map.put("m_dtype", android.os.Build.MODEL);
		map.put("m_pixel", Game.mGame.mWidth+"*"+ Game.mGame.mHeight);
		map.put("m_os", android.os.Build.VERSION.RELEASE);
		map.put("m_network", APNUtil.getNetWorkTypeName(Game.mGame));	
		map.put("m_operator", SimUtil.getOperatorName());	
		
		// phonePsw is put in as given, so a null password still becomes an entry in the map.
		map.put("password", phonePsw);
		JsonUtil json = new JsonUtil(map, 0);
		myAuthHead = json.toString();
		return myAuthHead;
	}

	/**
	 * 用户登陆
	 */
	public String head(int zSeed, int api, String key, String versionName, int mid, String phonePsw) {
		String mHash = new Hash().giveHash();
		if (mHash == null) {
			mHash = "";
		}
		TreeMap<String, Object> map = new TreeMap<>();
		map.put("api", "" + api);
		map.put("appID", key);
		map.put("appVer", String.valueOf(versionName));
		map.put("zSeed", zSeed);
		map.put("zUid", mid);
		map.put("blistHash", binListHash());
		map.put("binHash", mHash);
		map.put("iOSModel", "" + PhoneHelper.getInstance().getModel());
		map.put("iOSType", "android");
		map.put("iOSVer", PhoneHelper.getInstance().getRelease());
		map.put("macID", PhoneHelper.getInstance().imeiHash());
		map.put("macAddr", PhoneHelper.getInstance().getMacAddress());
		map.put("udid", PhoneHelper.getInstance().getImeiId());
		// The account header adds the GUID LoginUtil holds for the guest login type.
		map.put("BYGUID", LoginUtil.getGUID(LoginType.GUEST));
		map.put("androidId", getAndroidId());

		map.put("m_dtype",android.os.Build.MODEL);
		map.put("m_pixel", Game.mGame.mWidth+"*"+ Game.mGame.mHeight);
		map.put("m_os", android.os.Build.VERSION.RELEASE);
		map.put("m_network", APNUtil.getNetWorkTypeName(Game.mGame));
		map.put("m_operator", SimUtil.getOperatorName());
		
		map.put("password", phonePsw);

		JsonUtil json = new JsonUtil(map, 0);
		myAuthHead = json.toString();
		return myAuthHead;
	}

	/**
	 * Hashes, with MD5, the text form of the first signing certificate of this app's own package.
	 */
	private String binListHash() {
		Signature s = null;
		try {
			s = LanveriaApp
					.getApplication()
					.getPackageManager()
					.getPackageInfo(
							LanveriaApp.getApplication().getPackageName(),
							PackageManager.GET_SIGNATURES).signatures[0];
		} catch (PackageManager.NameNotFoundException e) {
		}
		return s.toCharsString() != null ? Md5.hash(s.toCharsString()) : "";
	}

	private String getAndroidId() {
		String id = Settings.Secure.getString(LanveriaApp.getApplication()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Settings may return null for ANDROID_ID; that case is sent as an empty string.
		return id == null ? "" : id;
	}

}
