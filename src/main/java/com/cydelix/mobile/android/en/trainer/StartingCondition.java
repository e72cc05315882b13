/*
 * Ways a session can start; PURGE_ERROR marks a lesson's error review.
 */
package com.cydelix.mobile.android.en.trainer;

public enum StartingCondition {
	START, REPEAT, CONTINUE, CONTINUE_RESTART, PURGE_ERROR
}
