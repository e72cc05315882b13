/*
 * Builds parameter lists for specific endpoints and passes them to ApiClient, returning its
 * ApiResponse unchanged. Each method adds the learning or reference language codes, or both.
 * Structured values are serialized to JSON text first, and ApiClient nests only alphabet and
 * ticket as objects.
 */
package com.cydelix.mobile.android.en.api;

import android.os.Build;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.util.SessionTokens;
import com.cydelix.mobile.android.en.version.AppVersionInfo;
import com.logging.core.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiRequests {
    public static ApiResponse register(String email, String password, String firstName) {
        String registerToken;

        try {
            // The register token is generated from the email; if generating it throws, no request
            // is sent and an error response with status 1001 is returned.
            registerToken = SessionTokens.generateRegisterToken(email);
        } catch (Exception e) {
            AppLogger.logException(e);
            return ApiResponse.error(e, 1001);
        }

        List list = new ArrayList();
        list.add(new BasicNameValuePair("email", email));
        list.add(new BasicNameValuePair("learning_language", LanguageSettings.getLearningLanguage().getCode()));
        list.add(new BasicNameValuePair("reference_language", LanguageSettings.getReferenceLanguage().getCode()));
        list.add(new BasicNameValuePair("register_token", registerToken));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("firstname", firstName));
        list.add(new BasicNameValuePair("mobile_app_id", AppConfig.context.getPackageName()));

        return ApiClient.post("api2/register", list);
    }

    /**
     * Ids keep their list order: [3, 7] becomes "[3,7]" and an empty list becomes "[]".
     */
    public static ApiResponse fetchLearningProgress(List<Integer> packageIds) {
        JSONArray jsonArray = new JSONArray();

        for (Integer packageId : packageIds) {
            jsonArray.put(packageId);
        }

        List params = new ArrayList();
        params.add(new BasicNameValuePair("learning_language", LanguageSettings.getLearningLanguage().getCode()));
        params.add(new BasicNameValuePair("reference_language", LanguageSettings.getReferenceLanguage().getCode()));
        params.add(new BasicNameValuePair("package_ids", jsonArray.toString()));

        return ApiClient.put("api2/learning_progress", params);
    }

    /**
     * Sends the purchase data along with this app's package name; the price string is passed
     * through unchanged.
     */
    public static ApiResponse verifyGooglePlayPurchase(String subscriptionId, String token, String orderId, String price) {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("subscription_id", subscriptionId));
        list.add(new BasicNameValuePair("package_name", AppConfig.context.getPackageName()));
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("order_id", orderId));
        list.add(new BasicNameValuePair("price", price));
        list.add(new BasicNameValuePair("learning_language", LanguageSettings.getLearningLanguage().getCode()));
        list.add(new BasicNameValuePair("reference_language", LanguageSettings.getReferenceLanguage().getCode()));

        return ApiClient.post("api2/google_play_verification", list);
    }

    public static ApiResponse submitTicket(String text, Integer mood, Integer subject) {
        String[] moodArray = { "Happy", "Don't know", "Angry" };
        String[] subjectArray = { "Technical", "Payment", "Other" };

        // mood and subject index the arrays above: 0 to 2 pick a label and a negative value gives
        // "None". A value above 2 throws an index exception and null throws on unboxing, both
        // before any request is made. For example, mood 2 and subject 0 give "Angry" and
        // "Technical".
        String moodDescription = "User selected mood: " + (mood >= 0 ? moodArray[mood] : "None") + "\n\n";
        String subjectDescription = "User selected subject: " + (subject >= 0 ? subjectArray[subject] : "None") + "\n\n";

        AppVersionInfo.init();
        String deviceInfo = "\n\n\nMobile Application Version: " + AppVersionInfo.getVersionName() + "\n" +
        		"Mobile Device: " + Build.MODEL + "\n" +
        		"OS: " + Build.VERSION.RELEASE + "\n" +
        		"Mobile Learning Language: " + LanguageSettings.getLearningLanguage().getName() + "\n" +
        		"Mobile Reference Language: " + LanguageSettings.getReferenceLanguage().getName();
        // The text is the subject line, then the mood line, then the user's text, then three line
        // breaks followed by the app, device, OS and language details.
        text = subjectDescription + moodDescription + text + deviceInfo;

        List list = new ArrayList();
        list.add(new BasicNameValuePair("learning_language", LanguageSettings.getLearningLanguage().getCode()));
        list.add(new BasicNameValuePair("reference_language", LanguageSettings.getReferenceLanguage().getCode()));

        // If a JSONException occurs, the ticket is logged and left out, but the post still goes
        // out with the language codes and common parameters.
        try {
            JSONObject ticket = new JSONObject();
            ticket.put("rsvp", true);
            ticket.put("source", "android_form");
            ticket.put("text", text);
            list.add(new BasicNameValuePair("ticket", ticket.toString()));
        } catch (JSONException e) {
            AppLogger.logException(e);
        }

        return ApiClient.post("api2/tickets", list);
    }

    /**
     * Each character becomes a one-letter string, so ['a','b'] gives {"characters":["a","b"]}.
     */
    public static ApiResponse submitAlphabet(List<Character> chars) {
        List list = new ArrayList();
        JSONObject alphabet = new JSONObject();
        JSONArray array = new JSONArray();

        for (Character initialChar : chars) {
            array.put(initialChar.toString());
        }

        // learning_language is added inside the try, so if building the alphabet object fails,
        // neither entry is added and the PUT carries only the common parameters.
        try {
            alphabet.put("characters", array);
            list.add(new BasicNameValuePair("learning_language", LanguageSettings.getLearningLanguage().getCode()));
            list.add(new BasicNameValuePair("alphabet", alphabet.toString()));
        } catch (JSONException e) {
            AppLogger.logException(e);
        }

        return ApiClient.put("api2/alphabet", list);
    }
}
