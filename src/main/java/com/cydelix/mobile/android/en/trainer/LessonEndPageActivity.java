/*
 * End-of-session screen. It shows the percentage and the right and wrong counts from the static
 * SessionScores. The errors button is visible only when the intent's error JSON has at least one
 * entry; it restarts the trainer activity on a copy of this intent, set up for error review.
 * Continue opens registration after a demo and otherwise only closes the screen. When the intent
 * asks for it, the stored letters are also submitted in the background.
 */
package com.cydelix.mobile.android.en.trainer;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydelix.mobile.android.en.CydelixRegisterActivity;
import com.cydelix.mobile.android.en.api.ApiRequests;
import com.cydelix.mobile.android.en.model.RussianLetterStore;
import com.cydelix.mobile.android.en.util.TaskExecutor;
import com.cydelix.mobile.android.eng.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the result of a trainer session and leads on: to the error review of its wrong answers,
 * to registration after the demo, else back to the course.
 */
public class LessonEndPageActivity extends Activity implements View.OnClickListener {
	/**
	 * Prefix shared by every intent extra name that is read or written here.
	 */
	private static final String EXTRA = "com.cydelix.mobile.android.";

	AsyncTask<Void, Void, Object> alphabetTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_end_page);
		((TextView) findViewById(R.id.lesson_end_result)).setText(getString(R.string.lesson_end_result,
				SessionScores.getScore(), SessionScores.getCorrectCount(), SessionScores.getWrongCount()));
		View errors = findViewById(R.id.lesson_end_errors);
		errors.setOnClickListener(this);
		errors.setVisibility(hasErrors() ? View.VISIBLE : View.GONE);
		findViewById(R.id.lesson_end_continue).setOnClickListener(this);

		if (getIntent().getBooleanExtra(EXTRA + "LOOK_FOR_RUSSIAN_LETTERS", false)) {
			// The letters are copied on the main thread, so the background task sends a fixed
			// snapshot.
			final List<Character> letters = new ArrayList<Character>(RussianLetterStore.getInstance(this).getLetters());
			alphabetTask = new AsyncTask<Void, Void, Object>() {
				@Override
				protected Object doInBackground(Void... params) {
					return ApiRequests.submitAlphabet(letters);
				}
			};
			TaskExecutor.execute(alphabetTask);
		}
	}

	private boolean hasErrors() {
		try {
			// Error JSON that fails to parse counts as no errors and hides the button.
			return new JSONArray(getIntent().getStringExtra(EXTRA + "PURGE_ERROR_JSON")).length() > 0;
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		String type = getIntent().getStringExtra(EXTRA + "SESSION_TYPE");
		// The session type is compared ignoring case. Any other value, or none, is treated as a
		// lesson.
		boolean demo = "demo".equalsIgnoreCase(type);
		if (v.getId() == R.id.lesson_end_errors) {
			boolean review = "review".equalsIgnoreCase(type);
			// The trainer takes review and demo before the error list, so their error review runs
			// under the purge flags, and only a lesson's error review is tracked.
			Intent errorReview = new Intent(getIntent())
					.setClassName(this, "com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity")
					.putExtra(EXTRA + "SESSION_TYPE", "")
					.putExtra(EXTRA + "PURGE_REVIEW_MODE", review)
					.putExtra(EXTRA + "PURGE_DEMO_MODE", demo)
					.putExtra(EXTRA + "SESSION_LOOP", getIntent().getIntExtra(EXTRA + "SESSION_LOOP", 1) + 1);
			// The copied SESSION_LOOP goes up by one each pass: from 1 when absent, it becomes 2
			// for the first error review. Only a lesson's review also gets PURGE_ERROR.
			if (!review && !demo) {
				errorReview.putExtra(EXTRA + "STARTING_CONDITION", StartingCondition.PURGE_ERROR);
			}
			startActivity(errorReview);
		} else if (demo) {
			startActivity(new Intent(this, CydelixRegisterActivity.class));
		}
		// Runs for both buttons, so continue without a demo simply closes this screen.
		finish();
	}
}
