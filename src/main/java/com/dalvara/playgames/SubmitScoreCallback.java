/*
 * Echoes a score submission: every value is stored at construction, so the callback only passes
 * the status to dispatchResult, which sends SUBMIT_SCORE_SUCCEEDED with those values or
 * SUBMIT_SCORE_FAILED with error fields added.
 */
package com.dalvara.playgames;

import com.google.android.gms.games.GamesClient;

import org.json.JSONObject;

/** sends SUBMIT_SCORE with the values that the score was submitted with */
final class SubmitScoreCallback implements GamesClient.ScoreSubmittedListener {

	private final PlayGamesPlugin plugin;

	private final JSONObject data = new JSONObject();

	SubmitScoreCallback(PlayGamesPlugin aPlugin, String leaderboardId, int score, int itemCount) {
		plugin = aPlugin;
		JsonUtil.put(data, "leaderboardId", leaderboardId);
		JsonUtil.put(data, "score", score);
		JsonUtil.put(data, "itemCount", itemCount);
	}

	@Override
	public void onScoreSubmitted(int statusCode) {
		plugin.dispatchResult("SUBMIT_SCORE", statusCode, data);
	}
}
