// Stand-in for the ad install-tracking SDK: it only notes whether this launch reported an
// install or an update.
package com.AdX.tag;

import android.content.Context;

public final class AdXConnect {

	private static AdXConnect instance;

	public final boolean update;

	private AdXConnect(boolean update) {
		this.update = update;
	}

	public static AdXConnect getAdXConnectInstance(Context context, boolean update, int logLevel) {
		instance = new AdXConnect(update);
		return instance;
	}
}
