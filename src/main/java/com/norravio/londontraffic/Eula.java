/*
 * Shows a modal licence dialog unless the preference flag says it has been accepted. Accept stores
 * the flag and closes the dialog. Refuse finishes the activity without storing anything, so the
 * dialog comes back on the next start. setCancelable(false) stops Back from dismissing it without
 * a choice.
 */
package com.norravio.londontraffic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * The licence agreement, shown on every start until it is accepted. Refusing closes the app.
 */
public class Eula {
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";

	Activity mActivity;
	SharedPreferences preferences;

	public Eula(Activity activity, SharedPreferences preferences) {
		this.mActivity = activity;
		this.preferences = preferences;
	}

	public void show() {
		if (preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) {
			return;
		}
		new AlertDialog.Builder(mActivity).setTitle(R.string.app_name).setMessage(R.string.eula)
		.setCancelable(false)
		.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// commit writes synchronously, so the flag is in place before the activity can be
				// closed.
				preferences.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
				dialog.dismiss();
			}
		})
		.setNegativeButton("Refuse", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mActivity.finish();
			}
		}).show();
	}
}
