/*
 * Stores the learner's per-item data in userdata.sqlite: review scores, deleted items and answer
 * history, each tagged with a reference/learning language pair. setAppContext must run before the
 * first getInstance, because the constructor opens the database with the static context. Most
 * reads leave out scored items listed in deleted_trainer_items by using a LEFT JOIN whose match is
 * NULL. Item content comes from ContentRepository, which turns due ids into Phrase objects and
 * supplies practice cursors. The getHistorySince and getDeletedItemIdsSince methods return rows
 * newer than a given time, and separate methods clear them.
 */
package com.cydelix.mobile.android.en.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.b.a.d_2;
import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.model.ScoredItem;
import com.cydelix.mobile.android.en.version.AppVersionInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class UserDataStore {
	/**
	 * Static, so it is shared by every instance and must be set before the first getInstance.
	 */
	private static Context appContext;
	private static DatabaseHelper userDataHelper;

	private static UserDataStore instance;

	/**
	 * Lazy creation with no locking; the constructor opens the database.
	 */
	public static UserDataStore getInstance() {
		if (instance == null) {
			instance = new UserDataStore();
		}
		return instance;
	}

	protected UserDataStore() {
		openDatabase();
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}

	/**
	 * The helper gets the target path, the source path "databases/user/userdata.sqlite" and
	 * AppVersionInfo's user-data version, read after init.
	 */
	private void openDatabase() {
		String dbPath = AppConfig.getDatabaseDirectory(appContext) + "userdata.sqlite";
		DatabaseHelperFactory factory = DatabaseHelperFactory.getInstance();
		AppVersionInfo.init();
		userDataHelper = factory.create(appContext, dbPath, "databases/user/userdata.sqlite", AppVersionInfo.getUserDataVersion(appContext),
				new UserDataDatabaseCallback());
		// An IOException from open goes to d_2.a and is not rethrown, so the helper stays assigned
		// either way.
		try {
			userDataHelper.open();
		} catch (IOException e) {
			d_2.a(e);
		}
	}

	/**
	 * Reopens only when the helper is null. Most callers pass false, even for writes.
	 */
	private SQLiteDatabase getDatabase(boolean writeAccess) {
		if (userDataHelper == null) {
			openDatabase();
		}
		return writeAccess ? userDataHelper.getWritableDatabase() : userDataHelper.getReadableDatabase();
	}

	public List<Integer> getAllScoredItemIds() {
		return getScoredItemIds(null, null); // no filter
	}

	/**
	 * When both languages are given, the query also filters by that pair through selection args;
	 * otherwise it only leaves out deleted items. Either way, the oldest review_date comes first.
	 */
	private List<Integer> getScoredItemIds(String referenceLanguage, String learningLanguage) {
		String[] selectionArgs = referenceLanguage != null && learningLanguage != null ? new String[] { referenceLanguage, learningLanguage } : null;
		Cursor c = getDatabase(false).query(
				"scored_trainer_items as si LEFT JOIN deleted_trainer_items as di ON si.trainer_item_id = di.trainer_item_id", new String[] { "si.trainer_item_id" },
				referenceLanguage != null && learningLanguage != null ? "di.trainer_item_id IS NULL AND si.reference_language = ?"
						+ " AND si.learning_language = ?" : "di.trainer_item_id IS NULL", selectionArgs, null, null, "review_date ASC", null);
		List<Integer> scoredItems = new ArrayList<Integer>();
		while (c.moveToNext()) {
			scoredItems.add(c.getInt(0));
		}
		c.close();
		return scoredItems;
	}

	public List<Integer> getCurrentScoredItemIds() {
		// Only items of the current reference and learning language.
		Cursor c = getDatabase(false).query(
				"scored_trainer_items as si LEFT JOIN deleted_trainer_items as di ON si.trainer_item_id = di.trainer_item_id", new String[] { "si.trainer_item_id" },
				"di.trainer_item_id IS NULL AND si.reference_language = '" + LanguageSettings.getReferenceLanguage().getCode() + "' AND si.learning_language = '"
						+ LanguageSettings.getLearningLanguage().getCode() + "'", null, null, null, "review_date ASC", null);
		List<Integer> scoredItems = new ArrayList<Integer>();
		while (c.moveToNext()) {
			scoredItems.add(c.getInt(0));
		}
		c.close();
		return scoredItems;
	}

	public List<Integer> getDueItemIds() {
		// Due means review_date is at or before now, formatted in the default time zone. The
		// fixed-width format makes string comparison follow time order.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Cursor c = getDatabase(false).query(
				"scored_trainer_items as si LEFT JOIN deleted_trainer_items as di ON si.trainer_item_id = di.trainer_item_id", new String[] { "si.trainer_item_id" },
				"di.trainer_item_id IS NULL AND review_date <= '" + sdf.format(new Date()) + "' AND si.reference_language = '"
						+ LanguageSettings.getReferenceLanguage().getCode() + "' AND si.learning_language = '" + LanguageSettings.getLearningLanguage().getCode() + "'",
				null, null, null, "review_date ASC", null);
		List<Integer> dueItems = new ArrayList<Integer>();
		while (c.moveToNext()) {
			dueItems.add(c.getInt(0));
		}
		c.close();
		return dueItems;
	}

	public List<Phrase> getAllDueItems() {
		// -1 means no limit.
		return getDueItemsLimited(-1);
	}

	public List<Phrase> getDueItemsLimited(int limit) {
		List<Integer> dueItems = getDueItemIds();
		List<Phrase> items = ContentRepository.getInstance(appContext).getTrainerItemsByIds(dueItems);
		// The limit is applied after the Phrase objects are loaded and follows ContentRepository's
		// order. Example: with limit 10 and 4 items, all 4 are returned.
		if (limit != -1) {
			items = items.subList(0, Math.min(limit, items.size()));
		}
		return items;
	}

	public Cursor getPracticeCursor(String refLanguage, String learningLanguage) {
		List<Integer> scoredItems = getScoredItemIds(refLanguage, learningLanguage);
		if (scoredItems.isEmpty()) {
			// With no scored items, the caller gets a cursor with placeholder columns and no rows
			// instead of null.
			return new MatrixCursor(new String[] { "just", "an", "empty", "cursor" });
		}
		Collections.shuffle(scoredItems);
		ContentRepository contentRepository = ContentRepository.getInstance(appContext);
		// At most 50 rows; the content query also orders them with random().
		return contentRepository.getTrainerItemCursor(scoredItems, refLanguage, "50");
	}

	public int countScoredItems() {
		Cursor c = getDatabase(false).query(
				"scored_trainer_items as si LEFT JOIN deleted_trainer_items as di ON si.trainer_item_id = di.trainer_item_id", new String[] { "count(*)" },
				"di.trainer_item_id IS NULL AND si.reference_language = '" + LanguageSettings.getReferenceLanguage().getCode() + "' AND si.learning_language = '"
						+ LanguageSettings.getLearningLanguage().getCode() + "'", null, null, null, null, null);
		// count(*) always yields exactly one row.
		c.moveToNext();
		int result = c.getInt(0);
		c.close();
		return result;
	}

	public void addDeletedItem(int trainerItemId) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Stamps the current time in the default time zone; INSERT OR REPLACE overwrites a row
		// with a conflicting key.
		String q = "INSERT OR REPLACE into deleted_trainer_items (trainer_item_id, created_on, reference_language, learning_language) VALUES (" + trainerItemId + ", '"
				+ sdf.format(new Date()) + "', '" + LanguageSettings.getReferenceLanguage().getCode() + "', '" + LanguageSettings.getLearningLanguage().getCode()
				+ "')";
		getDatabase(false).execSQL(q);
	}

	public List<Integer> getDeletedItemIdsSince(String createdOn) {
		// created_on is compared as a string across all language pairs.
		Cursor c = getDatabase(false).query("deleted_trainer_items", new String[] { "trainer_item_id" }, "created_on > ?",
				new String[] { String.valueOf(createdOn) }, null, null, null, null);
		List<Integer> deletedItemIds = new ArrayList<Integer>();
		while (c.moveToNext()) {
			deletedItemIds.add(c.getInt(0));
		}
		c.close();
		return deletedItemIds;

	}

	public void clearDeletedItems() {
		SQLiteDatabase db = getDatabase(false);

		// Scored rows must be deleted first, because their subquery reads deleted_trainer_items,
		// which the next statement empties for this language pair.
		db.execSQL("DELETE FROM scored_trainer_items WHERE trainer_item_id in "
				+ "(SELECT trainer_item_id from deleted_trainer_items WHERE reference_language = '"
				+ LanguageSettings.getReferenceLanguage().getCode() + "' AND learning_language = '" + LanguageSettings.getLearningLanguage().getCode() + "');");
		db.execSQL("DELETE FROM deleted_trainer_items WHERE " + " reference_language = '" + LanguageSettings.getReferenceLanguage().getCode()
				+ "' AND learning_language = '" + LanguageSettings.getLearningLanguage().getCode() + "';");
	}

	public List<ScoredItem> getHistorySince(String time) {
		// History for the current language pair, oldest first.
		Cursor c = getDatabase(false).query("trainer_items_history", new String[] { "trainer_item_id", "mistakes", "difficulty", "package_id", "created_on" },
				"created_on > ? AND reference_language = '" + LanguageSettings.getReferenceLanguage().getCode() + "' AND learning_language = '"
						+ LanguageSettings.getLearningLanguage().getCode() + "'",
				new String[] { String.valueOf(time) }, null, null, "created_on ASC");

		List<ScoredItem> scoredItemsToPush = new ArrayList<ScoredItem>();

		while (c.moveToNext()) {
			ScoredItem item = new ScoredItem();
			item.setTrainerItemId(c.getInt(0));
			item.setMistakes(c.getInt(1));
			item.setDifficulty(c.getInt(2));
			item.setPackageId(c.getInt(3));
			item.setCreatedOn(c.getString(4));
			scoredItemsToPush.add(item);
		}

		c.close();
		return scoredItemsToPush;
	}

	public void clearHistory() {
		SQLiteDatabase db = getDatabase(false);
		// Clears history for every language pair.
		db.execSQL("DELETE FROM trainer_items_history;");
	}

	public void saveScoredItem(ScoredItem item) {
		SQLiteDatabase db = getDatabase(false);
		ContentValues cv = new ContentValues(6);
		cv.put("trainer_item_id", item.getTrainerItemId());
		cv.put("updated_on", item.getUpdatedOn());
		cv.put("review_date", item.getReviewDate());
		cv.put("repeated", item.getRepeated());
		cv.put("mistakes", item.getMistakes());
		cv.put("knowledge_state", item.getKnowledgeState());
		cv.put("reference_language", LanguageSettings.getReferenceLanguage().getCode());
		cv.put("learning_language", LanguageSettings.getLearningLanguage().getCode());
		// replace inserts or overwrites the row with the same key.
		db.replace("scored_trainer_items", null, cv);
	}

	public void saveHistory(List<ScoredItem> itemHistory) {
		SQLiteDatabase db = getDatabase(false);

		for (ScoredItem item : itemHistory) {
			ContentValues cv = new ContentValues(5);
			cv.put("trainer_item_id", item.getTrainerItemId());
			cv.put("package_id", item.getPackageId());
			cv.put("mistakes", item.getMistakes());
			cv.put("difficulty", item.getDifficulty());

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

			// Every row gets the current time in UTC, not the item's own time.
			cv.put("created_on", sdf.format(new Date()));
			cv.put("reference_language", LanguageSettings.getReferenceLanguage().getCode());
			cv.put("learning_language", LanguageSettings.getLearningLanguage().getCode());

			db.replace("trainer_items_history", null, cv);
		}
	}

	public void loadScoredItem(ScoredItem item) {
		SQLiteDatabase db = getDatabase(false);
		// The lookup uses only the item id, not the language pair.
		Cursor c = db.query("scored_trainer_items", new String[] { "knowledge_state", "updated_on", "review_date", "mistakes" }, "trainer_item_id = "
				+ item.getTrainerItemId(), null, null, null, null);
		c.moveToNext();
		// With no row, the item gets defaults: knowledge state 0, both dates "1970-01-01" and 0
		// stored mistakes.
		if (c.isAfterLast()) {
			item.setKnowledgeState(0);
			item.setUpdatedOn("1970-01-01");
			item.setReviewDate("1970-01-01");
			item.setStoredMistakes(0);
		} else {
			item.setKnowledgeState(c.getInt(0));
			item.setUpdatedOn(c.getString(1));
			item.setReviewDate(c.getString(2));
			item.setStoredMistakes(c.getInt(3));
		}
		c.close();
	}

	public void replaceScoredItem(ScoredItem item) {
		SQLiteDatabase db = getDatabase(false);
		ContentValues cv = new ContentValues(5);
		cv.put("trainer_item_id", item.getTrainerItemId());
		cv.put("updated_on", item.getUpdatedOn());
		cv.put("review_date", item.getReviewDate());
		cv.put("repeated", item.getRepeated());
		cv.put("mistakes", item.getMistakes());
		cv.put("knowledge_state", item.getKnowledgeState());
		cv.put("reference_language", LanguageSettings.getReferenceLanguage().getCode());
		cv.put("learning_language", LanguageSettings.getLearningLanguage().getCode());
		// Writes the same columns as saveScoredItem.
		db.replace("scored_trainer_items", null, cv);
	}

	public void deleteScoredItems(List<Integer> trainerItemIds) {
		SQLiteDatabase db = getDatabase(true);

		String s = trainerItemIds.toString();
		// Cutting the brackets from List.toString turns [3, 8] into "3, 8".
		String idFilter = "trainer_item_id in (" + s.substring(1, s.length() - 1) + ")";
		String statement = "DELETE FROM scored_trainer_items WHERE " + idFilter + ";";
		db.execSQL(statement);
	}

	public void clearAll() {
		SQLiteDatabase db = getDatabase(false);

		// Each table is cleared in its own try block, so an SQLException on one table does not
		// stop the others.
		try {
			db.execSQL("DELETE FROM trainer_items_history");
		} catch (SQLException e) {
			d_2.a(e);
		}

		try {
			db.execSQL("DELETE FROM scored_trainer_items");
		} catch (SQLException e) {
			d_2.a(e);
		}

		try {
			db.execSQL("DELETE FROM deleted_trainer_items");
		} catch (SQLException e) {
			d_2.a(e);
		}
	}

	public void deleteScoredItemsForTrainerItems(List<Phrase> trainerItems) {
		SQLiteDatabase db = getDatabase(true);

		StringBuilder s = new StringBuilder();
		for (Phrase trainerItem : trainerItems) {
			s.append(trainerItem.getId()).append(", ");
		}
		String temp = s.toString();
		// Cuts the trailing ", ". The list must not be empty: with no items the string has nothing
		// to cut and substring throws.
		temp = temp.substring(0, temp.length() - 2);
		String idFilter = "trainer_item_id in (" + temp + ")";
		String statement = "DELETE FROM scored_trainer_items WHERE " + idFilter + ";";
		db.execSQL(statement);
	}
}
