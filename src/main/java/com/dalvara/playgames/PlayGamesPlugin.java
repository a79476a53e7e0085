/*
 * Bridges a game container to Google Play Games. Each public call forwards through a
 * GamesClientWrapper to the underlying games client and passes a callback object that carries this
 * plugin and the request details, so results come back as named events through dispatchEvent,
 * dispatchError or dispatchJsonEvent. The plugin is both the wrapper's sign-in listener and the
 * container's lifecycle listener. It starts the wrapper in the constructor, stops it in onStopped
 * and starts it again in onRestarted. Achievement and leaderboard screens use fixed request codes,
 * which onActivityResult turns into dismissal events after the wrapper has seen the result.
 */
package com.dalvara.playgames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * manages Google Play Games
 *
 */
public final class PlayGamesPlugin extends GamesPluginBase implements GamesCallbacks, ContainerLifecycleListener {

	/** the google play services client */
	protected GamesClientWrapper gamesClient;
	
	protected int loginState=1;
	
	protected boolean signInInProgress;
	

	
	/**
	 * Maps Play Games status codes to readable text for dispatchStatusError, which falls back to
	 * "Unknown Error" for any code not listed; the table is static, so all plugin instances share
	 * it.
	 */
	static final HashMap<Integer, String> errorMessages;
	
	
	static {
		// The static block runs once when the class is initialised, before any constructor can
		// run, so every lookup sees the complete table.
		errorMessages=new HashMap<>();
		errorMessages.put(3002, "Cannot increment non-incremental achievement.");
		
		errorMessages.put(3001, "Unknown achievement Id.");
		errorMessages.put(3003, "Indicates that the incremental achievement was also unlocked when the call was made to increment the achievement.");
		errorMessages.put(3000, "An incremental achievement cannot be unlocked directly, so the call to unlock achievement failed.");
		errorMessages.put(2, "The GamesClient is in an inconsistent state and must reconnect to the service to resolve the issue. Further calls to the service using the current connection are unlikely to succeed.");
		errorMessages.put(1, "An unspecified error occurred; no more specific information is available. The device logs may provide additional data.");
		errorMessages.put(7002, "Constant indicating that real-time room ID provided by the user is not a valid or it is not currently active real-time room.");
		errorMessages.put(7, "The game is not licensed to the user. Further calls will return the same code.");
		errorMessages.put(6000, "The user is not allowed to create a new multiplayer game at this time. This could occur if the user has too many outstanding invitations already.");
		errorMessages.put(6001, "The user attempted to invite another user who was not authorized to see the game. This can occur if a trusted tester invites a user who is not a trusted tester while the game is unpublished. In this case, the invitations will not be sent.");
		errorMessages.put(4, "A network error occurred while attempting to retrieve fresh data, and no data was available locally.");
		errorMessages.put(5, "A network error occurred while attempting to modify data, but the data was successfully modified locally and will be updated on the network the next time the device is able to sync.");
		errorMessages.put(6, "A network error occurred while attempting to perform an operation that requires network access. The operation may be retried later.");
		errorMessages.put(3, "A network error occurred while attempting to retrieve fresh data, but some locally cached data was available. The data returned may be stale and/or incomplete.");
		errorMessages.put(0, "The operation was successful.");
		
		errorMessages.put(7003, "Constant indicating that the ID of the participant provided by the user is not currently connected to the client in the real-time room.");
		errorMessages.put(7000, "Failed to initialize the network connection for a real-time room.");
		errorMessages.put(7005, "The room is not currently active. This action cannot be performed on an inactive room.");
		// The only negative key; it is the immediate-failure result of the real-time message send
		// calls, not a Play services connection code.
		errorMessages.put(-1, "Status code returned from sendUnreliableRealTimeMessage(byte[], String, String) and the sendReliableRealTimeMessage(RealTimeReliableMessageSentListener, byte[], String, String) APIs when the message send operation failed due to an immediate error.");
		
		errorMessages.put(7001, "Failed to send message to the peer participant for a real-time room.");
		
		errorMessages.put(7004, "Failed to send message to the peer participant for a real-time room, since the user has not joined the room.");
		
		
	}
	
	/** create the plugin! */
	public PlayGamesPlugin(Activity anAct,PluginContainer aCont) {
		// The listener is set before onStart so that any sign-in result reported while the wrapper
		// starts is delivered to this plugin.
		super(anAct, aCont);
		aCont.addLifecycleListener(this);
		gamesClient=new GamesClientWrapper(anAct);
		gamesClient.setListener(this);
		gamesClient.onStart(anAct);
				
		signInInProgress=false;
	}
	
	/**
     * show an error dialog for a Google Play services status code
     * @param errorCode the status code
     * @return the dialog, or null when no dialog is shown for this code
     */
    static Dialog createErrorDialog(int errorCode,Activity anAct) {
  
    	// The builder is prepared first; the button is chosen by whether Play services offers a
    	// resolution intent, and the message and title are then chosen by the code.
    	AlertDialog.Builder builder=new AlertDialog.Builder(anAct);
    	
    	// Request code attached to the resolution PendingIntent, so the result of that flow can be
    	// told apart from the plugin's own view request codes.
    	final int DIALOG_RESOLVE_SIGN_IN_ERROR_REQUEST = 9002;

    	 final PendingIntent errorIntent = GooglePlayServicesUtil.getErrorPendingIntent(errorCode,anAct, DIALOG_RESOLVE_SIGN_IN_ERROR_REQUEST);
    	if (errorIntent != null) {
             // If there is an error resolution intent, set up the dialog OK button to launch it when pressed.
             builder.setPositiveButton("OK", new ErrorDialogClickListener(errorIntent));
         }
    	 else {
             // If for some reason resolving the error is not possible, offer to close the dialog instead
             builder.setNeutralButton("OK", null);
         }
    	
        // Only SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED and
        // SERVICE_INVALID produce a dialog; success, sign-in, resolution and unlisted codes return
        // null, so callers must check for null. For example, SERVICE_DISABLED gives an "Enable
        // Google Play services" dialog whose OK button launches the resolution intent if one
        // exists.
        switch (errorCode) {
            case ConnectionResult.SUCCESS:
                return null;

            case ConnectionResult.SERVICE_MISSING:
                builder.setMessage("This app won't run without Google Play services, which are missing from your device.");
                return builder.setTitle("Get Google Play services").create();

            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                builder.setMessage("This app won't run unless you update Google Play services.");
                return builder.setTitle("Update Google Play services").create();

            case ConnectionResult.SERVICE_DISABLED:
                builder.setMessage("This app won't work unless you enable Google Play services.");
                return builder.setTitle("Enable Google Play services").create();
            case ConnectionResult.SIGN_IN_REQUIRED:
                
                return null;
            case ConnectionResult.RESOLUTION_REQUIRED:
            	
            	
            	return null;
            // SERVICE_INVALID also logs an error and reuses the "Update Google Play services"
            // title.
            case ConnectionResult.SERVICE_INVALID:
            	Log.e("[MMGGGPlugin]","Google Play Services is invalid!");
            	builder.setMessage("Google Play services, which some of your applications rely on, is not supported by your device. Please contact the manufacturer for assistance.");
            	return builder.setTitle("Update Google Play services").create();
        }
        
        return null;
    }

    /** adds the error id and its message to the data and sends it as the given event */
    static void dispatchStatusError(PlayGamesPlugin plugin, String eventName, int statusCode, JSONObject data) {
    	// For example, status 3001 yields "Unknown achievement Id." and an unlisted code such as
    	// 9999 yields "Unknown Error".
    	String knownMessage = errorMessages.get(statusCode);
    	String message = knownMessage == null ? "Unknown Error" : knownMessage;
    	String json;
    	try {
    		// The caller's JSONObject is modified in place, and existing "errorId" or "message"
    		// keys are overwritten.
    		data.put("errorId", statusCode);
    		data.put("message", message);
    		json = data.toString();
    	} catch (JSONException e) {
    		e.printStackTrace();
    		// If building the JSON fails, a fixed payload with errorId -1000 is still sent under
    		// the same event name, so the listener always receives an event.
    		json = "{'errorId':-1000,'message':'parse failed'}";
    	}
    	plugin.dispatchEvent(eventName, json);
    }
   

    
    // section: callbacks for async container
  
    @Override
    public final void onSignInFailed() {
    	
    	
    		// A failure that carries a ConnectionResult is reported as SIGN_IN_FAILED with the
    		// Play services error string and code; a failure without one is only logged.
    		if (gamesClient.hasSignInError()) {
    		ConnectionResult cr = gamesClient.getSignInError();
    		dispatchError("SIGN_IN_FAILED",GooglePlayServicesUtil.getErrorString(cr.getErrorCode()), cr.getErrorCode());
    	   
    	    } else {
    	    	Log.d("[MMGGGPlugin]","Automatic sign in did not complete.");
    	    	
    	    }
    	
    }


	@Override
	public final void onSignInSucceeded() {
		// Success carries an empty payload; callers read player details afterwards through
		// getPlayerId and getPlayerName.
		dispatchEvent("SIGN_IN_SUCCEEDED", "");
	
		
	}
    
	// section: async wrapper function callbacks
	public final void loadTopScores(String leaderboardId,int timeSpan, int collectionType,
			int maxResults,boolean forceReload,int itemCount) {
		
		
		// The callback gets the same leaderboardId, collectionType, maxResults and forceReload as
		// the request, plus itemCount, which is not sent to the service, so its event can echo the
		// request; timeSpan is not passed to the callback.
		gamesClient.getGamesClient().loadTopScores(new TopScoresCallback(this,leaderboardId, collectionType,
																			 maxResults,forceReload,
																			 itemCount), 
																			 leaderboardId, timeSpan, collectionType,
																																															
																			 maxResults,
																			 forceReload);
		
		
	}
	
	public final void loadPlayerCenteredScores(String leaderboardId,int timeSpan, int collectionType,
			int maxResults,boolean forceReload,int itemCount) {
		
		
		// Same pattern as loadTopScores, but this loads scores in a window around the current
		// player.
		gamesClient.getGamesClient().loadPlayerCenteredScores(new PlayerCenteredScoresCallback(this,leaderboardId, collectionType,
																			 maxResults,forceReload,
																			 itemCount), 
																			 leaderboardId, timeSpan, collectionType,
																			 maxResults,
																			 forceReload);
		
		
	}
	
	// section: calls to google play
	
	public final void connect() {
	    // The outcome arrives later through onSignInSucceeded or onSignInFailed.
	    gamesClient.beginUserInitiatedSignIn();
		
	}
	public final boolean isSignedIn() {
		return gamesClient.isSignedIn();
	}
	
	public final void reconnect() {
		// The old wrapper is stopped before it is replaced. The new one repeats the constructor's
		// order, listener before onStart, and also gets a debug tag.
		gamesClient.onStop();
		gamesClient=new GamesClientWrapper(activity);
		gamesClient.setDebugTag("[HPTag]");
		gamesClient.setListener(this);
		
		gamesClient.onStart(activity);
		
		
	}
	
	public final void signOut() {
		gamesClient.signOut();
	}
	
	 public final void fetchAuthToken() {
		 // Token retrieval is handed to TokenFetchTask with this plugin; the result is reported by
		 // getAuthToken's events.
		 new TokenFetchTask(this).execute((Void) null);
		
	 }
	 
	
	 public final String getAuthToken() {
		 // When signed out, LOAD_AUTH_TOKEN_FAILED is sent with code 404 and null is returned,
		 // without contacting the auth service.
		 if (!gamesClient.isSignedIn()) {
			 
			 dispatchError("LOAD_AUTH_TOKEN_FAILED","Not signed in",404);
			 return null;
		 }
		 // GoogleAuthUtil reads the "oauth2:" prefix as a request for an OAuth2 access token
		 // covering the following scope.
		 String scopes = "oauth2: https://www.googleapis.com/auth/games";

		 String token;
		 try {
			 Log.d("[MMGGGPlugin]","try get token...oo");
		     // GoogleAuthUtil.getToken is a blocking network call, so this method waits for the
		     // token server.
		     token = GoogleAuthUtil.getToken(activity, gamesClient.getGamesClient().getCurrentAccountName(), scopes);
		 } catch (UserRecoverableAuthException userAuthEx) {
			  dispatchError("LOAD_AUTH_TOKEN_FAILED",userAuthEx.getLocalizedMessage(),2001);
		     userAuthEx.printStackTrace();
		     // The exception carries an intent through which the user can grant access; it is
		     // launched, and null is returned now, so a later call can succeed once consent is
		     // given.
		     activity.startActivity(userAuthEx.getIntent());
		     return null;
		  } catch (IOException transientEx) {
			  // Codes used here: 2000 for network or I/O failures and 2001 for authorisation
			  // failures, both sent as LOAD_AUTH_TOKEN_FAILED.
			  dispatchError("LOAD_AUTH_TOKEN_FAILED","IO Error",2000);
		    // network or server error, the call is expected to succeed if you try again later.
		    transientEx.printStackTrace();
		    return null;
		  } catch (GoogleAuthException authEx) {
		    // Failure. The call is not expected to ever succeed so it should not be retried.
			  dispatchError("LOAD_AUTH_TOKEN_FAILED",authEx.getLocalizedMessage(),2001);
		    authEx.printStackTrace();
		    return null;
		  }
		 // Only the token length is logged, not the token itself.
		 Log.d("[MMGGGPlugin]","Got token, length:"+(token == null ? 0 : token.length()));

		 JSONObject res=new JSONObject();
		    JsonUtil.put(res, "token", token);
		    // Success is reported both as an event carrying {"token": ...} and as the return
		    // value.
		    dispatchJsonEvent("LOAD_AUTH_TOKEN_SUCCEEDED",res);
		    return token;
	 }
	 
	 public final String getPlayerId() {
		 // Returns an empty string rather than null when signed out, and the same applies to
		 // getPlayerName.
		 if (!gamesClient.isSignedIn()) return "";
		 
		 
		return gamesClient.getGamesClient().getCurrentPlayerId();
	 }
	 
	 public final String getPlayerName() {
		 if (!gamesClient.isSignedIn()) return "";
		 
		 return gamesClient.getGamesClient().getCurrentPlayer().getDisplayName();
	 }
	
	 
	 public final void submitScore(String leaderboardId,int score,int itemCount) {
		 // The callback keeps leaderboardId, score and itemCount, so the result event can identify
		 // the submission.
		 gamesClient.getGamesClient().submitScoreImmediate(new SubmitScoreCallback(this,leaderboardId,score,itemCount), leaderboardId, score);
	 }

	 public final void loadLeaderboard(String leaderboardId,int collectionType) {
		 // Loads metadata for one leaderboard; loadLeaderboardMetadata below loads metadata
		 // without a leaderboard id and tags it with a requestId.
		 gamesClient.getGamesClient().loadLeaderboardMetadata(new LeaderboardNameMetadataCallback(this,leaderboardId,collectionType), leaderboardId);
	 }
	 public final void unlockAchievement(String achId,int itemCount) {
		 // itemCount is passed through to the callback unchanged; reveal and increment below
		 // follow the same pattern.
		 gamesClient.getGamesClient().unlockAchievementImmediate(new UnlockAchievementCallback(this,itemCount), achId);
	 }
	 public final void revealAchievement(String achId,int itemCount) {
		 gamesClient.getGamesClient().revealAchievementImmediate(new RevealAchievementCallback(this,itemCount), achId);
	 }
	 public final void incrementAchievement(String achId,int steps,int itemCount) {
		// The callback also receives steps, so its event can report how many steps were requested.
		gamesClient.getGamesClient().incrementAchievementImmediate(new IncrementAchievementCallback(this,steps,itemCount), achId, steps);
	
	} 
	 // request codes: 145145234 achievements, 145145235 leaderboard, 145145236 all leaderboards
	 public final void showLeaderboard(String leaderboardId) {
		 Intent intent=gamesClient.getGamesClient().getLeaderboardIntent(leaderboardId);
		 // This code must match the branch in onActivityResult, or no LEADERBOARD_VIEW_DISMISSED
		 // event is sent.
		 activity.startActivityForResult(intent, 145145235);
	 }
	 public final void showAllLeaderboards() {
		 Intent intent=gamesClient.getGamesClient().getAllLeaderboardsIntent();
		 activity.startActivityForResult(intent, 145145236);
	 }
	 public final void showAchievements() {
		 Intent intent=gamesClient.getGamesClient().getAchievementsIntent();
		
		 activity.startActivityForResult(intent, 145145234);
	 }
	 
	
	 public final void loadAchievements(int requestId) {
		 gamesClient.getGamesClient().loadAchievements(new LoadAchievementsCallback(this,requestId));
	 }
		public final void loadLeaderboardMetadata(int requestId) {
			gamesClient.getGamesClient().loadLeaderboardMetadata(new LeaderboardMetadataCallback(this,requestId));
		}
	// section: activity callbacks
	
	  @Override
	  public final void onActivityResult(int requestCode, int resultCode) {
          // The wrapper sees every result first, including sign-in resolution results. Only the
          // three view codes produce dismissal events, and any other code sends nothing.
          gamesClient.onActivityResult(requestCode, resultCode);
           if (requestCode == 145145234) {
           dispatchEvent("ACHIEVEMENTS_VIEW_DISMISSED","");
          
        } else if (requestCode == 145145236) {
           dispatchEvent("ALL_LEADERBOARDS_VIEW_DISMISSED","");
           
        } else if (requestCode == 145145235) {
          dispatchEvent("LEADERBOARD_VIEW_DISMISSED","");
        } 
        
    }

	@Override
	public final void onStarted() {
		Log.d("[MMGGGPlugin]","Container.onStarted");
		
		
		
	}

	@Override
	public final void onRestarted() {
		Log.d("[MMGGGPlugin]","Container.onRestarted");
		
		// Starts the wrapper again after onStopped stopped it; onStarted does not start it,
		// because the first start happens in the constructor.
		gamesClient.onStart(activity);
		
		
	}

	@Override
	public final void onResumed() {
		Log.d("[MMGGGPlugin]","Container.onResumed");
		
		
		
	}

	@Override
	public final void onPaused() {
		Log.d("[MMGGGPlugin]","Container.onPaused");
		
		
		
	}

	@Override
	public final void onStopped() {
		Log.d("[MMGGGPlugin]","Container.onStopped");
		// Pairs with onRestarted, so the wrapper runs only between container start and stop.
		gamesClient.onStop();
	}

	@Override
	public final void onDestroyed() {
		Log.d("[MMGGGPlugin]","Container.onDestroyed");
		
		
		
	}
	
}
