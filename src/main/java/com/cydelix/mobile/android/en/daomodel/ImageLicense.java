package com.cydelix.mobile.android.en.daomodel;

/**
 * Entity of table IMAGE_LICENSE.
 */
public class ImageLicense extends ContentEntity {
}
