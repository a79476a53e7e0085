/*
 * Overrides only eventName, so the base class's achievement id and item count go out under
 * REVEAL_ACHIEVEMENT.
 */
package com.dalvara.playgames;

/** sends REVEAL_ACHIEVEMENT, as UnlockAchievementCallback does */
final class RevealAchievementCallback extends UnlockAchievementCallback {

	RevealAchievementCallback(PlayGamesPlugin aPlugin, int itemCount) {
		super(aPlugin, itemCount);
	}

	@Override
	String eventName() {
		return "REVEAL_ACHIEVEMENT";
	}
}
