package com.cydelix.mobile.android.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressStoreTest {

	@Test
	public void resumeDataIsKeptPerTutorialUntilCleared() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ProgressStore.store(context, 7, new JSONObject().put("currentPage", 3));
		assertEquals(3, ProgressStore.load(context, 7).getInt("currentPage"));
		assertNull(ProgressStore.load(context, 8));
		ProgressStore.clear(context, 7);
		assertNull(ProgressStore.load(context, 7));
	}
}
