/*
 * Wraps one int fixed at construction; toString gives it in decimal, for example 42 as "42".
 */
package com.cydelix.mobile.android.en.tracking;

/**
 * A numeric value sent with an event.
 */
public final class EventMetric {

	private final int value;

	public EventMetric(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
