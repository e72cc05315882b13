/*
 * Robolectric tests of the sign-up and log-in screen against the backend server. Each test starts
 * signed out. A helper fills the three fields on a new activity, clicks a button, waits for the
 * request task and idles the main looper. The tests then check the latest toast, the next activity
 * and the stored user data.
 */
package com.cydelix.mobile.android.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cydelix.mobile.android.en.api.ApiClient;
import com.cydelix.mobile.android.en.api.ApiRequestsTest;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.eng.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CydelixRegisterActivityTest {

	@Before
	public void setUp() {
		// Every test starts from a signed-out state.
		ApiRequestsTest.signedOut();
	}

	private static CydelixRegisterActivity submit(int button, String email, String password, String firstName) throws Exception {
		// A new activity for every submission, so fields and task always start fresh.
		CydelixRegisterActivity activity = Robolectric.setupActivity(CydelixRegisterActivity.class);
		((EditText) activity.findViewById(R.id.registerEmail)).setText(email);
		((EditText) activity.findViewById(R.id.registerPassword)).setText(password);
		((EditText) activity.findViewById(R.id.registerFirstName)).setText(firstName);
		activity.findViewById(button).performClick();
		// get blocks until the request task ends, so its result exists before the main looper runs
		// the follow-up.
		activity.requestTask.get();
		// Idling runs the result handling posted to the main thread, such as toasts and starting
		// the next activity.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String next(CydelixRegisterActivity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void signUpKeepsTheUserAndGoesOnToValidation() throws Exception {
		CydelixRegisterActivity activity = submit(R.id.registerSignupButton, "ann@example.org", "secret", "Ann");
		assertEquals(EmailValidationActivity.class.getName(), next(activity));
		// A successful sign-up stores the first name locally, and the server then reports the new
		// address for the signed-in user.
		assertEquals("Ann", UserPreferences.getFirstName());
		assertEquals("ann@example.org", ((JSONObject) ApiClient.get("api2/user", new ArrayList()).getBody()).getString("email"));
	}

	@Test
	public void signUpWithATakenOrMalformedAddressOrNoPasswordShowsTheSignupError() throws Exception {
		// This first sign-up takes the address, so reusing it below is refused.
		submit(R.id.registerSignupButton, "ann@example.org", "secret", "Ann");
		// Refused inputs: a taken address, empty fields, an address without @, and a missing
		// password.
		String[][] refused = { { "ann@example.org", "other" }, { "", "" }, { "ivan.petrov(at)example.net", "secret" }, { "ivan@example.net", "" } };
		for (String[] input : refused) {
			CydelixRegisterActivity again = submit(R.id.registerSignupButton, input[0], input[1], "Ivan");
			assertEquals(again.getString(R.string.register_signup_error), ShadowToast.getTextOfLatestToast());
			// A refusal keeps the screen open for another try.
			assertFalse(again.isFinishing());
		}
		// Empty log-in fields show the log-in error, not the sign-up one.
		CydelixRegisterActivity empty = submit(R.id.registerLoginButton, "", "", "");
		assertEquals(empty.getString(R.string.register_login_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logInGoesOnWithTheRightPasswordOnly() throws Exception {
		submit(R.id.registerSignupButton, "ann@example.org", "secret", "Ann");
		// Local user data is cleared, so the first name checked later must come back through the
		// log-in.
		UserPreferences.clear();
		CydelixRegisterActivity wrong = submit(R.id.registerLoginButton, "ann@example.org", "wrong", "");
		assertEquals(wrong.getString(R.string.register_login_error), ShadowToast.getTextOfLatestToast());
		assertFalse(wrong.isFinishing());
		// Five seconds of looper time let delayed main-thread work run. The hint is hidden by
		// then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, wrong.findViewById(R.id.registerHint).getVisibility());

		CydelixRegisterActivity right = submit(R.id.registerLoginButton, "ann@example.org", "secret", "");
		// A correct log-in goes to the existing-user funnel and restores the first name.
		assertEquals("com.cydelix.mobile.android.en.FunnelExistingUserActivity", next(right));
		assertEquals("Ann", UserPreferences.getFirstName());
	}
}
