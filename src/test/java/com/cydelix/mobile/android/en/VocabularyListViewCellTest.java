/*
 * Tests VocabularyListViewCell.bind with a VocabularyCellHolder built by hand instead of inflated
 * from a layout, and how PhraseImageView uses ImageBlacklist. bind takes a phrase, two flags and
 * the holder, and fills the holder's texts, image and favourite icon and the cell's background.
 * With both flags true the icon shows and the plain background is used. With both false the icon
 * is invisible and the alternate background is used. Item 1 with true and false also leaves the
 * icon invisible.
 */
package com.cydelix.mobile.android.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.model.AppContext;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.views.PhraseImageView;
import com.cydelix.mobile.android.eng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VocabularyListViewCellTest {
	private Application app;
	private ContentRepository repository;
	private VocabularyCellHolder holder;
	private VocabularyListViewCell cell;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppConfig.context = app;
		LanguageSettings.init(app, AppContext.getInstance());
		repository = ContentRepository.initialize(app);
		// The blacklist map is static, so entries left by other tests are cleared before they can
		// change which image loads.
		ImageBlacklist.blacklist.clear();
		// Each holder view is created directly, so bind writes into these views and the test reads
		// them back.
		holder = new VocabularyCellHolder();
		holder.imageView = new PhraseImageView(app);
		holder.learnText = new TextView(app);
		holder.displayText = new TextView(app);
		holder.favoriteIcon = new ImageView(app);
		cell = new VocabularyListViewCell(app);
	}

	@Test
	public void bindShowsThePhraseAndItsFavouriteState() {
		Phrase favourite = repository.getTrainerItem(2);
		cell.bind(favourite, true, true, holder);
		// The cell keeps the very phrase instance it was given, not a copy.
		assertSame(favourite, cell.getItem());
		assertEquals("die Katze", holder.learnText.getText().toString());
		assertEquals("the cat", holder.displayText.getText().toString());
		assertEquals(View.VISIBLE, holder.imageView.getVisibility());
		assertNotNull(holder.imageView.getDrawable());
		assertEquals(View.VISIBLE, holder.favoriteIcon.getVisibility());
		// getCreatedFromResId ties the background to its resource, which is how the plain and
		// alternate backgrounds are told apart.
		assertEquals(R.drawable.table_list_states, shadowOf(cell.getBackground()).getCreatedFromResId());

		cell.bind(favourite, false, false, holder);
		assertEquals(View.INVISIBLE, holder.favoriteIcon.getVisibility());
		assertEquals(R.drawable.table_list_alternate_states, shadowOf(cell.getBackground()).getCreatedFromResId());

		cell.bind(repository.getTrainerItem(1), true, false, holder);
		assertEquals(View.INVISIBLE, holder.favoriteIcon.getVisibility());
	}

	@Test
	public void blacklistedImageIsReplacedAndMissingImageHidesTheView() {
		// With image 1 mapped to 99 no drawable is set, and the view is hidden with GONE rather
		// than left empty.
		ImageBlacklist.blacklist.put(1, 99);
		holder.imageView.setImage(1);
		assertNull(holder.imageView.getDrawable());
		assertEquals(View.GONE, holder.imageView.getVisibility());
		// Remapping image 1 to 3 gives a drawable again, showing setImage looks up the blacklist
		// on every call.
		ImageBlacklist.blacklist.put(1, 3);
		holder.imageView.setImage(1);
		assertNotNull(holder.imageView.getDrawable());
	}
}
