// Stand-in for the A/B service SDK's credentials (see AmazonInsights).
package com.amazon.insights;

public final class InsightsCredentials {

	final String publicKey;
	final String privateKey;

	InsightsCredentials(String publicKey, String privateKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}
}
