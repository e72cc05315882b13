// Stand-in for the crash reporter the app links: it logs caught exceptions and keeps the keys
// that describe the state they happened in.
package com.b.a;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class d_2 {

	public static final Map<String, Object> keys = new ConcurrentHashMap<String, Object>();

	public static void a(Throwable throwable) {
		Log.e("CrashReport", "caught exception " + keys, throwable);
	}

	public static void a(String key, String value) {
		keys.put(key, value);
	}

	public static void a(String key, int value) {
		keys.put(key, value);
	}
}
