/*
 * Base of the greenDAO DAOs for the content tables. Subclasses give a blank entity, fill its
 * non-key fields in the three-argument readEntity, and list every column value, key first, in
 * values. The key lives in ContentEntity.id, read from the column at offset and set to the new row
 * id after an insert.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * What the content DAOs share: the key is the first column, a row is read into a new entity, and
 * an entity's values are bound in column order.
 */
abstract class ContentDao<T extends ContentEntity> extends AbstractDao<T, Long> {

	ContentDao(DaoConfig config, ContentDaoSession daoSession) {
		super(config, daoSession);
	}

	abstract T newEntity();

	abstract Object[] values(T entity);

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		// A NULL key column gives a null id instead of 0.
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@Override
	protected T readEntity(Cursor cursor, int offset) {
		T entity = newEntity();
		entity.id = readKey(cursor, offset);
		// The subclass reads the columns from offset + 1 on, after the key.
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, T entity) {
		// Cleared first so a null value left unbound is NULL, not the previous row's value.
		stmt.clearBindings();
		Object[] values = values(entity);
		for (int i = 0; i < values.length; i++) {
			// Booleans bind as 1 or 0, any Number as a long, anything else is cast to String, so
			// another type throws; element i goes to parameter i + 1, as SQLite counts from 1.
			if (values[i] instanceof Boolean) {
				stmt.bindLong(i + 1, (Boolean) values[i] ? 1 : 0);
			} else if (values[i] instanceof Number) {
				stmt.bindLong(i + 1, ((Number) values[i]).longValue());
			} else if (values[i] != null) {
				stmt.bindString(i + 1, (String) values[i]);
			}
		}
	}

	@Override
	protected Long updateKeyAfterInsert(T entity, long rowId) {
		entity.id = rowId;
		return rowId;
	}

	@Override
	protected Long getKey(T entity) {
		return entity != null ? entity.id : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
