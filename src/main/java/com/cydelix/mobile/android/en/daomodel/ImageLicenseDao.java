/*
 * Maps IMAGE_LICENSE to ImageLicense, which holds only its key; readEntity reads nothing past the
 * key and values binds the id alone.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ImageLicenseDao extends ContentDao<ImageLicense> {

	public static final String TABLENAME = "IMAGE_LICENSE";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	}

	public ImageLicenseDao(DaoConfig config, ContentDaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	ImageLicense newEntity() {
		return new ImageLicense();
	}

	@Override
	protected void readEntity(Cursor cursor, ImageLicense entity, int offset) {
	}

	@Override
	Object[] values(ImageLicense entity) {
		return new Object[] { entity.id };
	}
}
