package com.lanveria.entity.luaManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class CallLuaManager {
	/** Calls the game script's global Lua function with the JSON. */
	public static void callLuaEvent(String function, String json) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(function, json);
	}
}
