/*
 * Public fields keep a vocabulary cell's image, learning and display texts, and favourite icon
 * together for reuse.
 */
package com.cydelix.mobile.android.en;

import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.mobile.android.en.views.PhraseImageView;

/**
 * Holds the views of a {@link VocabularyListViewCell}.
 */
public final class VocabularyCellHolder {

	public PhraseImageView imageView;
	public TextView learnText;
	public TextView displayText;
	public ImageView favoriteIcon;
}
