/*
 * Holds the shared achievement-update behaviour: data is package-visible so subclasses can add
 * fields in their constructors, and the update callback adds the achievement id before dispatching
 * under eventName().
 */
package com.dalvara.playgames;

import com.google.android.gms.games.GamesClient;

import org.json.JSONObject;

/** sends UNLOCK_ACHIEVEMENT with the achievement's id and the item count */
class UnlockAchievementCallback implements GamesClient.AchievementUpdatedListener {

	private final PlayGamesPlugin plugin;

	final JSONObject data = new JSONObject();

	UnlockAchievementCallback(PlayGamesPlugin aPlugin, int itemCount) {
		plugin = aPlugin;
		JsonUtil.put(data, "itemCount", itemCount);
	}

	String eventName() {
		return "UNLOCK_ACHIEVEMENT";
	}

	@Override
	public void onAchievementUpdated(int statusCode, String achievementId) {
		// The id is taken from the callback, not from the caller.
		JsonUtil.put(data, "achievementId", achievementId);
		plugin.dispatchResult(eventName(), statusCode, data);
	}
}
