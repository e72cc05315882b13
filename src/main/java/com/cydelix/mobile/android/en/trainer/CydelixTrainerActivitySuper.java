/*
 * Base activity for the trainer screen: onCreate builds the layout and wires the close button to
 * this activity, and subclasses supply showNextTrainer. Trainer views call onItemCompleted once
 * per completed item to move the progress bar forward.
 */
package com.cydelix.mobile.android.en.trainer;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cydelix.mobile.android.eng.R;

import org.json.JSONArray;

/**
 * The screen around the trainer views: close control, progress bar, "n of total" count and the
 * flipper that holds the trainers.
 */
public abstract class CydelixTrainerActivitySuper extends ActionBarActivity implements View.OnClickListener {
	protected View rootView;
	protected ProgressBar progressBar;
	protected boolean reviewMode;
	protected boolean demoMode;
	protected JSONArray purgeItems;
	/** Wrong answers of this session, one PurgeItem entry each. */
	protected JSONArray errorItems = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept because the other helpers look their views up through it.
		rootView = getLayoutInflater().inflate(R.layout.trainer, null);
		setContentView(rootView);
		progressBar = (ProgressBar) rootView.findViewById(R.id.trainer_progress);
		rootView.findViewById(R.id.trainer_close).setOnClickListener(this);
	}

	protected abstract void showNextTrainer();

	protected void showFirstTrainer() {
		((ViewFlipper) rootView.findViewById(R.id.trainer_flipper)).setDisplayedChild(0);
	}

	protected void updateTrainerCount(int count) {
		((TextView) rootView.findViewById(R.id.trainer_count_current)).setText(getString(R.string.trainer_count, count));
	}

	public void onItemCompleted() {
		// Steps by one; ProgressBar keeps the value within its maximum.
		progressBar.incrementProgressBy(1);
	}

	@Override
	public void onClick(View v) {
		// Here the activity listens only to the close control, so any click it receives ends the
		// screen.
		finish();
	}
}
