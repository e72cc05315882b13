// Stand-in for the A/B service SDK's options (see AmazonInsights); the stand-in has none to set.
package com.amazon.insights;

public final class InsightsOptions {
}
