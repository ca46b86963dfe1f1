/*
 * Fragment listing the user's favorite words and showing the second-page banner. onCreateView
 * inflates the layout and caches the list and banner views. onActivityCreated runs after it,
 * builds myUserData and the font, and hands those views to AdsManager through loadAd. loadFavorite
 * reloads the stored favorites into items and rebuilds the adapter, and each row's icon deletes
 * its word and calls loadFavorite again.
 */
package com.ralsario.myanmarenglish;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class UI_FAVORITE extends Fragment  implements AdapterView.OnItemClickListener {
	
	boolean error=false;
	String txt="";
	Word[] items=null;
	ListView listview=null;
	String groupid="";
	myUserData util=null;
	Typeface font=null;
	Activity  context=null;
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context= getActivity();
		util=new myUserData(context);
		 // Burmese font applied to every row's text.
		 font =Typeface.createFromAsset(context.getAssets(),"ZawgyiOneBurmese.ttf");
		 
		 loadAd();
	}
	
	AdsManager adsmanager=null;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layoutView = inflater.inflate(R.layout.favorite, container, false);
        listview=(ListView)layoutView.findViewById(R.id.listView1);
        listview.setOnItemClickListener(this);
        
        layoutbanner=(LinearLayout)layoutView.findViewById(R.id.layoutbanner2);
        
   	   adView=(AdView)layoutView.findViewById(R.id.adView);
		imggif=(ImageView)layoutView.findViewById(R.id.imggif);
        
	   	  try {
		      	// On first creation this runs before onActivityCreated, so context is still null
		      	// and is taken from the inflated view.
		      	if (context==null){
		      		context=(Activity)layoutView.getContext();
		      	}
		      	if (context!=null) font =Typeface.createFromAsset(context.getAssets(),"ZawgyiOneBurmese.ttf");
	   	  } catch (Exception err) {
	   		err.printStackTrace();
	 	} 

        return layoutView;
	}
	
	AdView adView=null;
	ImageView imggif=null;
	LinearLayout layoutbanner=null;
	/**
	 * The first call finds no adView in the manager, so it fetches the config; later calls reuse
	 * the static config and only redraw the page-2 banner.
	 */
	public void loadAd() {
		try {
			if (adsmanager==null) adsmanager=new AdsManager(context);
			if (adsmanager.adView==null){
				// true shows the banner as soon as the fetch ends; 2 selects activebanner2.
				adsmanager.getAdNotify(imggif , adView, layoutbanner,true,2);
			}else{
				adsmanager.showBannerAds(2);
			}
    	} catch (Exception err) {
			err.printStackTrace();
		}
		
	}
	
	Handler myHandleFavorite=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			CustomAdapter adap=new CustomAdapter(context);
			listview.setAdapter(adap);
		}
	};
	/**
	 * The adapter reads the outer items array, so items must be set before the adapter is created.
	 */
	public void loadFavorite(){
		if (util==null) util=new myUserData(context);
		items=util.loadFavorite(context);
		CustomAdapter adap=new CustomAdapter(context);
		listview.setAdapter(adap);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		final TextView lblmean = (TextView) v.findViewById(R.id.telnumber); 
		String txtmean=lblmean.getText().toString();
	}

	
	
	/**
	 * getCount and getItem use the outer items array, not ArrayAdapter's own list.
	 */
	class CustomAdapter extends ArrayAdapter<Word>{
		Activity context; 
		CustomAdapter(Activity context){ 
			super(context,R.layout.list_row,items); 
			this.context=context; 
		} 

		@Override 
		public int getCount() {
			return items.length;
		}

		@Override
		public Word getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override 
		public View getView(int position, View convertView, ViewGroup parent) { 
			// Reuses a recycled row when the list offers one, inflating list_row only when
			// convertView is null.
			View row=convertView;
			// Inflater object will help us convert xml into java object/view 
		
			if(row==null){ 
				//Inflate custom listLayout
				LayoutInflater inflater=context.getLayoutInflater(); 
				row=inflater.inflate(R.layout.list_row,null); 
			} 

			// Captured for the click handler so it deletes the word this row showed when built.
			final Word word=items[position]; 
			TextView title=(TextView) row.findViewById(R.id.title); 
			title.setText(items[position].key); 
			title.setTypeface(font);
			
			TextView lblmean=(TextView) row.findViewById(R.id.telnumber);
			lblmean.setText(items[position].mean);
			lblmean.setTypeface(font);
			final ImageView img=(ImageView) row.findViewById(R.id.imgfavoriteicon);
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					util.deleteFavorite(word, context);
					img.setImageResource(R.drawable.favoritesglay);
					// Reloading rebuilds the adapter from storage, so the deleted word's row
					// disappears.
					loadFavorite();
				}
			});
			return row;
		}
	} 
}
