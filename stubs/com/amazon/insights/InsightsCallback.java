// Stand-in for the A/B service SDK's callback (see AmazonInsights).
package com.amazon.insights;

import android.util.Log;

import com.amazon.insights.error.InsightsError;

public abstract class InsightsCallback {

	public abstract void onComplete(Object result);

	public void onError(InsightsError error) {
		Log.w("Insights", error.getMessage());
	}
}
