// Stand-in for the ad install-tracking SDK: reporting an install or an update goes nowhere.
package com.AdX.tag;

import android.content.Context;

public final class AdXConnect {

	public static AdXConnect getAdXConnectInstance(Context context, boolean update, int logLevel) {
		return new AdXConnect();
	}
}
