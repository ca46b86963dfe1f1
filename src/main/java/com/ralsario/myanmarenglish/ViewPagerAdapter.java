package com.ralsario.myanmarenglish;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	  CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
	  int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created
	  MainEntrer context=null;
	  int iconresource[]=null;
	// Build a Constructor and assign the passed Values to appropriate values in the class

	  public ViewPagerAdapter(FragmentManager fm,CharSequence mTitles[], int icon[],int mNumbOfTabs,MainEntrer context) {
	      super(fm);
	      this.Titles = mTitles;
	      this.NumbOfTabs = mNumbOfTabs;
	      this.context=context;
	      this.iconresource=icon;
	   
	  }
	  
	  
	//This method return the fragment for the every position in the View Pager
	  @Override
	  public Fragment getItem(int position) {
	 
	      // Positions 0 and 1 always return the same fragment objects held by MainEntrer. Any
	      // later position creates a new UI_ABOUT on every call.
	      if(position == 0) // if the position is 0 we are returning the First tab
	      {
	           return  context.uiactivity;
	      }else if (position==1){
	    	  return context.uifavorite;
	      }else             // any other position gets the about tab
	      {
	    	  return new UI_ABOUT();
	      }
	 
	  }
	  
	  
	  /**
	   * No bounds check: the icon and title arrays need at least NumbOfTabs entries.
	   */
	  public int getIcon(int posi){
		  return iconresource[posi];
	  }
	 
	  // This method return the titles for the Tabs in the Tab Strip
	 
	  @Override
	  public CharSequence getPageTitle(int position) {
	      return Titles[position];
	  }
	 
	   // This method return the Number of tabs for the tabs Strip
	 
	  @Override
	public int getCount() {
	      return NumbOfTabs;
	  }
	 
	
	  
	}
