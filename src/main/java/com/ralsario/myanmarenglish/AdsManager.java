/*
 * Drives the app's interstitial and banner ads from settings fetched at run time, kept in static
 * fields shared by every instance. getAdNotify stores the target views and starts a thread that
 * downloads a comma-separated config, parses it into the statics and posts to a Handler. The
 * Handler then calls showBannerAds to pick the banner for the page. For interstitials,
 * loadInterstitialAd counts a click and requests an ad when none is cached, then showCachedAds
 * decides from that count whether to show it, so they are meant to be called in that order.
 */
package com.ralsario.myanmarenglish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;

public class AdsManager {
	/**
	 * Banner type for page 1: 1 shows the custom image, 2 an AdMob banner, 4 leaves the views
	 * unchanged, and any other value hides all banner views.
	 */
	public static int activeAd=0;
	public static String titleAd;
	public static String detailAd;
	public static String urlAd;
	/**
	 * With firstshowad, sets when showCachedAds shows: with the defaults 5 and 1, clicks 1, 5, 10,
	 * 15 and so on qualify.
	 */
	public static int countshowad=5;
	public static int firstshowad=1;
	/**
	 * Static, so clicks counted by every instance add to one total.
	 */
	public static int countclick=0;
	/**
	 * Banner type used by showBannerAds for any page other than 1, with the same codes as
	 * activeAd.
	 */
	public static int activebanner2=0;
	/**
	 * Interstitial source; only 0 leads to loading or showing an AdMob interstitial.
	 */
	public static int activeAdFrom=0;

	private InterstitialAd mInterstitialAd;
	
	int activebanner1=0;
	int pageIndex=1;
	Activity act=null;
	ImageView imggif=null;
	AdView adView=null;
	LinearLayout layoutbanner=null;
	boolean isShowNow=true;
	
	public AdsManager(Activity act){
		this.act=act;
		
		mInterstitialAd = new InterstitialAd(act);
	    mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    
	    mInterstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	            // Marks an ad as ready so loadInterstitialAd skips a new request until
	            // showCachedAds clears the flag.
	            iscached = true;
	        }

	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	        	
	        }

	        @Override
	        public void onAdOpened() {
	        }

	        @Override
	        public void onAdLeftApplication() {
	        }

	        @Override
	        public void onAdClosed() {
	        }
	    });
	}
	public void close(){
	}
	
	public void loadInterstitialAd(){
		countclick+=1;
		try {
			if (activeAdFrom==0){ //cached ads
				if (!iscached){
					mInterstitialAd.loadAd(new AdRequest.Builder().build());
				}
			}else if (activeAdFrom==1){
				
			}else if (activeAdFrom==2){
				
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
	
	boolean iscached=false;
	public void showCachedAds(){
		System.out.println("iscached="+iscached+",countclick="+countclick+",firstshowad="+firstshowad+",countshowad="+countshowad);
		 try {
			  // A countshowad of 0 makes the modulo throw, which the catch below logs, unless
			  // countclick already equals firstshowad.
			  if (countclick==firstshowad || countclick%countshowad==0){
				  if (activeAdFrom==0){ //cached ads
				         if (mInterstitialAd.isLoaded()) {
				                mInterstitialAd.show();
				         }
				      // Cleared even when no ad was loaded, so the next loadInterstitialAd call
				      // requests a fresh one.
				      iscached=false;
				  }else if (activeAdFrom==1){
					  
				  }else if (activeAdFrom==2){
					  
				  }
			  }
	        
	    } catch (Exception err) {
	    	System.out.println("show cached error ");
	        err.printStackTrace();
	    }
		 
	}
	
	
	
	
	/**
	 * Values go into fields because the Handler reads them later, after the fetch ends; only the
	 * network call runs off the calling thread.
	 */
	public void getAdNotify(ImageView imggif,AdView adView,LinearLayout layoutbanner,boolean isShowNow,int pageIndex){
		this.pageIndex=pageIndex;
		this.imggif=imggif;
		this.adView=adView;
		this.layoutbanner=layoutbanner;
		this.isShowNow=isShowNow;
		
		Thread t=new Thread(myThreadGetAdNoti);
		t.start();
	}
	
	private Runnable myThreadGetAdNoti=new Runnable() {
		
		@Override
		public void run() {
			String url="https://www.adserver.example/product/getadnotifymyendict.php?locale="+Utils.LOCALE;
			byte[] data = Utils.gethttpByte(url);
			// Reset only after a failed fetch, so that the first-page banner falls to the hidden
			// branch: a reset at the start hid the banner that the other page's fetch had parsed.
			if (data==null) activeAd=0;
			if (data!=null) {
			try {
				String str=new String(data, "UTF-8");
				System.out.println("str="+str);
				
				// Fields in order: title, detail (image URL for the custom banner), click URL,
				// activeAd, countshowad, firstshowad, activebanner2, activeAdFrom; the last four may
				// be absent and keep their values. A parse failure keeps the fields already set and
				// skips the notify.
				String[] arr=str.split(",");
				System.out.println("arr len="+arr.length);
				// Fewer than four fields changes nothing and sends no notify, so earlier values
				// and views stay as they were.
				if (arr!=null && arr.length>3){
					titleAd=arr[0];
					detailAd=arr[1];
					urlAd=arr[2];
					activeAd=Integer.parseInt(arr[3].trim());
					if (arr.length>4) countshowad=Integer.parseInt(arr[4].trim());
					if (arr.length>5) firstshowad=Integer.parseInt(arr[5].trim());
					if (arr.length>6) activebanner2=Integer.parseInt(arr[6].trim());
					if (arr.length>7) activeAdFrom=Integer.parseInt(arr[7].trim());
					
					// Below API 15, banner type 4 becomes AdMob (2) and interstitial source 2
					// becomes 0.
					if (Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
						if (activeAd==4){
							activeAd=2;
						}
						if (activeAdFrom==2){
							activeAdFrom=0;
						}
					}
					
					// Hands control back to the Handler's thread, since views may only be changed
					// there.
					myHandleNotify.sendMessage(myHandleNotify.obtainMessage());
				}
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
	};
	
	/**
	 * Created with no Looper argument, so handleMessage runs on the thread that built this
	 * AdsManager.
	 */
	Handler myHandleNotify=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if (isShowNow) showBannerAds(pageIndex);
		}
	};
	
	/**
	 * Stays true after any banner load failure, so later showBannerAds calls hide the banner right
	 * after requesting one.
	 */
	boolean aderror=false;
	
	
	public void showBannerAds(int pageIndex) {
		System.out.println("activieAd=="+activeAd);
		int sel=0;
		// Example: pageIndex 2 with activebanner2 at 1 shows the GIF from detailAd, while
		// pageIndex 1 uses activeAd.
		if (pageIndex==1){
			sel=activeAd;
		}else{
			sel=activebanner2;
		}
		if (sel==1){//ads custom
			Ion.with(imggif)
		    .error(android.R.drawable.alert_dark_frame)
		    .animateGif(AnimateGifMode.ANIMATE)
		    .load(detailAd);
			
		    imggif.setVisibility(View.VISIBLE);
			adView.setVisibility(View.GONE);
			layoutbanner.setVisibility(View.GONE);
			imggif.setSelected(true);
			// A tap opens urlAd with an ACTION_VIEW intent.
			imggif.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(urlAd);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					act.startActivity(intent);
				}
			});
		}else if(sel==2){ //admob
			imggif.setVisibility(View.GONE);
			layoutbanner.setVisibility(View.VISIBLE);
			adView.setVisibility(View.VISIBLE);
			 AdRequest adRequest = new AdRequest.Builder().build();
			 // Set before loadAd so an asynchronous failure hides the banner and its layout.
			 adView.setAdListener(new ToastAdListener(act){
				 @Override
				 public void onAdFailedToLoad(int errorCode){
					 super.onAdFailedToLoad(errorCode);
					 aderror=true;
					 layoutbanner.setVisibility(View.GONE);
					 adView.setVisibility(View.GONE);
				 }
			 });
			 adView.loadAd(adRequest);
			 System.out.println("show adView");
			 // loadAd returns before the result, so this sees only failures from earlier requests.
			 if (aderror){
				 layoutbanner.setVisibility(View.GONE);
					adView.setVisibility(View.GONE);
			 }
		}else if (sel==3){
			imggif.setVisibility(View.GONE);
			adView.setVisibility(View.GONE);
			layoutbanner.setVisibility(View.GONE);
			System.out.println("show 360");
		}else if (sel==4){
		}else{
			imggif.setVisibility(View.GONE);
			if (adView!=null) adView.setVisibility(View.GONE);
			layoutbanner.setVisibility(View.GONE);
		}
		
	
	}
	
}
