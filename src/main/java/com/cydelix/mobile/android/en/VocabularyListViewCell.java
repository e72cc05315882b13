package com.cydelix.mobile.android.en;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.eng.R;

/**
 * A cell in the vocabulary list view
 */
public class VocabularyListViewCell extends RelativeLayout {
    /**
     * The phrase displayed in that cell
     */
    private Phrase item;

    /**
     * The phrase displayed by this view, null if not bound
     * 
     * @return Phrase instance, null if cell is not bound
     */
    public final Phrase getItem() {
        return item;
    }

    /**
     * Create a vocabulary list cell
     * 
     * @param context
     *            View context
     */
    public VocabularyListViewCell(Context context) {
        super(context);
    }

    /**
     * Create a vocabulary list cell
     * 
     * @param context
     *            Screen context
     * @param attrs
     *            Attribute set
     */
    public VocabularyListViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Create a vocabulary list cell
     * 
     * @param context
     *            Screen context
     * @param attrs
     *            Attribute set
     * @param defStyle
     *            Styles
     */
    public VocabularyListViewCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Bind a phrase to this cell
     * 
     * @param phrase
     *            Phrase that is going to be displayed
     * @param isFavorite
     *            Whether the favorite icon may be shown for this phrase
     * @param isHighlighted
     *            Whether the row uses the primary background instead of the alternate one
     * @param viewHolder
     *            Holder for the views of this cell
     */
    public final void bind(Phrase phrase, boolean isFavorite, boolean isHighlighted, VocabularyCellHolder viewHolder) {
        // getItem returns this phrase until the next bind replaces it.
        this.item = phrase;
        // Highlighted rows use the primary background states, all other rows the alternate ones.
        setBackground(getResources().getDrawable(
            isHighlighted ? R.drawable.table_list_states : R.drawable.table_list_alternate_states));
        viewHolder.imageView.setImage(phrase.getImage());
        viewHolder.learnText.setText(phrase.getLearnLanguageText());
        viewHolder.displayText.setText(phrase.getDisplayLanguageText());

        // The tint is set on every bind, so a reused icon always shows the orange color.
        viewHolder.favoriteIcon.setColorFilter(getResources().getColor(R.color.cydelix_orange));
        // The icon is shown only when isFavorite is true and the phrase's favorite value is
        // nonzero. getFavorite is unboxed only in that case, so a null value throws only when
        // isFavorite is true. INVISIBLE keeps the icon's space in the layout.
        viewHolder.favoriteIcon
            .setVisibility(!isFavorite || phrase.getFavorite().intValue() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

}
