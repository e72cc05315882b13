/*
 * Serves courses, tutorials, pages and trainer items from one SQLite content file per learning
 * language, read through a greenDAO session. openDatabase may first delete other languages' files
 * when free space is low, then reopens the helper, builds the reference-language filters and runs
 * a probe query that sets the ready flag. Every query goes through getDaoSession, which reopens
 * the database when the session is missing or closed. The filters are fixed when the database is
 * opened, so a change of reference language takes effect only after openDatabase runs again, for
 * example through initialize.
 */
package com.cydelix.mobile.android.en.database;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import de.greenrobot.dao.query.WhereCondition;

import com.b.a.d_2;
import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.daomodel.ContentDaoMaster;
import com.cydelix.mobile.android.en.daomodel.ContentDaoSession;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.CourseDao;
import com.cydelix.mobile.android.en.daomodel.ImageLicense;
import com.cydelix.mobile.android.en.daomodel.ImageLicenseDao;
import com.cydelix.mobile.android.en.daomodel.PageItem;
import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerItemDao;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.daomodel.TutorialDao;
import com.cydelix.mobile.android.en.daomodel.TutorialPageDao;
import com.cydelix.mobile.android.en.model.DownloadedPackage;
import com.cydelix.mobile.android.en.model.LanguageRepository;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.version.AppVersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ContentRepository {
	/**
	 * Shared instance, replaced on every initialize call.
	 */
	private static ContentRepository instance;
	/**
	 * Built by openDatabase: trainer items and pages pass when their LANGUAGE_MAP column for the
	 * reference language is nonzero.
	 */
	private WhereCondition languageFilter;
	/**
	 * Courses pass only with a non-empty title column for the reference language.
	 */
	private WhereCondition courseFilter;
	private WhereCondition tutorialFilter;
	private Context context;
	private DatabaseHelper helper;
	/**
	 * Compared with AppConfig.getFreeInternalSpace both before opening and in checkInstalled.
	 */
	private final int minFreeSpace = 13500000;

	private ContentDaoSession daoSession;

	/**
	 * Synchronized with initialize, so two first callers open the database only once.
	 */
	public synchronized static ContentRepository getInstance(Context context) {
		if (instance == null) {
			initialize(context);
		}

		return instance;
	}

	/**
	 * Always builds a fresh instance, even if one exists, and keeps the application context rather
	 * than the caller's context.
	 */
	public synchronized static ContentRepository initialize(Context context) {
		instance = new ContentRepository();
		instance.context = context.getApplicationContext();
		instance.openDatabase(instance.context);
		return instance;
	}

	public void openDatabase(Context context) {

		// When space is low, the file of each downloaded package other than the learning language
		// is deleted.
		if (AppConfig.getFreeInternalSpace() < minFreeSpace) {
			// Remove previous language databases to make some space.
			List<DownloadedPackage> packages = LanguageRepository.getDownloadedPackages();
			for (DownloadedPackage dp : packages) {
				if (!dp.equals(LanguageSettings.getLearningLanguage())) {
					String dbFile = dp.getCode() + ".sqlite";
					File f = new File(AppConfig.getDatabaseDirectory(context) + dbFile);
					f.delete();
				}
			}
		}

		// openDatabase also runs on a live instance from getDaoSession, so the old helper is
		// closed before it is replaced.
		if (helper != null) {
			helper.close();
		}

		// The helper receives the target path, the source path "databases/content/<code>.sqlite"
		// and the app version code as the schema version.
		helper = DatabaseHelperFactory.getInstance().create(context, getDatabasePath(context), "databases/content/" + getDatabaseFileName(),
				getDatabaseVersion(context), new ContentDatabaseCallback());
		// Stays false until the probe below succeeds.
		ready = false;

		// Default Language filters
		languageFilter = new WhereCondition.StringCondition("(select " + LanguageSettings.getReferenceLanguage().getCode() + " from LANGUAGE_MAP where T._id = LANGUAGE_MAP._id) != 0");
		courseFilter = new WhereCondition.StringCondition("COURSE_TITLE_" + LanguageSettings.getReferenceLanguage().getCode() + " != \"\"");
		tutorialFilter = new WhereCondition.StringCondition("TUTORIAL_TITLE_" + LanguageSettings.getReferenceLanguage().getCode() + " != \"\"");

		// The probe loads the first course and its tutorials. Any exception, including the
		// NullPointerException when no course is found, lands in the catch block, which deletes
		// the file at the target path and leaves ready false.
		try {
			helper.open();
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentDaoMaster daoMaster = new ContentDaoMaster(db);
			daoSession = daoMaster.newSession();

			Course selectedCourse = getFirstCourse();
			getTutorials(selectedCourse.getId(), selectedCourse.getParentId());
			ready = true;
		} catch (Exception ex) {
			d_2.a(ex);
			File dbFile = new File(getDatabasePath(context));
			dbFile.delete();
			ready = false;
		}
	}

	/**
	 * AppVersionInfo.init runs before the version code is read.
	 */
	private static int getDatabaseVersion(Context ctx) {
		AppVersionInfo.init();
		return AppVersionInfo.getVersionCode(ctx);
	}

	private static String getDatabaseFileName() {
		return LanguageSettings.getLearningLanguage().getCode() + ".sqlite";
	}

	private String getDatabasePath(Context ctx) {
		return AppConfig.getDatabaseDirectory(ctx) + getDatabaseFileName();
	}

	private boolean ready = false;

	/**
	 * Returns true when the database is not ready. The alert appears only if space is also low,
	 * and its OK button finishes the activity.
	 */
	public boolean checkInstalled(Activity parent) {
		if (!ready) {
			if (AppConfig.getFreeInternalSpace() < minFreeSpace) {
				AlertDialog.Builder builder = new AlertDialog.Builder(parent);
				builder.setTitle("Failed to install Database!");
				builder.setMessage("Not enough internal storage space left on device.");
				builder.setNeutralButton("OK", new FinishOnClickListener(parent));
				builder.show();
			}
		}
		return !ready;
	}

	/**
	 * Parent id 0 selects top-level courses. Results are ordered by Position and keep only courses
	 * titled in the reference language.
	 */
	public List<Course> getCourses(long courseParentId) {
		return getDaoSession().getCourseDao().queryBuilder()
				.where(CourseDao.Properties.ParentId.eq(courseParentId), courseFilter)
				.orderAsc(CourseDao.Properties.Position).list();
	}
	
	/**
	 * No language filter; greenDAO's unique returns null when no row matches and throws when more
	 * than one does.
	 */
	public Course getCourseByCode(String code){
		return getDaoSession().getCourseDao().queryBuilder().where(CourseDao.Properties.Code.eq(code)).unique();
	}
	
	/**
	 * The three where calls are ANDed.
	 */
	public List<Tutorial> getTutorials(long courseId, long courseParentId) {
		return getDaoSession().getTutorialDao().queryBuilder().where(TutorialDao.Properties.CourseId.eq(courseId))
				.where(TutorialDao.Properties.CourseParentId.eq(courseParentId))
				.where(tutorialFilter)
				.orderAsc(TutorialDao.Properties.Position).list();
	}

	/**
	 * No tutorialFilter is applied, so a tutorial with no title in the reference language is still
	 * found.
	 */
	public Tutorial getTutorial(long courseId, long courseParentId, long tutorialId){
		return getDaoSession().getTutorialDao().queryBuilder().where(TutorialDao.Properties.Id.eq(tutorialId)).
				where(TutorialDao.Properties.CourseId.eq(courseId)).where(TutorialDao.Properties.CourseParentId.eq(courseParentId)).unique();
	}

	public List<TrainerPage> getTutorialPages(long tutorialId) {
		return getDaoSession().getTutorialPageDao().queryBuilder().where(TutorialPageDao.Properties.TutorialId.eq(tutorialId), languageFilter)
				.orderAsc(TutorialPageDao.Properties.Position).list();
	}

	/**
	 * queryRaw puts greenDAO's own SELECT ... FROM <table> T in front of this text. The joins go
	 * from the item group to its items and their LANGUAGE_MAP row, and keep rows whose
	 * reference-language column is 1.
	 */
	public List<PageItem> getTrainerItemsForPage(long pageId){

		String code = LanguageSettings.getReferenceLanguage().getCode();

		final String sql = "INNER JOIN [TRAINER_ITEM_TO_GROUP] ON (T.[_id] = [TRAINER_ITEM_TO_GROUP].[GROUP_ID]) " +
				"INNER JOIN [TRAINER_ITEM] ON ([TRAINER_ITEM_TO_GROUP].[ITEM_ID] = [TRAINER_ITEM].[_id]) " +
				"INNER JOIN [LANGUAGE_MAP] ON ([TRAINER_ITEM].[_id] = [LANGUAGE_MAP].[_id]) " +
				"WHERE [PAGE_ID] = ? AND [" + code + "] = 1 ORDER BY [SORT_ORDER] ASC";

		// A group joined to several matching items comes back once per item.
		List<PageItem> items = (List<PageItem>) getDaoSession().getDao(PageItem.class).queryRaw(sql, Long.toString(pageId));

		// Drop duplicate items while keeping their order.
		List<PageItem> uniqueItems = new ArrayList<PageItem>();
		for (PageItem item : items) {
			if (!uniqueItems.contains(item)) {
                uniqueItems.add(item);
            }
		}
		return uniqueItems;
	}
	
	/**
	 * The selected tutorial must exist. The next tutorial is the lowest Position above it in the
	 * same CourseId that passes tutorialFilter, or null if it is the last one.
	 */
	public Tutorial getNextTutorial(long courseId, long courseParentId, long tutorialId){
		Tutorial selectedTutorial = getTutorial(courseId, courseParentId, tutorialId);
		
		return getDaoSession().getTutorialDao().queryBuilder()
			.where(TutorialDao.Properties.CourseId.eq(selectedTutorial.getCourseId()), tutorialFilter)
			.where(TutorialDao.Properties.Position.gt(selectedTutorial.getPosition())).orderAsc(TutorialDao.Properties.Position).limit(1).unique();
	}

	/**
	 * Returns the next sibling by Position. Otherwise it takes the first child of the next
	 * top-level course after the current parent, or the first child of the first top-level course
	 * when the parent is last. Example: a child at position 3 under A with no later sibling gives
	 * the first child of B, the top-level course after A.
	 */
	public Course getCourseWithFallback(long courseId, long courseParentId) {
		Course currentCourse = getCourse(courseId, courseParentId);
		Course nextCourse = this.getDaoSession().getCourseDao().queryBuilder()
				.where(CourseDao.Properties.ParentId.eq(currentCourse.getParentId()), courseFilter)
				.where(CourseDao.Properties.Position.gt(currentCourse.getPosition()))
				.orderAsc(CourseDao.Properties.Position).limit(1).unique();

		if (nextCourse == null) {
			Course superCourse = getCourse(currentCourse.getParentId(), 0);
			nextCourse = this.getDaoSession().getCourseDao().queryBuilder()
					.where(CourseDao.Properties.ParentId.eq(0), courseFilter)
					.where(CourseDao.Properties.Position.gt(superCourse.getPosition()))
					.orderAsc(CourseDao.Properties.Position).limit(1).unique();

			if (nextCourse == null) {
				nextCourse = this.getDaoSession().getCourseDao().queryBuilder()
						.where(CourseDao.Properties.ParentId.eq(0), courseFilter)
						.orderAsc(CourseDao.Properties.Position).limit(1).unique();
			}

			nextCourse = this.getDaoSession().getCourseDao().queryBuilder()
					.where(CourseDao.Properties.ParentId.eq(nextCourse.getId()), courseFilter)
					.orderAsc(CourseDao.Properties.Position).limit(1).unique();
		}

		return nextCourse;
	}

	/**
	 * First child of the first top-level course that has any children, or null when none has.
	 */
	public Course getFirstCourse() {
		List<Course> superCourses = getCourses(0);
		for (Course superCourse : superCourses) {
			List<Course> courses = getCourses(superCourse.getId());
			if (courses.size() > 0) {
				return courses.get(0);
			}
		}
		return null;
	}

	/**
	 * Both the id and the parent id must match.
	 */
	public Course getCourse(long courseId, long courseParentId) {
		return getDaoSession().getCourseDao().queryBuilder()
				.where(CourseDao.Properties.Id.eq(courseId))
				.where(CourseDao.Properties.ParentId.eq(courseParentId))
				.unique();
	}

    public Phrase getTrainerItem(Integer id) {
        return getDaoSession().getTrainerItemDao().queryBuilder().where(TrainerItemDao.Properties.Id.eq(id)).unique();
    }

	/**
	 * Ids are queried 300 at a time to keep each IN list short. Example: 650 ids gives batchCount
	 * 2, and three passes over ranges 0–300, 300–600 and 600–650. The result follows database
	 * order, not the order of ids.
	 */
	public List<Phrase> getTrainerItemsByIds(List<Integer> ids) {
		final int batchSize = 300;
		List<Phrase> result = new ArrayList<Phrase>();
		int batchCount = ids.size() / batchSize;
		for (int i = 0; i < batchCount + 1; i++) {
			List<Integer> batch = ids.subList(i * batchSize, Math.min((i + 1) * batchSize, ids.size()));
			List<Phrase> subResult = getDaoSession()
					.getTrainerItemDao()
					.queryBuilder()
					.where(TrainerItemDao.Properties.Id.in(batch), languageFilter)
					.list();
			result.addAll(subResult);
		}
		return result;
	}

	public Cursor getTrainerItemCursor(List<Integer> ids, String refLanguage, String limit) {
		// The reference-language code picks the column, e.g. "reference_text_de".
		String refText = "reference_text_" + refLanguage;
		String[] cols = new String[] { BaseColumns._ID, "learning_text", refText, "image_id", "grammar_type" };
		// List.toString gives "[1, 2, 3]", and the bracket swap turns it into the SQL list "(1, 2,
		// 3)".
		String selection = BaseColumns._ID + " in " + ids.toString().replace('[', '(').replace(']', ')')
				+ " AND image_id > 0 AND grammar_type in ('term','chunk')";
		// Uses the helper directly instead of getDaoSession, so the helper must already exist.
		SQLiteDatabase readableDatabase = helper.getReadableDatabase();
		// Keeps only rows with an image whose grammar type is term or chunk. Rows come in random
		// order, capped at limit.
		Cursor query = readableDatabase.query("trainer_item", cols, selection, null, null, null, "random()", limit);
		return query;
	}

	/**
	 * Returns null for null or empty input. Otherwise it returns the ids with no row passing
	 * languageFilter: for [5, 7, 9] with 5 and 9 found, it returns [7].
	 */
	public List<Integer> excludeKnownTrainerItems(List<Integer> ids) {
		if (ids == null || ids.size() == 0) {
			return null;
		}
		List<Phrase> knownItems = getTrainerItemsByIds(ids);
		List<Integer> unknownItems = new ArrayList<Integer>(ids);
		for (Phrase trainerItem : knownItems) {
			// Integer.valueOf makes remove match by value instead of by index, and only the first
			// occurrence is removed.
			unknownItems.remove(Integer.valueOf(trainerItem.getId().intValue()));
		}
		return unknownItems;
	}

	public void saveTrainerItem(Phrase item) {
		// insertOrReplace overwrites any row with the same key.
		getDaoSession().getTrainerItemDao().insertOrReplace(item);
	}

	public void saveTrainerItemGroup(PageItem item) {
		getDaoSession().getTrainerItemGroupDao().insertOrReplace(item);
	}

	public List<ImageLicense> getImageLicenses(Collection<Integer> imageIds) {
		// Unlike getTrainerItemsByIds, the ids are not split into batches.
		return getDaoSession().getImageLicenseDao().queryBuilder().where(ImageLicenseDao.Properties.Id.in(imageIds)).list();
	}

	public void saveImageLicense(ImageLicense item) {
		getDaoSession().getImageLicenseDao().insertOrReplace(item);
	}

	/**
	 * A reopen here re-runs the whole of openDatabase, including the space cleanup and the probe.
	 */
	private ContentDaoSession getDaoSession() {
		if (daoSession == null || !daoSession.isOpen()) {
			openDatabase(context);
		}
		return daoSession;
	}

	private ContentRepository() {

	}
}
