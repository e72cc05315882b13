/*
 * Supplies the funnel pager with four pages, creating a new FunnelInfoFragment for each requested
 * position and using the position as the page number.
 */
package com.cydelix.mobile.android.en;

import android.support.v4.app.Fragment;

final class FunnelPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
  public FunnelPagerAdapter(FunnelExistingUserActivity activity, android.support.v4.app.FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.activity = activity;
  }
  
  final FunnelExistingUserActivity activity;
  
  @Override
public final Fragment getItem(int position)
  {
    return new FunnelInfoFragment(activity, position);
  }
  
  @Override
public final int getCount() {
		// Must match the pages 0 to 3 that FunnelInfoFragment handles.
		return 4;
	}
}
