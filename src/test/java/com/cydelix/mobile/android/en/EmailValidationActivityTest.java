/*
 * Drives the e-mail validation screen against the in-process BackendServer, with a known user
 * stored before the activity is built. Each test types an address, triggers a send through the
 * button or the Enter key, then checks what the backend recorded and what the screen shows.
 * AsyncTask bodies run inline and the main looper is idled after each action, so requests and
 * their UI callbacks have finished before any assertion. The link test registers a real account
 * first, so that fetching the link the backend mailed marks that user validated.
 */
package com.cydelix.mobile.android.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cydelix.mobile.android.en.api.ApiRequests;
import com.cydelix.mobile.android.en.model.EmailValidator;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.eng.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EmailValidationActivityTest {

	private EmailValidationActivity activity;

	@Before
	public void setUp() {
		// AppConfig.context is assigned first because the next line hands it to
		// LanguageSettings.init.
		AppConfig.context = RuntimeEnvironment.getApplication();
		LanguageSettings.init(AppConfig.context, null);
		BackendServer.start();
		// Resetting after start clears sends left by earlier tests; the assertions compare
		// sentValidationEmails with a list holding exactly one address.
		BackendServer.reset();
		// The empty token is a signed-in-looking user without an account;
		// enterSendsAsTheControlDoes expects this address to be sent when nothing is typed.
		UserPreferences.setUser("", "Ann", "ann@example.org");
		// AsyncTask bodies run synchronously on the calling thread, so the backend call has
		// already returned when performClick does.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.setupActivity(EmailValidationActivity.class);
	}

	/**
	 * Sets the text, clicks the send button, then idles the main looper so posted callbacks such
	 * as the toast have run.
	 */
	private void send(String email) {
		activity.emailInput.setText(email);
		activity.findViewById(R.id.emailSendButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sendsTheValidationEmailToTheTypedAddress() {
		send("bob@example.org");
		assertEquals(Arrays.asList("bob@example.org"), BackendServer.sentValidationEmails());
		assertEquals(activity.getString(R.string.email_validation_sent_toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followingTheMailsLinkValidatesTheAddress() throws Exception {
		// A real registration gives an auth token the backend knows, replacing the empty one from
		// setUp so the validation can be tied to an account.
		String token = ((JSONObject) ApiRequests.register("ann@example.org", "secret", "Ann").getBody()).getString("auth_token");
		UserPreferences.setUser(token, "Ann", "ann@example.org");
		send("ann@example.org");
		EmailValidator.refresh(activity);
		// Sending the mail alone leaves the address unvalidated; only fetching the link changes
		// it.
		assertFalse(EmailValidator.isValidated());
		// Opening the link plays the part of the user following the mail, and the stream is closed
		// at once because only the request matters.
		new URL(BackendServer.validationLink("ann@example.org")).openStream().close();
		EmailValidator.refresh(activity);
		assertTrue(EmailValidator.isValidated());
	}

	@Test
	public void enterSendsAsTheControlDoes() {
		// Only a key-down Enter is dispatched and nothing is typed, so the address sent is the one
		// prefilled from the stored user.
		activity.emailInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("ann@example.org"), BackendServer.sentValidationEmails());
	}

	@Test
	public void malformedAddressShowsTheServersMessageForFiveSeconds() {
		send("bob@");
		TextView errorLabel = (TextView) activity.findViewById(R.id.errorLabel);
		assertEquals(View.VISIBLE, errorLabel.getVisibility());
		assertEquals("Please enter a valid e-mail address.", errorLabel.getText().toString());
		// idleFor moves the paused main looper's clock on by five seconds, which runs the delayed
		// hide of the error label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, errorLabel.getVisibility());
	}
}
