package com.lanveria.entity.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** A map written as a JSON object, in the map's own key order. */
public class JsonUtil {
	private final Map<String, ?> map;
	private final int indent;

	public JsonUtil(Map<String, ?> map) {
		this(map, 0);
	}

	/** indent: spaces per nesting level; 0 writes the object on one line. */
	public JsonUtil(Map<String, ?> map, int indent) {
		this.map = map;
		this.indent = indent;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject(map);
		try {
			return indent > 0 ? json.toString(indent) : json.toString();
		} catch (JSONException e) {
			return json.toString();
		}
	}
}
