/*
 * Shared key holder; ContentDao reads and writes id for every entity.
 */
package com.cydelix.mobile.android.en.daomodel;

/**
 * The key of every content entity: its row's _id.
 */
class ContentEntity {
	Long id;
}
