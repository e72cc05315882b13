/*
 * Renders one page of the existing-user funnel, chosen by the page number. Pages 0 to 2 show an
 * image and hide the buttons, while page 3 hides the image and shows two buttons whose clicks go
 * to the activity. The page number is saved in the instance state, and the activity is taken again
 * from getActivity() in onCreate. Because of this, a fragment re-created through the no-argument
 * constructor gets both values back.
 */
package com.cydelix.mobile.android.en;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydelix.mobile.android.eng.R;

public final class FunnelInfoFragment extends Fragment
{
  public FunnelInfoFragment(FunnelExistingUserActivity activity, int pageNumber)
  {
    this.activity = activity;
    this.page = pageNumber;
  }

  /** Used by the framework when it re-creates the fragment; onCreate restores page and activity. */
  public FunnelInfoFragment()
  {
  }
  
  FunnelExistingUserActivity activity;
  private int page = 0;

  public final void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Stored under "page" and read back under the same key in onCreate.
    outState.putInt("page", page);
  }
  
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // On first creation the bundle is null, so the page from the constructor is kept.
    if (savedInstanceState != null) {
      page = savedInstanceState.getInt("page");
    }
    // Replaces any activity given to the constructor with the one the fragment is now attached to.
    // The cast fails if that activity is not a FunnelExistingUserActivity.
    activity = (FunnelExistingUserActivity) getActivity();
  }
  
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.funnel_existing_user_info_item, container, false);
    
    ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
    View buttons = view.findViewById(R.id.buttonContainer);
    
    // A page outside 0 to 3 matches no case and keeps the layout's own image and button
    // visibility.
    switch(page){
    case 0:
    	imageView.setImageDrawable(getResources().getDrawable(R.drawable.funnel1));
    	buttons.setVisibility(View.GONE);
    	break;
    case 1:
    	imageView.setImageDrawable(getResources().getDrawable(R.drawable.funnel2));
    	buttons.setVisibility(View.GONE);
    	break;
    case 2:
    	imageView.setImageDrawable(getResources().getDrawable(R.drawable.funnel3)); 
    	buttons.setVisibility(View.GONE);
    	break;
    case 3:
    	imageView.setVisibility(View.GONE);
    	buttons.setVisibility(View.VISIBLE);
    	View button1 = buttons.findViewById(R.id.freeWordsButton);
    	// Both buttons share the activity as their click listener, so the activity tells them
    	// apart by the view it receives.
    	button1.setOnClickListener(activity);
    	View button2 = buttons.findViewById(R.id.freeNewLessonButton);
    	button2.setOnClickListener(activity);
    	break;
    }
    return view;
  }
}
