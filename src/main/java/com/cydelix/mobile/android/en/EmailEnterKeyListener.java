/*
 * Treats an Enter or D-pad center key-down on the view as a click and sends it to the activity's
 * onClick.
 */
package com.cydelix.mobile.android.en;

import android.view.KeyEvent;
import android.view.View;

final class EmailEnterKeyListener implements View.OnKeyListener {
    final EmailValidationActivity activity;
    
    EmailEnterKeyListener(EmailValidationActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
	public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
      // enter or d-pad center key pressed down
      if (((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) && (event.getAction() == KeyEvent.ACTION_DOWN))
      {
        this.activity.onClick(view);
        // Returning true consumes the key-down. Key-ups and other keys return false, so the view
        // still handles them.
        return true;
      }
      return false;
    }
  }
