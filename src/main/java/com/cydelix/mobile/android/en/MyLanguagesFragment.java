/*
 * Shows the current learning language's flag and name, then lays out every other language as
 * clickable cells in table rows. Rows hold four cells on large screens and one otherwise. The list
 * is rebuilt in onActivityCreated and again on every onResume. A tap on a language matching the
 * base language stores its code in the activity's intent and opens
 * LearningLanguageSelectionFragment; a tap on any other language makes it the learning language
 * and resets data through LogoutHelper.
 */
package com.cydelix.mobile.android.en;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cydelix.mobile.android.en.model.DownloadedPackage;
import com.cydelix.mobile.android.en.model.LanguageRepository;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.ui.DeviceUtils;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.ui.TitleHost;
import com.cydelix.mobile.android.eng.R;

import java.util.Collections;
import java.util.List;

/**
 * Shows all Languages and provides means to change/select learning-language
 */
public class MyLanguagesFragment extends Fragment implements View.OnClickListener, TitleHost {
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume so that a language change made elsewhere shows up. The
		// removeAllViews call in populateLanguages prevents duplicate rows.
		populateLanguages();		
		AppConfig.trackScreen("MyLanguagesActivity");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		populateLanguages();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		
		// Needed so that onCreateOptionsMenu is called, which clears the menu.
		setHasOptionsMenu(true);
		
	    return inflater.inflate(R.layout.my_languages_content, container, false);
	}
	
	
	private void populateLanguages() {
		
		String currentLanguage = LanguageSettings.getLearningLanguage().getLocale().toLowerCase();
		
		// set the flag of the current language
		int resId = getResources().getIdentifier("flag_large_" + currentLanguage, "drawable", getActivity().getPackageName());
	    // getIdentifier returns 0 when no resource has that name, and in that case the view is
	    // left as it is.
	    if (resId != 0) {
	    	((ImageView)getView().findViewById(R.id.my_languages_current_flag)).setImageResource(resId);
	    }
	    
	    // set the language text
	    resId = getResources().getIdentifier("langvar0_" + currentLanguage, "string", getActivity().getPackageName());
	    if (resId != 0) {
	    	((TextView)getView().findViewById(R.id.my_languages_current_language)).setText(resId);
	    }
	   
	    ViewGroup languageContainer = (ViewGroup) getView().findViewById(R.id.my_languages_container);
	    languageContainer.removeAllViews();
	    List<DownloadedPackage> languages = LanguageRepository.getAll();
	    
	    // order
	    Collections.sort(languages);
	    
    	/* layout parameters for rows and cells */
		TableLayout.LayoutParams vertParam = new TableLayout.LayoutParams();
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		// Each cell has weight 1, and each row's weight sum is set to columnCount, so the cells
		// share the row width equally.
		params.setMargins(1, 1, 1, 1);
		params.weight = 1;
		
	    TableRow currentRow = new TableRow(getActivity());
	    
	    int columnCount = DeviceUtils.isLargeScreen(getActivity()) ? 4 : 1;
	    int counter = 0;
	    	for (DownloadedPackage language : languages) {
	    		// skip the current learning language
	    		if (LanguageSettings.getLearningLanguage().equals(language)) {
	    			continue;
	    		}
	    		
	    		// With the row as the root, the item is attached to the row, so the new cell is
	    		// read back as the row's last child.
	    		View.inflate(getActivity(), R.layout.my_languages_content_item, currentRow);
	    		
	    		View v = currentRow.getChildAt(currentRow.getChildCount() - 1);
	    		// The language code is kept as the tag so that onClick can look the package up
	    		// again.
	    		v.setTag(language.getCode());
	    		v.setOnClickListener(this);
	    		v.setLayoutParams(params);
	    		
		    	TextView t = (TextView)v.findViewById(R.id.my_languages_item_text);
		    	t.setText(LanguageSettings.getDisplayName(language));
		    	
		    	resId = getResources().getIdentifier("flag_small_" + language.getLocale().toLowerCase(), "drawable", getActivity().getPackageName());
			    if (resId != 0) {
			    	ImageView imageView = (ImageView)v.findViewById(R.id.my_languages_item_flag);
			    	if (imageView != null) {
			    		imageView.setImageResource(resId);
			    	}
			    }
			    
			    counter++;
			    // For example, with 4 columns and 6 other languages, the first four fill a row
			    // that is then added. The last two are padded with two blank views below.
			    if (counter >= columnCount) {
			    	
			    	currentRow.setWeightSum(columnCount);
			    	languageContainer.addView(currentRow, vertParam);
			    	currentRow = new TableRow(getActivity());
			    	counter = 0;
			    }
	    	}
	    	
	    	// A counter of 0 means the last row was already added, or that no language was shown.
	    	if (counter > 0) {
			    currentRow.setWeightSum(columnCount);

	    		// fill last row with empty view's
	    		while (counter < columnCount) {
	    			View view = new View(getActivity());
	    			view.setLayoutParams(params);
	    	    	currentRow.addView(view);
	    	    	counter++;
	    	    }
	    		
	    		languageContainer.addView(currentRow, vertParam);
	    	}
	}

	@Override
	public void onClick(View v) {
		String langId = (String) v.getTag();
		final DownloadedPackage language = LanguageRepository.find(langId); 
		// The tag set in populateLanguages gives the code that is looked up here.
		if (language.matches(LanguageSettings.getBaseLanguage())) { 
			getActivity().getIntent().putExtra(LearningLanguageSelectionFragment.EXTRA_LANGUAGE, language.getCode());
			FragmentNavigator.showFragment(getFragmentManager(), LearningLanguageSelectionFragment.class);
		} else {
			LanguageSettings.setLearningLanguage(language);
			LogoutHelper.getInstance(getActivity()).resetData(getActivity().getApplicationContext());
			com.b.a.d_2.a("LLANG", LanguageSettings.getLearningLanguage().getCode());
		}
	}

	@Override
	public final void updateTitle() {
		getActivity().setTitle(R.string.sidebar_title_my_languages);	
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes every menu item, so this screen shows no options.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
}
