// Stand-in for the A/B service SDK's variation (see AmazonInsights): its one variable
// "Group Membership" holds the variation's name; the "Default" variation has no variables.
package com.amazon.insights;

public final class Variation {

	private final String name;

	Variation(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean containsVariable(String key) {
		return "Group Membership".equals(key) && !"Default".equals(name);
	}

	public String getVariableAsString(String key, String defaultValue) {
		return containsVariable(key) ? name : defaultValue;
	}
}
