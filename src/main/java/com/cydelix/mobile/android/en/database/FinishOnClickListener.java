/*
 * Dialog click listener that finishes the activity it was built with, whichever button is pressed;
 * checkInstalled uses it.
 */
package com.cydelix.mobile.android.en.database;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	Activity parent;

	public FinishOnClickListener(Activity parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.finish();
	}
}
