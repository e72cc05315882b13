/*
 * Fragment screen that invites the user to rate the app. It records a view when created, records a
 * click when the rate button is pressed, and opens the store page for the app's own package. As a
 * TitleHost it sets the activity title on request, and it empties the options menu while shown.
 */
package com.cydelix.mobile.android.en;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.tracking.LessonStats;
import com.cydelix.mobile.android.en.ui.TitleHost;
import com.cydelix.mobile.android.eng.R;

/**
 * Fragment asking the user to rate the app in the app store
 */
public class RatingFragment extends Fragment implements View.OnClickListener, TitleHost {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LessonStats.trackView(getString(R.string.button_label_to_the_app_store));
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig.trackScreen("CydelixRatingActivity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Required for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.rating_screen_content, parent, false);

        View rateButton = rootView.findViewById(R.id.rating_screen_rate_button);
        rateButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rating_screen_rate_button:
                LessonStats.trackClick(getString(R.string.button_label_to_the_app_store));
                // Uses the hosting activity's package name, so the store page shown is this app's
                // own.
                AppConfig.openAppStore(getActivity(), getActivity().getPackageName());
                break;
        }
    }

    @Override
    public final void updateTitle() {
        getActivity().setTitle(R.string.sidebar_title_rate);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing before the super call removes items added by the activity or other fragments,
        // leaving no menu entries on this screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
