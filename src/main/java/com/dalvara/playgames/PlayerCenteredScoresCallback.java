/*
 * Reuses TopScoresCallback's data and score list and overrides only the event name, so the loaded
 * scores go out as LOAD_PLAYER_CENTERED_SCORES.
 */
package com.dalvara.playgames;

/** sends LOAD_PLAYER_CENTERED_SCORES, as TopScoresCallback does */
final class PlayerCenteredScoresCallback extends TopScoresCallback {

	PlayerCenteredScoresCallback(PlayGamesPlugin aPlugin, String leaderboardId, int collectionType, int maxResults,
			boolean forceReload, int itemCount) {
		super(aPlugin, leaderboardId, collectionType, maxResults, forceReload, itemCount);
	}

	@Override
	String eventName() {
		return "LOAD_PLAYER_CENTERED_SCORES";
	}
}
