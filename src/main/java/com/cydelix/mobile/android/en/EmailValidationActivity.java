/*
 * Fills the address field from the stored user preferences, which are initialised first. The
 * validation mail is sent on a task when the button is clicked, or through a key listener on the
 * field. Each time the screen resumes, a new thread runs the validation refresh, keeping it off
 * the main thread.
 */
package com.cydelix.mobile.android.en;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.ui.DeviceUtils;
import com.cydelix.mobile.android.en.util.TaskExecutor;
import com.cydelix.mobile.android.eng.R;

/**
 * Sends the validation e-mail to the typed address, on the send control or the Enter key, and
 * refreshes whether the address is validated each time the screen shows.
 */
public class EmailValidationActivity extends ActionBarActivity implements View.OnClickListener {

    EditText emailInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.configureActivity(this);
        setContentView(R.layout.email_validation);
        emailInput = (EditText) findViewById(R.id.emailInput);
        // Initialised before reading, so the stored e-mail is available.
        UserPreferences.initialize();
        emailInput.setText(UserPreferences.getEmail());
        emailInput.setOnKeyListener(new EmailEnterKeyListener(this));
        findViewById(R.id.emailSendButton).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        new Thread(new ValidationRefreshRunnable(this)).start();
    }

    @Override
    public void onClick(View v) {
        TaskExecutor.execute(new EmailValidationTask(this));
    }
}
