/*
 * Asks EmailValidator to refresh the validation state, passing the activity's application context.
 */
package com.cydelix.mobile.android.en;

import com.cydelix.mobile.android.en.model.EmailValidator;

final class ValidationRefreshRunnable implements Runnable
{
  ValidationRefreshRunnable(EmailValidationActivity activity)
  {
    this.activity = activity;
  }
  
  final EmailValidationActivity activity;
  
  @Override
public final void run() {
		EmailValidator.refresh(activity.getApplicationContext());
	}
}
