/* Stand-in for the game engine's Lua bridge (the engine is not rebuilt here): logs each call under tag "Lua". */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.d("Lua", luaFunctionName + " " + value);
		return 0;
	}
}
