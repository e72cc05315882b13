package com.cydelix.mobile.android.en;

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
      // 8 is View.GONE, so the label also gives up its layout space.
      this.errorView.setVisibility(8);
    }
  }
