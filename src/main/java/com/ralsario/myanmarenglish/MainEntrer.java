/*
 * Hosts the app's three pages in a ViewPager and builds one clickable tab view per adapter page,
 * each moving the pager to its own index. The dictionary and favourites fragments are held in
 * fields so that selecting page 0 or 1 can call into them. The tab row reads each title and icon
 * back from the adapter rather than from the local arrays.
 */
package com.ralsario.myanmarenglish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Launcher: three tabs (dictionary, favourites, about) in a ViewPager, with a row of MyTabLayout
 * tabs that switch the page.
 */
public class MainEntrer extends FragmentActivity {
	/**
	 * Read by onPageSelected; onAttachFragment may replace these before the null checks in
	 * onCreate run.
	 */
	MainActivity uiactivity=null;
	UI_FAVORITE uifavorite=null;
	ViewPager pager=null;
	ViewPagerAdapter adapter=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_entrer);
		// After a recreate, onAttachFragment has already set the fragments that were restored.
		if (uiactivity==null) uiactivity=new MainActivity();
		if (uifavorite==null) uifavorite=new UI_FAVORITE();
		
		CharSequence titles[]={getString(R.string.tab_dictionary),getString(R.string.tab_favorite),getString(R.string.tab_about)};
		int icons[]={R.drawable.tabdictionary,R.drawable.tabfavorite,R.drawable.tababout};
		// Passes 3 as the page count alongside three titles and three icons; the tab loop below is
		// bounded by adapter.getCount().
		adapter=new ViewPagerAdapter(getSupportFragmentManager(),titles,icons,3,this);
		pager=(ViewPager)findViewById(R.id.pager);
		pager.setAdapter(adapter);
		
		LinearLayout tabs=(LinearLayout)findViewById(R.id.tabs);
		for (int i=0;i<adapter.getCount();i++){
			ImageView icon=new ImageView(this);
			icon.setImageResource(adapter.getIcon(i));
			TextView title=new TextView(this);
			title.setText(adapter.getPageTitle(i));
			MyTabLayout tab=new MyTabLayout(this,icon,title);
			// Copied into a final local so each anonymous listener keeps its own index; the loop
			// variable i cannot be captured.
			final int page=i;
			tab.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			tabs.addView(tab);
		}
		
		// Page 0 reloads the dictionary's ad, page 1 reloads the saved words before its ad, and
		// page 2 calls nothing.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if (position==0){
					uiactivity.loadAd();
				}else if (position==1){
					uifavorite.loadFavorite();
					uifavorite.loadAd();
				}
			}
		});
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof MainActivity){
			uiactivity=(MainActivity)fragment;
		}else if (fragment instanceof UI_FAVORITE){
			uifavorite=(UI_FAVORITE)fragment;
		}
	}
}
