// Stand-in for the logging library: it writes caught exceptions to the Android log.
package com.logging.core;

import android.util.Log;

public final class AppLogger {

	public static void logException(Exception e) {
		Log.w("AppLogger", e);
	}
}
