/*
 * Turns a loaded leaderboard list into one event: the constructor seeds the data with the request
 * id, and the load callback adds one id and name entry per leaderboard before dispatchResult
 * appends _SUCCEEDED or _FAILED.
 */
package com.dalvara.playgames;

import com.google.android.gms.games.GamesClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** sends LOAD_LEADERBOARD_METADATA with every leaderboard's id and name */
final class LeaderboardMetadataCallback implements GamesClient.LeaderboardMetadataListener {

	private final PlayGamesPlugin plugin;

	private final JSONObject data = new JSONObject();

	LeaderboardMetadataCallback(PlayGamesPlugin aPlugin, int requestId) {
		plugin = aPlugin;
		JsonUtil.put(data, "requestId", requestId);
	}

	@Override
	public void onLeaderboardMetadataLoaded(int statusCode, List<GamesClient.Leaderboard> leaderboards) {
		JSONArray list = new JSONArray();
		for (GamesClient.Leaderboard leaderboard : leaderboards) {
			JSONObject entry = new JSONObject();
			JsonUtil.put(entry, "id", leaderboard.leaderboardId());
			JsonUtil.put(entry, "name", leaderboard.name());
			list.put(entry);
		}
		// On a nonzero status the list is left out, so the failure event has requestId plus the
		// error fields.
		if (statusCode == 0) JsonUtil.put(data, "leaderboards", list);
		plugin.dispatchResult("LOAD_LEADERBOARD_METADATA", statusCode, data);
	}
}
