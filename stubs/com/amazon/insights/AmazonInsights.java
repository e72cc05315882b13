// Stand-in for the A/B test and event service's SDK. Each experiment gets its variation once per
// install ("A" or "B" at random, kept in the preferences), its one variable "Group Membership"
// naming the group; recorded events are kept and submitted in memory.
package com.amazon.insights;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amazon.insights.error.InsightsError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class AmazonInsights {

	private static String error;

	private final SharedPreferences allocations;
	private final EventClient eventClient = new EventClient();

	private AmazonInsights(Context context) {
		allocations = context.getSharedPreferences("insightsAllocations", Context.MODE_PRIVATE);
	}

	/**
	 * Both keys are ignored here, while the real SDK builds its credentials from them.
	 */
	public static InsightsCredentials newCredentials(String publicKey, String privateKey) {
		return new InsightsCredentials();
	}

	/**
	 * Both flags are ignored, so events are recorded even when allowEventCollection is false,
	 * which the real SDK's options would not allow.
	 */
	public static InsightsOptions newOptions(boolean allowEventCollection, boolean allowWANDelivery) {
		return new InsightsOptions();
	}

	public static AmazonInsights newInstance(InsightsCredentials credentials, Context context, InsightsOptions options) {
		return new AmazonInsights(context);
	}

	/** Makes the service answer every later variation request with this error (null: no error). */
	public static void setError(String message) {
		error = message;
	}

	/** Allocates the install to a variation of the experiment, as the service's console would. */
	public void allocate(String experiment, String variation) {
		allocations.edit().putString(experiment, variation).commit();
	}

	public ABTestClient getABTestClient() {
		return new ABTestClient();
	}

	public EventClient getEventClient() {
		return eventClient;
	}

	public final class ABTestClient {

		public VariationRequest getVariations(String experiment) {
			return new VariationRequest(experiment);
		}
	}

	public final class VariationRequest {

		private final String experiment;

		VariationRequest(String experiment) {
			this.experiment = experiment;
		}

		public void setCallback(final InsightsCallback callback) {
			if (!allocations.contains(experiment)) {
				allocate(experiment, new Random().nextBoolean() ? "A" : "B");
			}
			final String failure = error;
			final VariationSet set = new VariationSet(experiment, allocations.getString(experiment, "A"));
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (failure != null) {
						callback.onError(new InsightsError(failure));
					} else {
						callback.onComplete(set);
					}
				}
			});
		}
	}

	public static final class EventClient {

		public final List<Event> recorded = new ArrayList<Event>();
		public final List<Event> submitted = new ArrayList<Event>();

		public Event createEvent(String name) {
			return new Event(name);
		}

		public void recordEvent(Event event) {
			recorded.add(event);
		}

		public void submitEvents() {
			submitted.addAll(recorded);
			recorded.clear();
		}
	}
}
