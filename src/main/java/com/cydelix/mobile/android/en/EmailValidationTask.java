/*
 * Sends a validation email to the address in the activity's email input on a background thread. On
 * status 0 it shows a toast; otherwise it shows the response details in the error label, which a
 * HideErrorRunnable hides again after five seconds.
 */
package com.cydelix.mobile.android.en;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.model.EmailValidator;
import com.cydelix.mobile.android.eng.R;

final class EmailValidationTask extends AsyncTask<Void,Void,ApiResponse>
{
  final EmailValidationActivity activity;

  EmailValidationTask(EmailValidationActivity activity)
  {
    this.activity = activity;
  }
  
  protected final ApiResponse doInBackground(Void[] params)
  {
    return EmailValidator.sendValidationEmail(this.activity.emailInput.getText().toString());
  }

  protected final void onPostExecute(ApiResponse response)
  {
    super.onPostExecute(response);
    if (response.getStatus() == 0)
    {
      Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.email_validation_sent_toast), Toast.LENGTH_LONG).show();
    }
    else
    {
      TextView errorLabel = (TextView)this.activity.findViewById(R.id.errorLabel);
      errorLabel.setText(response.getDetails());
      errorLabel.setVisibility(View.VISIBLE);
      // onPostExecute runs on the main thread, so this Handler posts to the main looper. The delay
      // is 5000 ms.
      new Handler().postDelayed(new HideErrorRunnable(this, errorLabel), 5000L);
    }
  }
}
