/*
 * Checks that the image blacklist fetched from the backend when the app starts is saved to the
 * "imageBlacklist" shared preferences, and read back when a later start cannot reach the server.
 * Between the two starts the in-memory map is replaced, so only the saved copy can supply the
 * entry.
 */
package com.cydelix.mobile.android.en;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ImageBlacklistTest {

	@Before
	public void setUp() {
		BackendServer.start();
		BackendServer.reset();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Each test starts from an empty in-memory map, since ImageBlacklist.blacklist is static.
		ImageBlacklist.blacklist = new HashMap();
	}

	@After
	public void tearDown() {
		CydelixMobileAndroidActivityTest.stopAll();
	}

	@Test
	public void fetchedListIsKeptAndRestoredAfterARestartThatCannotFetch() {
		// Maps image 12 to 34, which the saved preference stores as "12_34;".
		BackendServer.blacklistImage(12, 34);
		CydelixMobileAndroidActivityTest.start();
		assertEquals("12_34;", AppConfig.context.getSharedPreferences("imageBlacklist", Context.MODE_PRIVATE).getString("imageBlacklist", null));

		ImageBlacklist.blacklist = new HashMap();
		// Points the API at a loopback address with nothing answering, so the second start cannot
		// fetch the list.
		System.setProperty(AppConfig.API_SERVER_PROPERTY, "http://127.0.0.1:1/");
		try {
			CydelixMobileAndroidActivityTest.start();
		} finally {
			// Runs in finally so BackendServer is started again even if the offline start throws.
			BackendServer.start();
		}
		// Image 12 comes back as its replacement 34 from the restored list, while unlisted image 5
		// passes through unchanged.
		assertEquals(34, ImageBlacklist.filterImageId(12));
		assertEquals(5, ImageBlacklist.filterImageId(5));
	}
}
