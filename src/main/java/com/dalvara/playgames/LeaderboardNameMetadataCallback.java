/*
 * Reports one leaderboard's name: the constructor records its id and collection type, and the load
 * callback adds the name before dispatchResult sends LOAD_LEADERBOARD_SUCCEEDED or _FAILED.
 */
package com.dalvara.playgames;

import com.google.android.gms.games.GamesClient;

import java.util.List;

import org.json.JSONObject;

/** sends LOAD_LEADERBOARD with the leaderboard's name */
final class LeaderboardNameMetadataCallback implements GamesClient.LeaderboardMetadataListener {

	private final PlayGamesPlugin plugin;

	private final JSONObject data = new JSONObject();

	LeaderboardNameMetadataCallback(PlayGamesPlugin aPlugin, String leaderboardId, int collectionType) {
		plugin = aPlugin;
		JsonUtil.put(data, "leaderboardId", leaderboardId);
		JsonUtil.put(data, "collectionType", collectionType);
	}

	@Override
	public void onLeaderboardMetadataLoaded(int statusCode, List<GamesClient.Leaderboard> leaderboards) {
		// Only the first returned leaderboard is read, and only for status 0.
		if (statusCode == 0) JsonUtil.put(data, "name", leaderboards.get(0).name());
		plugin.dispatchResult("LOAD_LEADERBOARD", statusCode, data);
	}
}
