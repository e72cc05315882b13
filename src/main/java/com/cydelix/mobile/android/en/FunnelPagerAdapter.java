package com.cydelix.mobile.android.en;

import android.support.v4.app.Fragment;

final class FunnelPagerAdapter extends android.support.v4.app.ac
{
  public FunnelPagerAdapter(FunnelExistingUserActivity paramFunnelExistingUserActivity, android.support.v4.app.t paramt)
  {
    super(paramt);
    this.activity = paramFunnelExistingUserActivity;
  }
  
  final FunnelExistingUserActivity activity;
  
  @Override
public final Fragment a(int paramInt)
  {
    Fragment localFragment = new FunnelInfoFragment(activity, paramInt);
    return localFragment;
  }
  
  @Override
public final int b() {
		// Must match the pages FunnelInfoFragment handles, 0 to 3. Higher positions would show
		// unset pages.
		return 4;
	}
}
