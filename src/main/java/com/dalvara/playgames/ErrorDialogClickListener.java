package com.dalvara.playgames;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.util.Log;

/** the error dialog's OK button: sends the intent that resolves the error */
final class ErrorDialogClickListener implements DialogInterface.OnClickListener {

	private final PendingIntent errorIntent;

	ErrorDialogClickListener(PendingIntent anIntent) {
		errorIntent = anIntent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A cancelled intent is only logged, so the click then does nothing more.
		try {
			errorIntent.send();
		} catch (PendingIntent.CanceledException e) {
			Log.e("[MMGGGPlugin]", "Error resolution intent was cancelled", e);
		}
	}
}
