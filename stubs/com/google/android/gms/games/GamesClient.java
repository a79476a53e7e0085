/*
 * Keeps boards, best scores and achievement progress in static maps shared by every instance, not
 * on a server, and calls each listener before the method returns, where Play services answers
 * asynchronously.
 */
package com.google.android.gms.games;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.google.android.gms.auth.GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE;

/** Stand-in for Google Play services' games client and its game service, in memory; the host defines the boards and achievements. */
public class GamesClient {
	public static final int STATUS_OK = 0;
	public static final int STATUS_INTERNAL_ERROR = 1;
	public static final int STATUS_ACHIEVEMENT_UNKNOWN = 3001;
	public static final int STATUS_ACHIEVEMENT_NOT_INCREMENTAL = 3002;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	public static final int STATE_HIDDEN = 2;

	public interface ConnectionListener {
		void onConnected();

		void onConnectionFailed(ConnectionResult result);
	}

	public interface ScoreSubmittedListener {
		void onScoreSubmitted(int statusCode);
	}

	public interface ScoresLoadedListener {
		void onScoresLoaded(int statusCode, List<Score> scores);
	}

	public interface LeaderboardMetadataListener {
		void onLeaderboardMetadataLoaded(int statusCode, List<Leaderboard> leaderboards);
	}

	public interface AchievementUpdatedListener {
		void onAchievementUpdated(int statusCode, String achievementId);
	}

	public interface AchievementsLoadedListener {
		void onAchievementsLoaded(int statusCode, List<Achievement> achievements);
	}

	public record Player(String playerId, String displayName) {
		public String getDisplayName() {
			return displayName;
		}
	}

	public record Score(String playerId, String displayName, long rank, long score) {}

	public record Leaderboard(String leaderboardId, String name) {}

	public record Achievement(String achievementId, String name, int state, int currentSteps, int totalSteps) {}

	private static final Map<String, String> leaderboards = new LinkedHashMap<>();
	/** leaderboard id, then player id, to the player's best score */
	private static final Map<String, Map<String, Long>> bestScores = new HashMap<>();
	private static final Map<String, Achievement> achievements = new LinkedHashMap<>();
	/** player id and achievement id to that player's achievement */
	private static final Map<String, Achievement> progress = new HashMap<>();

	public static void addLeaderboard(String leaderboardId, String name) {
		leaderboards.put(leaderboardId, name);
	}

	/** totalSteps is 0 for an achievement without steps; each starts hidden */
	public static void addAchievement(String achievementId, String name, int totalSteps) {
		achievements.put(achievementId, new Achievement(achievementId, name, STATE_HIDDEN, 0, totalSteps));
	}

	private final Context context;
	private final ConnectionListener listener;
	private Account account;

	public GamesClient(Context context, ConnectionListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Connects at once to the first Google account on the device, with no sign-in or consent step
	 * as in Play services.
	 */
	public void connect() {
		int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		Account[] accounts = AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
		if (code != ConnectionResult.SUCCESS) {
			listener.onConnectionFailed(new ConnectionResult(code, null));
		} else if (accounts.length == 0) {
			listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, AccountManager
					.newChooseAccountIntent(null, null, new String[] {GOOGLE_ACCOUNT_TYPE}, null, null, null, null)));
		} else {
			account = accounts[0];
			listener.onConnected();
		}
	}

	public void disconnect() {
		account = null;
	}

	public boolean isConnected() {
		return account != null;
	}

	public void signOut() {
		disconnect();
	}

	public String getCurrentAccountName() {
		return account.name;
	}

	public String getCurrentPlayerId() {
		return getCurrentPlayer().playerId();
	}

	public Player getCurrentPlayer() {
		// The player id is a name-based UUID of the account name and the display name is its part
		// before @, not ids that Play services assigns.
		return new Player(UUID.nameUUIDFromBytes(account.name.getBytes()).toString(), account.name.split("@")[0]);
	}

	public void submitScoreImmediate(ScoreSubmittedListener l, String leaderboardId, long score) {
		if (!leaderboards.containsKey(leaderboardId)) {
			l.onScoreSubmitted(STATUS_INTERNAL_ERROR);
			return;
		}
		bestScores.computeIfAbsent(leaderboardId, id -> new HashMap<>()).merge(getCurrentPlayerId(), score, Math::max);
		l.onScoreSubmitted(STATUS_OK);
	}

	/**
	 * Ignores timeSpan, collectionType and forceReload, and like loadPlayerCenteredScores returns
	 * at most the player's own entry instead of the top scores.
	 */
	public void loadTopScores(ScoresLoadedListener l, String leaderboardId, int timeSpan, int collectionType, int maxResults, boolean forceReload) {
		loadScores(l, leaderboardId, maxResults);
	}

	public void loadPlayerCenteredScores(ScoresLoadedListener l, String leaderboardId, int timeSpan, int collectionType, int maxResults, boolean forceReload) {
		loadScores(l, leaderboardId, maxResults);
	}

	/** the player's own entry, ranked among all players' best scores */
	private void loadScores(ScoresLoadedListener l, String leaderboardId, int maxResults) {
		if (!leaderboards.containsKey(leaderboardId)) {
			l.onScoresLoaded(STATUS_INTERNAL_ERROR, List.of());
			return;
		}
		Map<String, Long> scores = bestScores.getOrDefault(leaderboardId, Map.of());
		Player player = getCurrentPlayer();
		Long best = scores.get(player.playerId());
		List<Score> entries = new ArrayList<>();
		if (best != null && maxResults > 0) {
			long rank = 1 + scores.values().stream().filter(s -> s > best).count();
			entries.add(new Score(player.playerId(), player.displayName(), rank, best));
		}
		l.onScoresLoaded(STATUS_OK, entries);
	}

	public void loadLeaderboardMetadata(LeaderboardMetadataListener l) {
		l.onLeaderboardMetadataLoaded(STATUS_OK, leaderboards.entrySet().stream()
				.map(e -> new Leaderboard(e.getKey(), e.getValue())).toList());
	}

	public void loadLeaderboardMetadata(LeaderboardMetadataListener l, String leaderboardId) {
		String name = leaderboards.get(leaderboardId);
		if (name == null) l.onLeaderboardMetadataLoaded(STATUS_INTERNAL_ERROR, List.of());
		else l.onLeaderboardMetadataLoaded(STATUS_OK, List.of(new Leaderboard(leaderboardId, name)));
	}

	public void unlockAchievementImmediate(AchievementUpdatedListener l, String achievementId) {
		Achievement a = achievement(achievementId);
		l.onAchievementUpdated(a == null ? STATUS_ACHIEVEMENT_UNKNOWN : save(a, STATE_UNLOCKED, a.currentSteps()), achievementId);
	}

	public void revealAchievementImmediate(AchievementUpdatedListener l, String achievementId) {
		Achievement a = achievement(achievementId);
		// hidden becomes revealed; revealed and unlocked stay
		l.onAchievementUpdated(a == null ? STATUS_ACHIEVEMENT_UNKNOWN
				: save(a, Math.min(a.state(), STATE_REVEALED), a.currentSteps()), achievementId);
	}

	public void incrementAchievementImmediate(AchievementUpdatedListener l, String achievementId, int numSteps) {
		Achievement a = achievement(achievementId);
		int status;
		if (a == null) {
			status = STATUS_ACHIEVEMENT_UNKNOWN;
		} else if (a.totalSteps() == 0) {
			status = STATUS_ACHIEVEMENT_NOT_INCREMENTAL;
		} else {
			int steps = Math.min(a.totalSteps(), a.currentSteps() + numSteps);
			status = save(a, steps == a.totalSteps() ? STATE_UNLOCKED : a.state(), steps);
		}
		l.onAchievementUpdated(status, achievementId);
	}

	public void loadAchievements(AchievementsLoadedListener l) {
		l.onAchievementsLoaded(STATUS_OK, achievements.keySet().stream().map(this::achievement).toList());
	}

	/** the signed-in player's state of a defined achievement, or null for an unknown id */
	private Achievement achievement(String achievementId) {
		Achievement defined = achievements.get(achievementId);
		return defined == null ? null : progress.getOrDefault(getCurrentPlayerId() + "/" + achievementId, defined);
	}

	private int save(Achievement a, int state, int steps) {
		progress.put(getCurrentPlayerId() + "/" + a.achievementId(),
				new Achievement(a.achievementId(), a.name(), state, steps, a.totalSteps()));
		return STATUS_OK;
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return screen("SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
	}

	public Intent getAllLeaderboardsIntent() {
		return screen("SHOW_LEADERBOARDS");
	}

	public Intent getAchievementsIntent() {
		return screen("SHOW_ACHIEVEMENTS");
	}

	private static Intent screen(String action) {
		return new Intent("com.google.android.gms.games." + action).setPackage(GooglePlayServicesUtil.PACKAGE);
	}
}
