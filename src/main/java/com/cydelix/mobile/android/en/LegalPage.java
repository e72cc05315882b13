package com.cydelix.mobile.android.en;

/**
 * Enum for storing the different legal pages.
 */
public enum LegalPage {
	/**
	 * Declaration order fixes each ordinal: Imprint 0, Terms 1, Privacy 2.
	 */
	Imprint,
	Terms,
	Privacy
}
