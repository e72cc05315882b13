/*
 * Loads a phrase's image from the app's assets and hides the view whenever no image can be shown.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydelix.mobile.android.en.ImageBlacklist;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a phrase's image, assets/images/<id>.png, after the blacklist has replaced a listed id.
 * A phrase without an image, or with none shipped, hides the view.
 */
public class PhraseImageView extends ImageView {

	public PhraseImageView(Context context) {
		super(context);
	}

	public PhraseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Integer imageId) {
		Drawable image = null;
		// A null id, or an id the filter turns into 0 or less, skips the asset lookup.
		// filterImageId runs only for non-null ids.
		int id = imageId == null ? 0 : ImageBlacklist.filterImageId(imageId);
		if (id > 0) {
			// try-with-resources closes the stream even when decoding throws.
			try (InputStream in = getContext().getAssets().open("images/" + id + ".png")) {
				image = Drawable.createFromStream(in, null);
			} catch (IOException e) {
				// A missing asset leaves no image, so the view is hidden instead of failing.
				image = null;
			}
		}
		setImageDrawable(image);
		// GONE, not INVISIBLE, so a hidden image takes no space in the layout.
		setVisibility(image == null ? GONE : VISIBLE);
	}
}
