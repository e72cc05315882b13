// Stand-in for the A/B service SDK's error (see AmazonInsights).
package com.amazon.insights.error;

public final class InsightsError {

	private final String message;

	public InsightsError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
