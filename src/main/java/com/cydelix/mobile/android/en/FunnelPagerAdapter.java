package com.cydelix.mobile.android.en;

import android.support.v4.app.Fragment;

final class FunnelPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
  public FunnelPagerAdapter(FunnelExistingUserActivity paramFunnelExistingUserActivity, android.support.v4.app.FragmentManager paramt)
  {
    super(paramt);
    this.activity = paramFunnelExistingUserActivity;
  }
  
  final FunnelExistingUserActivity activity;
  
  @Override
public final Fragment getItem(int paramInt)
  {
    Fragment localFragment = new FunnelInfoFragment(activity, paramInt);
    return localFragment;
  }
  
  @Override
public final int getCount() {
		// Must match the pages FunnelInfoFragment handles, 0 to 3. Higher positions would show
		// unset pages.
		return 4;
	}
}
