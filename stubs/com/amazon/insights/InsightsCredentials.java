// Stand-in for the A/B service SDK's credentials (see AmazonInsights); the stand-in needs no keys.
package com.amazon.insights;

public final class InsightsCredentials {
}
