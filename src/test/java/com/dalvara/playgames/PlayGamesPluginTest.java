/*
 * Tests the plugin under Robolectric with a RecordingContainer as its container: each test gets a
 * fresh Activity, may install the Play services package and add the device account, drives the
 * plugin, then reads events back in the order they were sent. Screens started for a result are
 * answered by passing their request code and a result code to every lifecycle listener, the way a
 * container forwards onActivityResult. Each test registers on GamesClient the leaderboards and
 * achievements it uses.
 */
package com.dalvara.playgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.GamesClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesPluginTest {
	private final RecordingContainer container = new RecordingContainer();

	private final Account account = new Account("ann@example.com", "com.google");

	private Activity activity;

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Without this package the plugin cannot connect; the missing-services test leaves it out and
	 * gets errorId 1.
	 */
	private void installPlayServices() {
		PackageInfo services = new PackageInfo();
		services.packageName = GooglePlayServicesUtil.PACKAGE;
		shadowOf(activity.getPackageManager()).installPackage(services);
	}

	private void addAccount() {
		shadowOf(AccountManager.get(activity)).addAccount(account);
	}

	/** the plugin, signed in automatically with the device's account */
	private PlayGamesPlugin signedInPlugin() throws Exception {
		installPlayServices();
		addAccount();
		PlayGamesPlugin plugin = new PlayGamesPlugin(activity, container);
		// Construction alone signs in when services and an account exist; reading that event here
		// leaves the queue with only what the test itself causes.
		assertEquals("SIGN_IN_SUCCEEDED", container.next());
		return plugin;
	}

	/** forwards the person's answer to the last screen started for a result */
	private void answer(int resultCode) {
		int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
		container.forward(listener -> listener.onActivityResult(requestCode, resultCode));
	}

	@Test
	public void userSignsInThroughTheAccountChooser() throws Exception {
		installPlayServices();
		PlayGamesPlugin plugin = new PlayGamesPlugin(activity, container);
		// With no account yet, construction sends no event; the chooser opens only on the explicit
		// connect below.
		assertNull(container.events.poll());
		plugin.connect();
		// The account is added after connect but before the answer, so the connect retried on
		// RESULT_OK finds it.
		addAccount();
		answer(Activity.RESULT_OK);
		assertEquals("SIGN_IN_SUCCEEDED", container.next());
		assertTrue(plugin.isSignedIn());
		assertEquals("ann", plugin.getPlayerName());
		assertFalse(plugin.getPlayerId().isEmpty());
	}

	@Test
	public void cancelledAccountChooserFailsSignIn() throws Exception {
		installPlayServices();
		PlayGamesPlugin plugin = new PlayGamesPlugin(activity, container);
		plugin.connect();
		// A cancelled result takes onActivityResult's non-OK branch, so sign-in fails without a
		// retry and the plugin stays signed out.
		answer(Activity.RESULT_CANCELED);
		JSONObject failure = container.next("SIGN_IN_FAILED");
		assertEquals(4, failure.getInt("errorId"));
		assertEquals("SIGN_IN_REQUIRED", failure.getString("message"));
		assertFalse(plugin.isSignedIn());
	}

	@Test
	public void missingPlayServicesShowsADialogThatOpensTheStore() throws Exception {
		// Play services is never installed here, so connect fails with errorId 1 and shows the
		// error dialog whose positive button sends the resolution intent.
		new PlayGamesPlugin(activity, container).connect();
		assertEquals(1, container.next("SIGN_IN_FAILED").getInt("errorId"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Get Google Play services", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the click queued, so the started activity is recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.google.android.gms", store.getDataString());
	}

	@Test
	public void signInFollowsSignOutReconnectStopAndRestart() throws Exception {
		PlayGamesPlugin plugin = signedInPlugin();
		// Signing out empties the player id, and reconnect signs in again without the chooser
		// being answered.
		plugin.signOut();
		assertFalse(plugin.isSignedIn());
		assertEquals("", plugin.getPlayerId());
		plugin.reconnect();
		assertEquals("SIGN_IN_SUCCEEDED", container.next());
		// Stopping leaves the plugin signed out and restarting signs it in again, both driven only
		// by forwarded lifecycle calls.
		container.forward(ContainerLifecycleListener::onStopped);
		assertFalse(plugin.isSignedIn());
		container.forward(ContainerLifecycleListener::onRestarted);
		assertEquals("SIGN_IN_SUCCEEDED", container.next());
		assertTrue(plugin.isSignedIn());
	}

	@Test
	public void theBestSubmittedScoreComesBack() throws Exception {
		PlayGamesPlugin plugin = signedInPlugin();
		GamesClient.addLeaderboard("scores-board", "Scores");
		plugin.submitScore("scores-board", 300, 1);
		// The later, lower score still gets its own success event, yet both loaded lists below
		// hold only the 300 entry.
		plugin.submitScore("scores-board", 200, 2);
		assertEquals(300, container.next("SUBMIT_SCORE_SUCCEEDED").getInt("score"));
		assertEquals(2, container.next("SUBMIT_SCORE_SUCCEEDED").getInt("itemCount"));
		plugin.loadTopScores("scores-board", 2, 0, 25, false, 3);
		plugin.loadPlayerCenteredScores("scores-board", 2, 0, 25, false, 4);
		// Comparing exact JSON text works because Android's JSONObject keeps keys in insertion
		// order, the order TopScoresCallback puts them in.
		String entry = "[{\"playerId\":\"" + plugin.getPlayerId() + "\",\"displayName\":\"ann\",\"rank\":1,\"score\":300}]";
		assertEquals(entry, container.next("LOAD_TOP_SCORES_SUCCEEDED").getJSONArray("scores").toString());
		assertEquals(entry, container.next("LOAD_PLAYER_CENTERED_SCORES_SUCCEEDED").getJSONArray("scores").toString());
	}

	@Test
	public void leaderboardNameAndMetadataList() throws Exception {
		PlayGamesPlugin plugin = signedInPlugin();
		GamesClient.addLeaderboard("named-board", "Fastest cure");
		plugin.loadLeaderboard("named-board", 1);
		assertEquals("Fastest cure", container.next("LOAD_LEADERBOARD_SUCCEEDED").getString("name"));
		plugin.loadLeaderboardMetadata(77);
		String metadata = container.next("LOAD_LEADERBOARD_METADATA_SUCCEEDED").toString();
		// requestId comes first because the callback's constructor puts it before the list is
		// added.
		assertTrue(metadata.startsWith("{\"requestId\":77,"));
		assertTrue(metadata.contains("{\"id\":\"named-board\",\"name\":\"Fastest cure\"}"));
	}

	@Test
	public void achievementsUnlockByIdOrByReachingTheirSteps() throws Exception {
		PlayGamesPlugin plugin = signedInPlugin();
		plugin.unlockAchievement("no-such-achievement", 1);
		// An unknown id comes back as a failure event with errorId 3001 and its message, not as an
		// exception.
		JSONObject failure = container.next("UNLOCK_ACHIEVEMENT_FAILED");
		assertEquals(3001, failure.getInt("errorId"));
		assertEquals("Unknown achievement Id.", failure.getString("message"));
		GamesClient.addAchievement("steps-5", "Five steps", 5);
		plugin.incrementAchievement("steps-5", 3, 2);
		// Two increments of 3 against a total of 5 load as currentSteps 5, so steps stop at the
		// total rather than reaching 6.
		plugin.incrementAchievement("steps-5", 3, 3);
		// The first event carries steps from the constructor; the second is checked for the
		// achievement id added in the callback.
		assertEquals(3, container.next("INCREMENT_ACHIEVEMENT_SUCCEEDED").getInt("steps"));
		assertEquals("steps-5", container.next("INCREMENT_ACHIEVEMENT_SUCCEEDED").getString("achievementId"));
		plugin.loadAchievements(4);
		String achievements = container.next("LOAD_ACHIEVEMENTS_SUCCEEDED").getJSONArray("achievements").toString();
		assertTrue(achievements.contains("{\"id\":\"steps-5\",\"name\":\"Five steps\",\"state\":0,\"currentSteps\":5,\"totalSteps\":5}"));
	}

	@Test
	public void authTokenAfterConsentOrASingleFailureEvent() throws Exception {
		PlayGamesPlugin plugin = signedInPlugin();
		// Without consent the token is null, one failure event is sent, and a consent screen
		// starts whose scope extra is then granted for the account.
		assertNull(plugin.getAuthToken());
		assertEquals(2001, container.next("LOAD_AUTH_TOKEN_FAILED").getInt("errorId"));
		String scope = shadowOf(activity).getNextStartedActivity().getStringExtra("scope");
		AccountManager.get(activity).setUserData(account, scope, "granted");
		plugin.fetchAuthToken();
		assertFalse(container.next("LOAD_AUTH_TOKEN_SUCCEEDED").getString("token").isEmpty());
		// The synchronous call sends an event too, with the same token it returns.
		String token = plugin.getAuthToken();
		assertEquals(token, container.next("LOAD_AUTH_TOKEN_SUCCEEDED").getString("token"));
		shadowOf(AccountManager.get(activity)).removeAllAccounts();
		assertNull(plugin.getAuthToken());
		assertEquals(2001, container.next("LOAD_AUTH_TOKEN_FAILED").getInt("errorId"));
		// An empty queue here shows the failing call sent only one event.
		assertNull(container.events.poll());
		plugin.signOut();
		assertNull(plugin.getAuthToken());
		assertEquals(404, container.next("LOAD_AUTH_TOKEN_FAILED").getInt("errorId"));
		assertNull(container.events.poll());
	}

	@Test
	public void eachScreensResultSendsItsDismissal() throws Exception {
		PlayGamesPlugin plugin = signedInPlugin();
		plugin.showLeaderboard("any-board");
		answer(Activity.RESULT_CANCELED);
		plugin.showAllLeaderboards();
		answer(Activity.RESULT_CANCELED);
		plugin.showAchievements();
		answer(Activity.RESULT_CANCELED);
		// Each cancelled screen sends its own dismissal event, in the order the screens were
		// answered.
		assertEquals("LEADERBOARD_VIEW_DISMISSED", container.next());
		assertEquals("ALL_LEADERBOARDS_VIEW_DISMISSED", container.next());
		assertEquals("ACHIEVEMENTS_VIEW_DISMISSED", container.next());
	}

	@Test
	public void aStatusCodeWithoutAMessageIsAnUnknownError() throws Exception {
		// Called directly with a code that has no message, so the message falls back to Unknown
		// Error.
		PlayGamesPlugin.dispatchStatusError(signedInPlugin(), "SUBMIT_SCORE_FAILED", 12345, new JSONObject());
		JSONObject failure = container.next("SUBMIT_SCORE_FAILED");
		assertEquals(12345, failure.getInt("errorId"));
		assertEquals("Unknown Error", failure.getString("message"));
	}
}
