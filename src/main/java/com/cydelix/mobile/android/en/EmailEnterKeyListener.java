package com.cydelix.mobile.android.en;

import android.view.KeyEvent;
import android.view.View;

/**
 * Sends Enter and d-pad center to the activity's onClick, passing the view that received the key.
 */
final class EmailEnterKeyListener implements View.OnKeyListener {
    final EmailValidationActivity activity;
    
    EmailEnterKeyListener(EmailValidationActivity paramEmailValidationActivity)
    {
      this.activity = paramEmailValidationActivity;
    }
    
    @Override
	public final boolean onKey(View paramView, int keyCode, KeyEvent paramKeyEvent)
    {
      boolean bool;
      // enter or d-pad center key pressed down
      if (((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) && (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN))
      {
        this.activity.onClick(paramView);
        // Returning true consumes the key event so no other handler receives it.
        bool = true;
      }
      else
      {
        bool = false;
      }
      return bool;
    }
  }
