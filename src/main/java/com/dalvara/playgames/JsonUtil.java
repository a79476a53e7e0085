package com.dalvara.playgames;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonUtil {

	/** puts the value, logging rather than throwing a JSONException */
	static void put(JSONObject json, String key, Object value) {
		try {
			// A non-finite number throws here, and the key is then left out.
			json.put(key, value);
		} catch (JSONException e) {
			Log.e("[MMGGGPlugin]", "JSON put failed for " + key, e);
		}
	}
}
