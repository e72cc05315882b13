/*
 * Collects e-mail, password and first name, then on a button click runs a sign-up or a login
 * request on a background task. The signup field records which button was pressed, so the
 * dismissal listeners and makeResultSet can branch after the request. The task itself only
 * dismisses the dialog. A successful JSON body is stored as the current user. It then leads to
 * e-mail validation after a sign-up, or to the existing-user funnel after a login.
 */
package com.cydelix.mobile.android.en;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydelix.mobile.android.en.api.ApiClient;
import com.cydelix.mobile.android.en.api.ApiRequests;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.ui.DeviceUtils;
import com.cydelix.mobile.android.en.util.TaskExecutor;
import com.cydelix.mobile.android.eng.R;
import com.logging.core.AppLogger;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs the user up or logs them in. The request runs while a progress dialog shows; the dialog's
 * dismissal hands the result on.
 */
public class CydelixRegisterActivity extends ActionBarActivity implements View.OnClickListener {

    AsyncTask<Void, Void, String> requestTask;
    private boolean signup;
    private EditText emailInput;
    private EditText passwordInput;
    private EditText firstNameInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.configureActivity(this);
        setContentView(R.layout.register);
        emailInput = (EditText) findViewById(R.id.registerEmail);
        passwordInput = (EditText) findViewById(R.id.registerPassword);
        firstNameInput = (EditText) findViewById(R.id.registerFirstName);
        findViewById(R.id.registerSignupButton).setOnClickListener(this);
        findViewById(R.id.registerLoginButton).setOnClickListener(this);
        // The hint is hidden by a runnable five seconds after the screen opens.
        new Handler().postDelayed(new HideViewRunnable(this, (TextView) findViewById(R.id.registerHint)), 5000L);
    }

    @Override
    public void onClick(View v) {
        signup = v.getId() == R.id.registerSignupButton;
        // A final copy lets the background task use the mode even if the field changes on a later
        // click.
        final boolean isSignup = signup;
        final String email = emailInput.getText().toString();
        final String password = passwordInput.getText().toString();
        final String firstName = firstNameInput.getText().toString();
        final ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.register_progress), true);
        // The dismissal listener is chosen per mode, so sign-up and login each handle their own
        // result.
        dialog.setOnDismissListener(isSignup ? new RegisterDismissListener(this) : new RegisterDismissFallbackListener(this));
        requestTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ApiResponse response = isSignup ? ApiRequests.register(email, password, firstName) : login(email, password);
                // Status 0 gives the body as text; any other status gives null.
                return response.getStatus() == 0 ? response.getBody().toString() : null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Dismissing is the only step here; it triggers the listener set on the dialog.
                dialog.dismiss();
            }
        };
        TaskExecutor.execute(requestTask);
    }

    private static ApiResponse login(String email, String password) {
        // Sent as form name-value pairs to the login endpoint.
        List params = new ArrayList();
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        return ApiClient.post("api2/login", params);
    }

    /** Keeps the user of the response body and goes on to the next screen. */
    void makeResultSet(String json) {
        try {
            JSONObject user = new JSONObject(json);
            // A missing key throws, so nothing is stored unless all three values are present.
            UserPreferences.setUser(user.getString("auth_token"), user.getString("firstname"), user.getString("email"));
        } catch (JSONException e) {
            AppLogger.logException(e);
            // On a parse failure the screen stays open and no user is stored.
            return;
        }
        if (signup) {
            startActivity(new Intent(this, EmailValidationActivity.class));
        } else {
            startActivity(new Intent().setClassName(this, "com.cydelix.mobile.android.en.FunnelExistingUserActivity"));
        }
        // Finishing removes the form from the back stack.
        finish();
    }

    void showToastOnSignupError() {
        Toast.makeText(this, R.string.register_signup_error, Toast.LENGTH_LONG).show();
    }

    void showToastOnLoginError() {
        Toast.makeText(this, R.string.register_login_error, Toast.LENGTH_LONG).show();
    }
}
