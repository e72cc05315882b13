/*
 * Delays selecting a language until an animation ends. onAnimationEnd hands the package given at
 * construction to the activity's selectLearningLanguage, and the start and repeat callbacks do
 * nothing.
 */
package com.cydelix.mobile.android.en;

import android.view.animation.Animation;

import com.cydelix.mobile.android.en.model.DownloadedPackage;

final class LanguageAnimationListener implements Animation.AnimationListener
{
  LanguageAnimationListener(FunnelLanguageSelectionActivity activity, DownloadedPackage language)
  {
    this.activity = activity;
    this.language = language;
  }
  
  final FunnelLanguageSelectionActivity activity;
  final DownloadedPackage language;
  
  public final void onAnimationEnd(Animation animation)
  {
	  activity.selectLearningLanguage(this.language);
  }
  
  public final void onAnimationRepeat(Animation animation)
  {
  }
  
  public final void onAnimationStart(Animation animation)
  {
  }
}
