/*
 * A single shared receiver that finishes the activity whose context a broadcast is delivered to.
 */
package com.cydelix.mobile.android.en.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity that registered it when the external storage goes away.
 */
public final class ExternalStorageRemovedReceiver extends BroadcastReceiver {
	/**
	 * One instance means the code that registers the receiver and the code that unregisters it can
	 * use the same object.
	 */
	private static final ExternalStorageRemovedReceiver instance = new ExternalStorageRemovedReceiver();

	public static ExternalStorageRemovedReceiver getInstance() {
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts delivered with a context that is not an Activity are ignored.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
