/*
 * Holds the helper and context until the syncs finish, then passes both to
 * LogoutHelper.finishReset.
 */
package com.cydelix.mobile.android.en;

import android.content.Context;

/**
 * Finishes a data reset of {@link LogoutHelper} once the syncs are done.
 */
final class ResetReadyListener implements ReadyListener {

	final LogoutHelper helper;
	final Context context;

	ResetReadyListener(LogoutHelper helper, Context context) {
		this.helper = helper;
		this.context = context;
	}

	@Override
	public void onReady() {
		LogoutHelper.finishReset(helper, context);
	}
}
