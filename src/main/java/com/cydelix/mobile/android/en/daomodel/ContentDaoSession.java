/*
 * Builds one DAO per content table from its own clone of the master's config, with an identity
 * scope of the requested type, and registers each under its entity class for the session's generic
 * calls. Entity and table names differ: TrainerPage goes to TutorialPageDao, PageItem to
 * TrainerItemGroupDao and Phrase to TrainerItemDao. PageItem objects read through this session
 * keep it to load their phrases later.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over the content database. Within a session each row is one object.
 */
public class ContentDaoSession extends AbstractDaoSession {
	private final CourseDao courseDao;
	private final TutorialDao tutorialDao;
	private final TutorialPageDao tutorialPageDao;
	private final TrainerItemGroupDao trainerItemGroupDao;
	private final TrainerItemDao trainerItemDao;
	private final ImageLicenseDao imageLicenseDao;

	public ContentDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		courseDao = new CourseDao(config(daoConfigMap, CourseDao.class, type), this);
		tutorialDao = new TutorialDao(config(daoConfigMap, TutorialDao.class, type), this);
		tutorialPageDao = new TutorialPageDao(config(daoConfigMap, TutorialPageDao.class, type), this);
		trainerItemGroupDao = new TrainerItemGroupDao(config(daoConfigMap, TrainerItemGroupDao.class, type), this);
		trainerItemDao = new TrainerItemDao(config(daoConfigMap, TrainerItemDao.class, type), this);
		imageLicenseDao = new ImageLicenseDao(config(daoConfigMap, ImageLicenseDao.class, type), this);

		// The session's generic insert, load and delete find a DAO by the entity's class, so a
		// wrong pairing would send an entity to another table's DAO.
		registerDao(Course.class, courseDao);
		registerDao(Tutorial.class, tutorialDao);
		registerDao(TrainerPage.class, tutorialPageDao);
		registerDao(PageItem.class, trainerItemGroupDao);
		registerDao(Phrase.class, trainerItemDao);
		registerDao(ImageLicense.class, imageLicenseDao);
	}

	private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, Class<? extends AbstractDao<?, ?>> daoClass,
			IdentityScopeType type) {
		// Cloned so this session's identity scope is not shared with other sessions; a DAO class
		// missing from the map gives null here and throws.
		DaoConfig config = daoConfigMap.get(daoClass).clone();
		// Session scope keeps one object per key; None builds a new object on every read.
		config.initIdentityScope(type);
		return config;
	}

	public boolean isOpen() {
		// False once the database behind the session has been closed.
		return getDatabase().isOpen();
	}

	public CourseDao getCourseDao() {
		return courseDao;
	}

	public TutorialDao getTutorialDao() {
		return tutorialDao;
	}

	public TutorialPageDao getTutorialPageDao() {
		return tutorialPageDao;
	}

	public TrainerItemGroupDao getTrainerItemGroupDao() {
		return trainerItemGroupDao;
	}

	public TrainerItemDao getTrainerItemDao() {
		return trainerItemDao;
	}

	public ImageLicenseDao getImageLicenseDao() {
		return imageLicenseDao;
	}
}
