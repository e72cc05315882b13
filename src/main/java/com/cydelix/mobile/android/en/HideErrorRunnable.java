/*
 * Runs later on the main thread to hide an error label that EmailValidationTask made visible.
 */
package com.cydelix.mobile.android.en;

import android.view.View;
import android.widget.TextView;

final class HideErrorRunnable implements Runnable {
	
	final TextView errorView;
    final EmailValidationTask parentTask;
    
    HideErrorRunnable(EmailValidationTask parentTask, TextView errorView)
    {
      this.parentTask = parentTask;
      this.errorView = errorView;
    }
    
    public final void run()
    {
      // GONE also gives up the label's layout space.
      this.errorView.setVisibility(View.GONE);
    }
  }
