/*
 * A service that refuses binding: onBind returns null, so it can only be started.
 */
package com.cydelix.mobile.android.en.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background player of vocabulary sounds; logout stops it.
 */
public class VocabularyPlayerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
