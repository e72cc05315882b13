// Stand-in for the A/B service SDK's variation set (see AmazonInsights).
package com.amazon.insights;

public final class VariationSet {

	private final String experiment;
	private final Variation variation;

	VariationSet(String experiment, String variation) {
		this.experiment = experiment;
		this.variation = new Variation(variation);
	}

	public Variation getVariation(String experiment) {
		return this.experiment.equals(experiment) ? variation : null;
	}
}
