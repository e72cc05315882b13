/*
 * Registers the six content DAO classes so greenDAO builds their configs into daoConfigMap, and
 * opens sessions over the same database from them. A session made without a type uses Session
 * identity scope, so within it a row read twice yields the same object.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the content database of one learning language.
 */
public class ContentDaoMaster extends AbstractDaoMaster {
	public static final int SCHEMA_VERSION = 1;

	public ContentDaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(CourseDao.class);
		registerDaoClass(TutorialDao.class);
		registerDaoClass(TutorialPageDao.class);
		registerDaoClass(TrainerItemGroupDao.class);
		registerDaoClass(TrainerItemDao.class);
		registerDaoClass(ImageLicenseDao.class);
	}

	@Override
	public ContentDaoSession newSession() {
		return new ContentDaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public ContentDaoSession newSession(IdentityScopeType type) {
		return new ContentDaoSession(db, type, daoConfigMap);
	}
}
