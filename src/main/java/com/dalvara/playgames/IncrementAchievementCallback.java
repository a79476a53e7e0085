package com.dalvara.playgames;

/** sends INCREMENT_ACHIEVEMENT, as UnlockAchievementCallback does, with the steps added */
final class IncrementAchievementCallback extends UnlockAchievementCallback {

	IncrementAchievementCallback(PlayGamesPlugin aPlugin, int steps, int itemCount) {
		super(aPlugin, itemCount);
		// data is the superclass's object, so steps sits beside itemCount and achievementId.
		JsonUtil.put(data, "steps", steps);
	}

	@Override
	String eventName() {
		return "INCREMENT_ACHIEVEMENT";
	}
}
