// Stand-in for the A/B service SDK's custom event (see AmazonInsights).
package com.amazon.insights;

public final class Event {

	public final String name;

	Event(String name) {
		this.name = name;
	}
}
