/*
 * Builds the score event for one load request: the constructor stores the request's parameters,
 * and onScoresLoaded adds one entry per score with playerId, displayName, rank and score.
 * dispatchResult then appends _SUCCEEDED or _FAILED to whatever eventName returns.
 */
package com.dalvara.playgames;

import com.google.android.gms.games.GamesClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** sends LOAD_TOP_SCORES with the values that the scores were loaded with and the scores */
class TopScoresCallback implements GamesClient.ScoresLoadedListener {

	private final PlayGamesPlugin plugin;

	private final JSONObject data = new JSONObject();

	TopScoresCallback(PlayGamesPlugin aPlugin, String leaderboardId, int collectionType, int maxResults,
			boolean forceReload, int itemCount) {
		plugin = aPlugin;
		JsonUtil.put(data, "leaderboardId", leaderboardId);
		JsonUtil.put(data, "collectionType", collectionType);
		JsonUtil.put(data, "maxResults", maxResults);
		JsonUtil.put(data, "forceReload", forceReload);
		JsonUtil.put(data, "itemCount", itemCount);
	}

	/**
	 * PlayerCenteredScoresCallback overrides this; it is read only at dispatch, so the subclass's
	 * name is used for data built here.
	 */
	String eventName() {
		return "LOAD_TOP_SCORES";
	}

	@Override
	public void onScoresLoaded(int statusCode, List<GamesClient.Score> scores) {
		JSONArray list = new JSONArray();
		for (GamesClient.Score score : scores) {
			JSONObject entry = new JSONObject();
			JsonUtil.put(entry, "playerId", score.playerId());
			JsonUtil.put(entry, "displayName", score.displayName());
			JsonUtil.put(entry, "rank", score.rank());
			JsonUtil.put(entry, "score", score.score());
			list.put(entry);
		}
		// On a nonzero status the scores are left out, so the failure event has the request's
		// parameters plus the error fields.
		if (statusCode == 0) JsonUtil.put(data, "scores", list);
		plugin.dispatchResult(eventName(), statusCode, data);
	}
}
