// Stand-in for the A/B service SDK's options (see AmazonInsights).
package com.amazon.insights;

public final class InsightsOptions {

	final boolean allowEventCollection;
	final boolean allowWANDelivery;

	InsightsOptions(boolean allowEventCollection, boolean allowWANDelivery) {
		this.allowEventCollection = allowEventCollection;
		this.allowWANDelivery = allowWANDelivery;
	}
}
