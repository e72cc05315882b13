/*
 * onCreate starts app initialisation and registers this activity as its listener, but the layout
 * is only built in onInitialized. A first start is sent to the language-selection funnel and the
 * launcher finishes. The drawer's list is rebuilt from the entries field in updateNavigation, and
 * onItemClick maps a tapped position back through that same list, so the two must stay in step.
 * onResume also publishes this activity in AppConfig.currentActivity.
 */
package com.cydelix.mobile.android.en;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydelix.mobile.android.en.database.UserDataStore;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity;
import com.cydelix.mobile.android.en.ui.ActionBarHelper;
import com.cydelix.mobile.android.en.ui.DeviceUtils;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.ui.TitleHost;
import com.cydelix.mobile.android.en.version.AppVersionInfo;
import com.cydelix.mobile.android.eng.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher. Once the app is initialised, a first start goes to the new-user funnel; later
 * starts show the main screen: the course home and a navigation drawer.
 */
public class CydelixMobileAndroidActivity extends ActionBarActivity implements InitListener, AdapterView.OnItemClickListener {

	private DrawerLayout drawer;
	private ListView navigation;
	/**
	 * Label resource ids in drawer order; a drawer item's position indexes this list.
	 */
	private final List<Integer> entries = new ArrayList<Integer>();

	/** The trainer's intent, led through the speech recognition choice until that was shown. */
	public static Intent lessonIntent(Context context) {
		boolean shown = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("hasShownSpeechRecognition", false);
		return new Intent(context, shown ? CydelixTrainerActivity.class : SpeechRecognitionActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceUtils.configureActivity(this);
		// Initialisation is started before the listener is added; onInitialized then builds the
		// screen.
		AppInitTask.start(this);
		AppInitTask.addInitListener(this);
		LocalNotificationReceiver.schedule(this);
		// Posting defers the startup runnable until after onCreate has returned.
		new Handler().post(new StartupRunnable(this));
	}

	@Override
	public void onInitialized() {
		// Initialisation may end after the activity was closed, and then there is no screen to
		// build.
		if (isFinishing() || isDestroyed()) {
			return;
		}
		ImageBlacklist.restoreBlacklist();
		ImageBlacklist.refreshBlacklist();
		if (AppVersionInfo.isFirstStart(this)) {
			startActivity(new Intent(this, FunnelLanguageSelectionActivity.class));
			// Finishing keeps the launcher out of the back stack behind the funnel.
			finish();
			return;
		}
		setContentView(R.layout.main);
		drawer = (DrawerLayout) findViewById(R.id.main_drawer);
		navigation = (ListView) findViewById(R.id.main_navigation);
		navigation.setOnItemClickListener(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ActionBarHelper.update(getSupportActionBar());
		FragmentNavigator.showFragment(getSupportFragmentManager(), CydelixScrollingHomeScreenFragment.class);
		updateNavigation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.currentActivity = this;
		// navigation stays null until onInitialized has built the layout, so a resume before that
		// skips the refresh.
		if (navigation != null) {
			updateNavigation();
		}
	}

	/** The review entries are shown while items are due. */
	private void updateNavigation() {
		int due = UserDataStore.getInstance().getDueItemIds().size();
		entries.clear();
		// The list is rebuilt on every call, so it follows the current due count.
		entries.addAll(Arrays.asList(R.string.nav_home, R.string.sidebar_title_my_languages, R.string.sidebar_title_rate, R.string.nav_logout));
		if (due > 0) {
			// With items due, review and flashcards go right after home. For example, 3 due items
			// give home, review, flashcards, my languages, rate, logout.
			entries.add(1, R.string.nav_review);
			entries.add(2, R.string.nav_flashcards);
		}
		List<String> labels = new ArrayList<String>();
		for (int entry : entries) {
			// Each label is formatted with the due count as its argument, so a label with a
			// placeholder can show the count.
			labels.add(getString(entry, due));
		}
		navigation.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		drawer.closeDrawers();
		// The tapped position is mapped through entries, so what a position means follows the
		// current order.
		switch (entries.get(position)) {
		case R.string.nav_home:
			FragmentNavigator.showFragment(getSupportFragmentManager(), CydelixScrollingHomeScreenFragment.class);
			break;
		case R.string.nav_review:
		case R.string.nav_flashcards:
			// Both review entries start a review session; the flashcards flag is true only for the
			// flashcards entry.
			startActivity(lessonIntent(this).putExtra("com.cydelix.mobile.android.SESSION_TYPE", "review")
					.putExtra("com.cydelix.mobile.android.FLASHCARDS", entries.get(position) == R.string.nav_flashcards));
			break;
		case R.string.sidebar_title_my_languages:
			FragmentNavigator.showFragment(getSupportFragmentManager(), MyLanguagesFragment.class);
			break;
		case R.string.sidebar_title_rate:
			FragmentNavigator.showFragment(getSupportFragmentManager(), RatingFragment.class);
			break;
		case R.string.nav_logout:
			LogoutHelper.getInstance(this).logout();
			break;
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Lets a newly attached fragment set the activity title.
		if (fragment instanceof TitleHost) {
			((TitleHost) fragment).updateTitle();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button opens the drawer from the start edge.
		if (item.getItemId() == android.R.id.home) {
			drawer.openDrawer(GravityCompat.START);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
