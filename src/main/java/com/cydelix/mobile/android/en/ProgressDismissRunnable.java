/*
 * Wraps LogoutHelper.dismissProgressDialog so it can be posted to a handler and run later.
 */
package com.cydelix.mobile.android.en;

/**
 * Dismisses the progress dialog of a {@link LogoutHelper} reset.
 */
final class ProgressDismissRunnable implements Runnable {

	final LogoutHelper helper;

	ProgressDismissRunnable(LogoutHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		LogoutHelper.dismissProgressDialog(helper);
	}
}
