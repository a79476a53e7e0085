package com.dalvara.playgames;

import android.app.Activity;

import org.json.JSONObject;

/**
 * keeps the activity and the container, and hands events to the container
 */
public abstract class GamesPluginBase {

	protected final Activity activity;

	protected final PluginContainer container;

	protected GamesPluginBase(Activity anAct, PluginContainer aCont) {
		activity = anAct;
		container = aCont;
	}

	public void dispatchEvent(String type, String data) {
		container.dispatchStatusEventAsync(type, data);
	}

	public void dispatchJsonEvent(String type, JSONObject data) {
		// The event carries the JSON text as it is now, so later changes to data are not sent.
		dispatchEvent(type, data.toString());
	}

	public void dispatchError(String type, String message, int errorId) {
		JSONObject data = new JSONObject();
		JsonUtil.put(data, "errorId", errorId);
		JsonUtil.put(data, "message", message);
		dispatchJsonEvent(type, data);
	}

	/** sends name_SUCCEEDED with the data for status 0, else name_FAILED with the error added */
	void dispatchResult(String name, int statusCode, JSONObject data) {
		if (statusCode == 0) {
			dispatchJsonEvent(name + "_SUCCEEDED", data);
		} else {
			// The cast means only a PlayGamesPlugin may call this; any other subclass gets a
			// ClassCastException.
			PlayGamesPlugin.dispatchStatusError((PlayGamesPlugin) this, name + "_FAILED", statusCode, data);
		}
	}
}
