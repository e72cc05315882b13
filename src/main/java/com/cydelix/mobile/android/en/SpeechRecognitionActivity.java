/*
 * Asks whether exercises should use the microphone, then moves on to CydelixTrainerActivity. The
 * two option views are kept in fields so selectMode can mark one selected and the other not.
 * selectMode saves the choice in AppSettings, records that this screen was shown, and forwards the
 * original intent to the trainer before finishing.
 */
package com.cydelix.mobile.android.en;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.cydelix.mobile.android.en.model.AppSettings;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity;
import com.cydelix.mobile.android.en.ui.DeviceUtils;
import com.cydelix.mobile.android.eng.R;

/**
 * Activity for the speech recognition questionnaire activity.
 */
public class SpeechRecognitionActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * view indicating the user chose "with microphone" option
     */
    private View withMicrophoneView;

    /**
     * view indicating the user chose "without microphone" option
     */
    private View withoutMicrophoneView;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.configureActivity(this);
        setContentView(R.layout.speech_recognition);

        withMicrophoneView = findViewById(R.id.speech_recognition_with_microphone_linearLayout);
        withMicrophoneView.setOnClickListener(this);

        withoutMicrophoneView = findViewById(R.id.speech_recognition_without_microphone_linearLayout);
        withoutMicrophoneView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speech_recognition_with_microphone_linearLayout:
                selectMode(true);
                break;
            case R.id.speech_recognition_without_microphone_linearLayout:
                selectMode(false);
                break;
            default:
                break;
        }

    }

    private void selectMode(boolean choice) {
        // Exactly one of the two options ends up selected; for example, choice false selects the
        // without-microphone view and clears the other.
        withMicrophoneView.setSelected(choice);
        withoutMicrophoneView.setSelected(!choice);
        AppSettings.setSpeechRecognitionEnabled(choice);
        AppSettings.getInstance();
        // The flag records that this screen was shown; commit writes synchronously, so the flag is
        // stored before finish runs.
        SharedPreferences.Editor editor = AppSettings.context.getSharedPreferences("userInfo", MODE_PRIVATE).edit();
        editor.putBoolean("hasShownSpeechRecognition", true);
        editor.commit();

        // Reusing the launching intent keeps its extras for the trainer.
        // FLAG_ACTIVITY_FORWARD_RESULT passes any result the trainer sets back to whoever started
        // this activity for result, and setFlags drops the intent's earlier flags.
        Intent intent = getIntent();
        intent.setClass(this, CydelixTrainerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // Finishing removes this screen, so back from the trainer does not return to the choice.
        finish();
    }
}
