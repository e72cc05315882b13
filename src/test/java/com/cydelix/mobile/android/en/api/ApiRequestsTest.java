/*
 * Checks ApiRequests' typed calls against BackendServer: registration and refusal of a repeated
 * address, learning progress per package, purchase verification, support-ticket text and alphabet
 * submission. Every test starts from signedOut, which ApiClientTest also uses to reset context,
 * language settings, backend and user preferences.
 */
package com.cydelix.mobile.android.en.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.model.UserPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

	@Before
	public void setUp() {
		signedOut();
	}

	/** A fresh app, signed out, against an empty backend stand-in. */
	public static void signedOut() {
		AppConfig.context = RuntimeEnvironment.getApplication();
		LanguageSettings.init(AppConfig.context, null);
		BackendServer.start();
		BackendServer.reset();
		// Clearing preferences leaves no auth token, so registration runs signed out.
		UserPreferences.clear();
	}

	@Test
	public void registerKeepsTheUserAndRefusesTheSameAddressAgain() throws Exception {
		// The address is registered with a capital letter; the user record later reads it in lower
		// case, and the lower-case retry is refused, so addresses are compared without case.
		ApiResponse first = ApiRequests.register("Ann@example.org", "secret", "Ann");
		// Status 0 is success, unlike the HTTP 409 returned by the retry.
		assertEquals(0, first.getStatus());
		JSONObject body = (JSONObject) first.getBody();
		assertEquals("Ann", body.getString("firstname"));

		// The token is stored so the following GET is sent as this user.
		UserPreferences.setUser(body.getString("auth_token"), "Ann", "ann@example.org");
		ApiResponse user = ApiClient.get("api2/user", new ArrayList());
		assertEquals("ann@example.org", ((JSONObject) user.getBody()).getString("email"));

		ApiResponse again = ApiRequests.register("ann@example.org", "other", "Ann");
		assertEquals(409, again.getStatus());
		assertEquals("This e-mail address is already registered.", again.getDetails());
	}

	@Test
	public void fetchLearningProgressAnswersForEachPackage() throws Exception {
		// Asking for packages 3 and 7 gives one entry each, in the order asked.
		JSONArray progress = ((JSONObject) ApiRequests.fetchLearningProgress(Arrays.asList(3, 7)).getBody()).getJSONArray("learning_progress");
		assertEquals(2, progress.length());
		assertEquals(7, progress.getJSONObject(1).getInt("package_id"));
	}

	@Test
	public void purchaseVerificationAnswersUnpaid() throws Exception {
		// The verification answers with status 0, but its body reports the purchase as not paid.
		ApiResponse response = ApiRequests.verifyGooglePlayPurchase("monthly", "token", "order-1", "4.99");
		assertEquals(0, response.getStatus());
		assertFalse(((JSONObject) response.getBody()).getBoolean("paid"));
	}

	@Test
	public void ticketTextHoldsSubjectMoodTextAndDevice() throws Exception {
		// Subject 2 and mood 0 come out as Technical and Angry in the ticket text.
		String text = ((JSONObject) ApiRequests.submitTicket("The app hangs.", 2, 0).getBody()).getString("text");
		// The app version in the middle varies, so only the start and end of the text are
		// compared, and the text itself is the failure message.
		assertTrue(text, text.startsWith("User selected subject: Technical\n\nUser selected mood: Angry\n\nThe app hangs.\n\n\nMobile Application Version: "));
		assertTrue(text, text.endsWith("Mobile Learning Language: " + LanguageSettings.getLearningLanguage().getName() + "\nMobile Reference Language: English"));
	}

	@Test
	public void submitAlphabetSendsEachCharacter() throws Exception {
		// The characters are sent unsorted as b, a, ü and come back sorted as a, b, ü.
		JSONArray chars = ((JSONObject) ApiRequests.submitAlphabet(Arrays.asList('b', 'a', 'ü')).getBody()).getJSONArray("characters");
		assertEquals("[\"a\",\"b\",\"ü\"]", chars.toString());
	}
}
