/*
 * Turns a loaded achievement list into one event: the constructor seeds the data with the request
 * id, and the load callback adds one entry per achievement with its id, name, state and step
 * counts before dispatchResult appends _SUCCEEDED or _FAILED.
 */
package com.dalvara.playgames;

import com.google.android.gms.games.GamesClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** sends LOAD_ACHIEVEMENTS with each achievement's state and steps */
final class LoadAchievementsCallback implements GamesClient.AchievementsLoadedListener {

	private final PlayGamesPlugin plugin;

	private final JSONObject data = new JSONObject();

	LoadAchievementsCallback(PlayGamesPlugin aPlugin, int requestId) {
		plugin = aPlugin;
		JsonUtil.put(data, "requestId", requestId);
	}

	@Override
	public void onAchievementsLoaded(int statusCode, List<GamesClient.Achievement> achievements) {
		JSONArray list = new JSONArray();
		for (GamesClient.Achievement achievement : achievements) {
			JSONObject entry = new JSONObject();
			JsonUtil.put(entry, "id", achievement.achievementId());
			JsonUtil.put(entry, "name", achievement.name());
			JsonUtil.put(entry, "state", achievement.state());
			JsonUtil.put(entry, "currentSteps", achievement.currentSteps());
			JsonUtil.put(entry, "totalSteps", achievement.totalSteps());
			list.put(entry);
		}
		// On a nonzero status the list is left out, so the failure event has requestId plus the
		// error fields.
		if (statusCode == 0) JsonUtil.put(data, "achievements", list);
		plugin.dispatchResult("LOAD_ACHIEVEMENTS", statusCode, data);
	}
}
