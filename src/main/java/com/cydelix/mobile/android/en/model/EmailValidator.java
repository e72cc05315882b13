/*
 * Keeps one flag in the "emailValidator" preferences: refresh fetches the user profile and stores
 * its email_validated value, isValidated reads the flag and reset wipes it. init or refresh must
 * run first; until then isValidated returns false and reset does nothing.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;

import com.cydelix.mobile.android.en.api.ApiClient;
import com.cydelix.mobile.android.en.api.ApiResponse;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows whether the user's e-mail address is validated: sends the validation e-mail and asks the
 * backend for the address's state.
 */
public final class EmailValidator {

	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static boolean isValidated() {
		return context != null && context.getSharedPreferences("emailValidator", Context.MODE_PRIVATE).getBoolean("validated", false);
	}

	public static void reset() {
		if (context != null) {
			context.getSharedPreferences("emailValidator", Context.MODE_PRIVATE).edit().clear().commit();
		}
	}

	public static ApiResponse sendValidationEmail(String email) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("email", email));
		// The address goes as a single form field named email, and the response is handed back to
		// the caller as it is.
		return ApiClient.post("api2/validation_email", params);
	}

	/** Fetches the user's profile and keeps whether the address is validated. */
	public static void refresh(Context ctx) {
		init(ctx);
		ApiResponse response = ApiClient.get("api2/user", new ArrayList());
		// Any status other than 0 keeps the flag stored before.
		if (response.getStatus() == 0) {
			// A missing field reads as false.
			boolean validated = ((JSONObject) response.getBody()).optBoolean("email_validated");
			context.getSharedPreferences("emailValidator", Context.MODE_PRIVATE).edit().putBoolean("validated", validated).commit();
		}
	}
}
