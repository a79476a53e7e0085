/*
 * Walks the plugin through a whole session under Robolectric, doing the container's part: it
 * installs the Play services package, registers a leaderboard and two achievements on GamesClient,
 * signs in through the account chooser, then calls each score, achievement, token and screen
 * method and forwards stop, restart and sign-out. Nothing is asserted; the printed lines are the
 * result. step drains the queued events before each line, so every printed step follows the events
 * sent by the calls before it.
 */
package com.dalvara.playgames;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageInfo;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.GamesClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does the container's part and prints the plugin's events. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesContainerExample {
	private final RecordingContainer container = new RecordingContainer();

	private Activity activity;

	@Test
	public void run() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo services = new PackageInfo();
		services.packageName = GooglePlayServicesUtil.PACKAGE;
		shadowOf(activity.getPackageManager()).installPackage(services);
		GamesClient.addLeaderboard("board", "High scores");
		GamesClient.addAchievement("first", "First win", 0);
		// The third argument is reported back as totalSteps, as the test's five-step achievement
		// shows.
		GamesClient.addAchievement("ten", "Ten wins", 10);
		PlayGamesPlugin plugin = new PlayGamesPlugin(activity, container);

		step("connect, add an account in the chooser");
		plugin.connect();
		Account account = new Account("player@example.com", "com.google");
		// The account is added after connect but before the answer, so the connect retried on
		// RESULT_OK finds it.
		shadowOf(AccountManager.get(activity)).addAccount(account);
		answer(Activity.RESULT_OK);
		step("player " + plugin.getPlayerId() + ", " + plugin.getPlayerName());
		plugin.submitScore("board", 120, 1);
		plugin.submitScore("board", 90, 2);
		plugin.loadTopScores("board", 2, 0, 10, false, 3);
		plugin.loadPlayerCenteredScores("board", 2, 0, 10, false, 4);
		plugin.loadLeaderboard("board", 0);
		plugin.loadLeaderboardMetadata(5);
		plugin.unlockAchievement("first", 6);
		plugin.revealAchievement("ten", 7);
		plugin.incrementAchievement("ten", 4, 8);
		plugin.loadAchievements(9);
		// Before consent this gives null and starts a consent screen; its scope extra is read and
		// granted for the account, so the next call returns a token.
		step("getAuthToken gives " + plugin.getAuthToken());
		String scope = shadowOf(activity).getNextStartedActivity().getStringExtra("scope");
		AccountManager.get(activity).setUserData(account, scope, "granted");
		step("getAuthToken gives " + plugin.getAuthToken());
		plugin.fetchAuthToken();
		// fetchAuthToken works on a background task, so next waits up to five seconds for its
		// event instead of polling once.
		step("fetchAuthToken: " + container.next());
		plugin.showLeaderboard("board");
		answer(Activity.RESULT_CANCELED);
		plugin.showAllLeaderboards();
		answer(Activity.RESULT_CANCELED);
		plugin.showAchievements();
		answer(Activity.RESULT_CANCELED);
		container.forward(ContainerLifecycleListener::onStopped);
		step("stopped; signed in: " + plugin.isSignedIn());
		// Stop and restart reach the plugin only through the container's listeners, as a real
		// container would forward them.
		container.forward(ContainerLifecycleListener::onRestarted);
		step("restarted; signed in: " + plugin.isSignedIn());
		plugin.signOut();
		step("signed out; signed in: " + plugin.isSignedIn());
	}

	/** forwards the person's answer to the screen that the plugin started */
	private void answer(int resultCode) {
		// Consumes the recorded start, so each answer goes to a different screen.
		int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
		step("answer request " + requestCode + " with " + resultCode);
		container.forward(listener -> listener.onActivityResult(requestCode, resultCode));
	}

	/** prints the events that came back, then the next step */
	private void step(String text) {
		// poll without a timeout drains only the events already queued; background events may
		// still be on their way.
		for (String[] event; (event = container.events.poll()) != null;) {
			System.out.println("  " + event[0] + " " + event[1]);
		}
		System.out.println(text);
	}
}
