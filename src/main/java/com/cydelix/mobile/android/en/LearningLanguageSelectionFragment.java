/*
 * Lists every downloaded language except the tapped one, each as a button tagged with its code. A
 * click looks the package up by that code, makes it the learning language and asks LogoutHelper to
 * reset the user's data.
 */
package com.cydelix.mobile.android.en;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cydelix.mobile.android.en.model.DownloadedPackage;
import com.cydelix.mobile.android.en.model.LanguageRepository;
import com.cydelix.mobile.android.en.model.LanguageSettings;

/**
 * Lets the user choose a learning language when the tapped language is the base language, whose
 * code MyLanguagesFragment puts on the activity's intent.
 */
public class LearningLanguageSelectionFragment extends Fragment implements View.OnClickListener {

	static final String EXTRA_LANGUAGE = "com.cydelix.mobile.android.learningLanguageSelection.learningLanguage";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String tapped = getActivity().getIntent().getStringExtra(EXTRA_LANGUAGE);
		LinearLayout list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		for (DownloadedPackage language : LanguageRepository.getDownloadedPackages()) {
			// Without the extra, tapped is null and no code equals it, so every language is
			// listed.
			if (!language.getCode().equals(tapped)) {
				Button button = new Button(getActivity());
				button.setText(LanguageSettings.getDisplayName(language));
				// Tagged with the code rather than the package, since onClick resolves it through
				// LanguageRepository.find.
				button.setTag(language.getCode());
				button.setOnClickListener(this);
				list.addView(button);
			}
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		LanguageSettings.setLearningLanguage(LanguageRepository.find((String) v.getTag()));
		// The reset runs after the new language is stored.
		LogoutHelper.getInstance(getActivity()).resetData(getActivity().getApplicationContext());
	}
}
