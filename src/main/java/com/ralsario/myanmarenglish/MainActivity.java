/*
 * Shows a bilingual dictionary screen backed by two tab-separated text assets, with one entry per
 * line and the headword before the first tab. Typing two characters starts LoadTwo on a worker
 * thread. It collects every entry with that prefix into words, then posts to myHandleKeyTwo, which
 * fills the list and shows an exact match on the UI thread. When nothing is loaded yet, search
 * falls back to SearchText, a full scan for one headword whose result arrives through
 * myHandleSearchText. The screen also marks favorites, speaks words with TextToSpeech or an online
 * speech fallback, and fetches a picture for the current key from a remote service.
 */
package com.ralsario.myanmarenglish;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimerTask;

public class MainActivity extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,View.OnKeyListener {
	
	/**
	 * The first character of a key picks the asset: a Latin letter or digit opens enmymean.txt and
	 * sets isEnglish; anything else opens myenmean.txt.
	 */
	public static final String ENGLISH_CHAR="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
	private  ProgressDialog dialog;
	String appcode ="";
	String thisappcode ="myenglish1";
	boolean initState=false;
	boolean needInstallTTS=false;
 	private static final int CLEAR = Menu.FIRST;
	private static final int EXIT = Menu.FIRST+1;
 	
 	public static final int LOADCODE=101;

 	public static int activebanner2=0;
	LinearLayout layoutResult=null;
	AutoCompleteTextView txtkey=null;
	ImageView cmdFind=null;
	ImageView imgclear=null;
	ImageView imgfavorite=null;
 	myUserData util=null;
	ListView listword=null;
	TextView lblresult=null;
	/**
	 * Holds the entries for the current two-character prefix, in file order. LoadTwo replaces the
	 * whole array, and myHandleKeyTwo shows it in listword.
	 */
	Word[] words=null;
	AdView adView=null;
	ImageView imggif=null;
	LinearLayout layoutbanner=null;
	int myProgress=0;
	int step=1;
	 boolean loadfinish=false;
	/**
	 * True while LoadTwo is running and cleared by myHandleKeyTwo, so search does not start
	 * SearchText while the prefix list is still loading.
	 */
	boolean loading=false;
	Typeface font=null;
	public static final String NOTI_AD="MyNotiAd";
	public static final String NOTI_AD_DAY="MyNotiAdDay";
 	boolean isloadAd=false;
  	  boolean isshowfirst=false;
	ImageView imgsound=null;
 	boolean isback=false;
  	ImageView imgphoto=null;
  	Button btnshow=null;
  	AdsManager adsmanager=null;
  		
	Activity context=null;
	/**
	 * Runs after onCreateView, so the views it styles already exist. It builds the search spinner
	 * dialog, loads the Burmese font and starts the first prefix load. It also creates the
	 * TextToSpeech engine and the ads banner.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	   
		context=getActivity();
	    dialog = new ProgressDialog(context);
		  dialog.setMessage("Search...");
		  dialog.setCancelable( false );
		  dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		  dialog.setMax(100);
		  
		  util=new myUserData(context);
		  
 		// Sets the prefix for the first background load to a string resource, before the user has
 		// typed anything.
 		keytwo=getString(R.string.korkai);
		  
		font = Typeface.createFromAsset(context.getAssets(), "ZawgyiOneBurmese.ttf");
		 lblresult.setTypeface(font);
		 txtkey.setTypeface(font);
 		 // Loads the first prefix list off the UI thread; the list appears when myHandleKeyTwo
 		 // receives LoadTwo's message.
 		 Thread t=new Thread(myThreadKeyTwo);
           t.start();
  		boolean connected=checkConnection(context);
		
		if(!connected){
			btnshow.setVisibility(View.GONE);
 		}
 		 try{
		  if(tts==null){
	 
			 // setLanguage runs only once the engine reports it is initialised; speakOut can be
			 // called before that.
			 tts=new TextToSpeech(context, new TextToSpeech.OnInitListener() {
					public void onInit(int status) {
						tts.setLanguage(Locale.US);
					}
				});
		  }
		 }catch(Exception err){
			 err.printStackTrace();
		 }
		 
 					try{
 						 
							// Failures while setting up ads are caught and printed, so the screen
							// still opens without a banner.
							adsmanager=new AdsManager(context);
							adsmanager.getAdNotify(imggif,adView,layoutbanner,true, 1);
 						 
					}catch(Exception err){
						err.printStackTrace();
					}
 		
		
	}
	
	/**
	 * Inflates the layout, keeps references to every widget and routes clicks, list taps and key
	 * presses to this fragment. The TextWatcher added here drives loading and list scrolling as
	 * the user types.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layoutView=inflater.inflate(R.layout.activity_e_dict, container,false);
		
		cmdFind=(ImageView) layoutView.findViewById(R.id.imgfind);
		 imgfavorite=(ImageView) layoutView.findViewById(R.id.imgfavorite);
		 imgclear=(ImageView) layoutView.findViewById(R.id.imgclear);
 		 lblresult=(TextView) layoutView.findViewById(R.id.lblresult);
		 txtkey=(AutoCompleteTextView) layoutView.findViewById(R.id.txtkey);
		 layoutResult=(LinearLayout) layoutView.findViewById(R.id.layoutresult);
		 listword=(ListView) layoutView.findViewById(R.id.listViewWord);
		 layoutbanner=(LinearLayout) layoutView.findViewById(R.id.layoutbanner1);
		 adView=(AdView) layoutView.findViewById(R.id.adView);
		 imggif=(ImageView) layoutView.findViewById(R.id.imggif);
		 btnshow=(Button) layoutView.findViewById(R.id.btnshow);
		 btnshow.setOnClickListener(this);
		 
		 imgphoto=(ImageView) layoutView.findViewById(R.id.imgphoto);
		 imgphoto.setOnClickListener(this);
		 
		 btnshow.setVisibility(View.GONE);
	        imgphoto.setVisibility(View.GONE);
		 
 	 	 imgsound=(ImageView) layoutView.findViewById(R.id.imgsound);
 	 	 imgsound.setOnClickListener(this);
 	 	 
 		 // onCreateView runs before onActivityCreated, so context is normally still null here and
 		 // is taken from the inflated view; the cast assumes that view's context is an Activity.
 		 try{
			 if(context==null)
			 context=(Activity)layoutView.getContext();
		 }catch(Exception err){
			 err.printStackTrace();
		 }
	
		 listword.setOnItemClickListener(this);
		 
		 cmdFind.setOnClickListener(this);
		 
		 imgfavorite.setOnClickListener(this);
		 imgclear.setOnClickListener(this);
		 
		 txtkey.setOnKeyListener(this);
		 
		 // Reacts to each edit by length. Two characters reload the prefix list, fewer than two
		 // drop it, and more than two scroll the loaded list. For example, typing "a", "ap", "app"
		 // clears words, loads every "ap" entry, then selects the first key starting with "app".
		 txtkey.addTextChangedListener(new TextWatcher(){
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
		 					if(!isempty(txtkey.getText().toString())){
		 						   
		 				 	    String key=txtkey.getText().toString();
		 				 	    
		 				 	    // The length test uses the untrimmed text, but keytwo is trimmed,
		 				 	    // so "a " loads with the one-character prefix "a".
		 				 	    if(key.length()==2){
		 				 	    	
		 					 		keytwo=txtkey.getText().toString();
		 			 	       	  keytwo=keytwo.trim();
		 				 	
		 				 		Thread t=new Thread(myThreadKeyTwo);
		 				           t.start();
		 				 		
		 				 	    }else if(key.length()<2){
		 				 	    	  // Drops the stale list so that a search with one character
		 				 	    	  // falls through to SearchText instead of matching old
		 				 	    	  // entries.
		 				 	    	  if(words!=null){
		 				 	    		  
		 				 	    		  words=null;
		 				 	    	  } 
		 				 	    }
 				 	    	// findPosition compares case-sensitively, while LoadTwo lowercases
 				 	    	// English lines only for matching and keeps the original headword
 				 	    	// text.
 				 	    	if(key.length()>2){
		 				 	    	
		 				 	       findPosition(key);
		 				 	    } 
		 					}
		 					
 				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
 		return layoutView;
	}
	/**
	 * Reuses the existing AdsManager. It requests a fresh banner only when the manager has no
	 * AdView yet; otherwise it shows the banner it already has.
	 */
	public void loadAd(){
		
 		try{
			 if(adsmanager==null){
				 
				adsmanager=new AdsManager(context);
			 }
			 
			 if(adsmanager.adView==null){
				 
				 adsmanager.getAdNotify(imggif,adView,layoutbanner,true, 1);
				 
			 }else
				 
			   adsmanager.showBannerAds(1);
 		 
		}catch(Exception err){
			err.printStackTrace();
		}
	}
	
	/**
	 * Returns the day of the month for the device's time zone, from 1 to 31.
	 */
	public static int getSystemDay(){
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int day=cal.get(Calendar.DAY_OF_MONTH);
		return day;
	}
	
/**
 * Releases the ad manager, clears the entry array and shuts the speech engine down before the
 * fragment is destroyed.
 */
@Override
public void onDestroy(){
	if(adsmanager!=null)
		   adsmanager.close();
	if(words!=null){
		for(int i=0;i<words.length;i++)
		 {
			 words[i]=null;
		 }
		word=null;
	}
	listword=null;
	if(tts!=null)
	tts.shutdown();
	super.onDestroy();
}


/**
 * Selects the first loaded entry whose key starts with the typed text and makes it the current
 * key. Nothing happens when no entry matches or no list is loaded.
 */
public void findPosition(String key){
	if(words!=null){
		for(int i=0;i<words.length;i++){
	    
			 if(words[i]!=null){
				 
			 if( words[i].key!=null && 
				words[i].key.startsWith(key)){
				   
 				   listword.setSelection(i);
 				  this.key=words[i].key;
				   return;
			   }
			 }
			   
			 }
	}
	
}

/**
 * Handles the search, clear, favorite, speak, show-picture and picture-tap controls, matching the
 * clicked view by reference.
 */
public void onClick(View v){
	
	if(v==cmdFind){
		// getCurrentFocus is dereferenced directly, so this assumes a view in the window has focus
		// when the search icon is tapped.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(context.getCurrentFocus()
				.getWindowToken(), 0);
		
		imgphoto.setVisibility(View.GONE);
  		btnshow.setVisibility(View.GONE);
		
	if(!isempty(txtkey.getText().toString())){
		  boolean connected=checkConnection(context);
			
			if(!connected){
				 btnshow.setVisibility(View.GONE);
		 		}else{
		 			btnshow.setVisibility(View.GONE);
		 		}
		  
		 key=txtkey.getText().toString();
		 key=key.trim();
		 // Marks a pending search so that myHandleKeyTwo dismisses the spinner if search has to
		 // wait for a load in progress.
		 searching=true;
		 search(key);
         adsmanager.loadInterstitialAd();
         adsmanager.showCachedAds();
 		}
 	}else if(v==imgclear){
		 txtkey.setText("");
		 
		 lblresult.setText("");
 		 imgphoto.setVisibility(View.GONE);
		 btnshow.setVisibility(View.GONE);

  	 }else if(v==imgfavorite){
		  // word is the entry last shown by a search or list tap; without one, the favorite icon
		  // does nothing.
		  if(word!=null){
			if(util==null)  util=new myUserData(context);
			  util.addFavorite(word);
			  imgfavorite.setImageResource(R.drawable.favoriteyellow48);
 		  }
 	  }
	 
	  
	  else if(v==imgsound){
		  
 		 try{
			 String key="";
 			 // When the loaded file is English-first, the typed key is spoken. Otherwise the
 			 // meaning shown in lblresult is spoken, because that side holds the English text.
 			 if(isEnglish){
 				key=txtkey.getText().toString();
 				
 			 }else{
 				
 				key=lblresult.getText().toString();
 				
 				
 			
 			}
 			key=key.trim();
 			if(key.length()>0)
 			speakOut(key);
 			
 			
 			}catch(Exception err){
			 err.printStackTrace();
		 }
	  }else if(v==btnshow){
		
		    
			 // The picture search needs a network. Offline it shows a message instead; online it
			 // starts searchImage on a worker thread and shows a loading image until myHandlePhoto
			 // replaces it.
			 boolean connected=checkConnection(context);
		 		
			
		  if(!connected){
			  
			  showInfoDialog(getString(R.string.showimageneedinternetconnection),"Attention",context);
	   				 	    		
		  }else{
			  
			  Thread t=new Thread(){
		 			public void run(){
				
		 				searchImage(key);					    		
		 			}
		 		};
		 		t.start();
		 		
		 		imgphoto.setImageResource(R.drawable.loadingplz);
		 		

		 		imgphoto.setVisibility(View.VISIBLE);
		 		btnshow.setVisibility(View.GONE);
	
				adsmanager.loadInterstitialAd();
	            adsmanager.showCachedAds();
		 		
		  }
		  
	  }else if(v==imgphoto){
		 
		  
		  // Sends the downloaded image bytes to PictureViewer in a bundle under "picture"; before
		  // any download succeeds, the tap is ignored.
		  if(bpicture!=null){
			  
			    Bundle bundle=new Bundle();
				bundle.putByteArray("picture", bpicture);
				
	 			Intent ipicture= new Intent(context, PictureViewer.class);
	 			ipicture.putExtras(bundle);
	 			startActivity(ipicture);
		  }
		 
	  }
	  
}

/**
 * Finds an exact headword match in the loaded list, ignoring case, and selects that row. It
 * returns null when nothing matches or no list is loaded.
 */
public Word Search(String key){
	Word match=null;
	 if(words!=null){
	for(int i=0;i<words.length;i++)
	 {
		 if(words[i].key.equalsIgnoreCase(key)){
			 listword.setSelection(i);
			 match=words[i]; 
			 break;
		 }
	 }}
	 return match;
}

/**
 * Answers from the loaded list when one exists. Otherwise it shows the spinner and scans the whole
 * file on a worker thread.
 */
public void search(String key) {
  	 // With a list present, a miss still falls back to SearchText, because the list covers only
  	 // one two-character prefix.
  	 if(words!=null && words.length!=0){
 		try{
  			word=Search(key);
  			if(word!=null){
  				lblresult.setTextColor(Color.BLACK);
  				lblresult.setText(word.mean);
  				if(util==null)  util=new myUserData(context);
				 if(!util.isFavorite(word)){
				   imgfavorite.setImageResource(R.drawable.favoritesglay);
			   	 } else{imgfavorite.setImageResource(R.drawable.favoriteyellow48);}
				 
				 boolean connected=checkConnection(context);
					
					if(!connected){
						 btnshow.setVisibility(View.GONE);
				 		}else{
				 			btnshow.setVisibility(View.GONE);
				 		} 
  			}else{
  				
    				 dialog.show();
    				   Thread t=new Thread(myThreadSearchText);
    				    t.start();
    				  
    		   }}
 		catch (Exception ioe) {
 			ioe.printStackTrace();
 		}
		   
	 }else{
		 
		   // While LoadTwo is still running, no scan starts; the open spinner is closed by
		   // myHandleKeyTwo, which then does the exact lookup itself.
		   dialog.show();
		   if(!loading){
	   Thread t=new Thread(myThreadSearchText);
	    t.start();
		   }
	 }

 }
/**
 * Treats null, an empty string, one or two spaces, and the word "null" in any case as empty; three
 * spaces count as text.
 */
public static boolean isempty(String text){
	return ((text==null) || (text.equals(""))|| (text.equals(" ")) ||
		(text.equals("  "))|| text.equalsIgnoreCase("null"));
}

 	  /**
 	   * Current headword, shared with the worker threads: SearchText and searchImage read it when
 	   * they start.
 	   */
 	  String key="";
	  Word word=null;
	  /**
	   * Set by whichever loader ran last, and read by the speak button to decide which text holds
	   * English.
	   */
	  boolean isEnglish=false;
	  boolean found=false;
	  Word resultWord=null;
	/**
	 * Shows the tapped entry and copies its key into the search box. Setting the text triggers the
	 * TextWatcher, so a two-character key reloads the list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		word=(Word) listword.getItemAtPosition(position);
	       if(word!=null){
	        String str=word.key;
		   key=str;
		   System.out.println("click ="+str);
 		    // The comparison skips setText when the box already holds the key, which avoids
 		    // another round through the TextWatcher.
 		    if(!txtkey.getText().toString().equals(str))
 		    	txtkey.setText(str);
 		    try{
				  if(word!=null){
					  lblresult.setTextColor(Color.BLACK);
					  lblresult.setText(word.mean);
					  if(util==null)  util=new myUserData(context);
					 	if(!util.isFavorite(word)){
					   imgfavorite.setImageResource(R.drawable.favoritesglay);
				   	 } else{imgfavorite.setImageResource(R.drawable.favoriteyellow48);} 
					 	imgphoto.setVisibility(View.GONE);
					 	
					 	boolean connected=checkConnection(context);
						
						if(!connected){
							 btnshow.setVisibility(View.GONE);
					 		}else{
					 			btnshow.setVisibility(View.GONE);
					 		} 
				 }
			}catch (Exception ioe) {
				ioe.printStackTrace();
		 	}
     
   }
  }
	
	boolean searching=false;
	/**
	 * Enter hides the keyboard on both key down and key up, but searches only on key down.
	 * Returning true consumes both events, so the box gets no newline.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean isKeyProcess=false;
		if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER ){
	 			
				 	
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(context.getCurrentFocus()
							.getWindowToken(), 0);
				
				 if(event.getAction()==KeyEvent.ACTION_DOWN && !isempty(txtkey.getText().toString())){
					  boolean connected=checkConnection(context);
						
						if(!connected){
							 btnshow.setVisibility(View.GONE);
					 		}else{
					 			btnshow.setVisibility(View.GONE);
					 		}
					   imgphoto.setVisibility(View.GONE);
				 key=txtkey.getText().toString();
				 key=key.trim();
 				 searching=true;
 				 search(key);
 				 adsmanager.loadInterstitialAd();
		          adsmanager.showCachedAds();
 				}
			return true;
		}else if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			
				// Back closes the host activity and returns false, so the key is still passed on.
				isback=true;
 				context.finish();
 				return isKeyProcess;
			 
			 
		}else if(v==txtkey){
			
		}
		return isKeyProcess; 

 	}
	String keytwo="";
	/**
	 * Reads the asset chosen by the key's first character and keeps the consecutive lines that
	 * start with key. It stops at the first line that does not match once a match has been seen,
	 * so it assumes matching headwords are grouped together in the file. It is synchronized, so
	 * overlapping prefix loads run one after another.
	 */
	public synchronized void LoadTwo(String key){
		loading=true;
		
 		found=false;
		System.gc();
		
		InputStream is=null;
		
		java.util.Vector<Word> v=new java.util.Vector<Word>();
		try{
 			 System.out.println("key="+key);
    		 // An empty key throws here; the catch prints it and the method still finishes with an
    		 // empty words array and posts its message.
    		 char ch=key.charAt(0);
 
   			 String strCh=String.valueOf(ch);
   			 System.out.println("strCh="+strCh);
   			 
   			 if(ENGLISH_CHAR.indexOf(strCh)!=-1){ 
 				System.out.println("isenglish=true");  
   				isEnglish=true;
   			    is=context.getAssets().open("enmymean.txt");
 				System.out.println("open en");   
   			 }else{
 				 
 				System.out.println("isenglish=false");  
 				 isEnglish=false;
 			is=context.getAssets().open("myenmean.txt");
 			System.out.println("open th");
   			 }
 			
   			
   			 	InputStreamReader isr = new  InputStreamReader(is, "UTF-8");
		    	BufferedReader reader = new BufferedReader(isr);
		    if(is!=null){
		    	String line="";
		    	 while(( line= reader.readLine()) != null){
  					// Lines shorter than three characters are skipped, since they cannot hold a
  					// headword, a tab and a meaning.
  					if(line.length()<3) continue;
 			 try{ 
	  			String sline=line;
 	  			 // English keys and lines are lowercased only for comparison, so "Ap" matches
 	  			 // "apple\t...". Myanmar text is compared as it stands.
 	  			 if(isEnglish){
  					 key=key.toLowerCase();
  					 sline=sline.toLowerCase();
  				 }
 		  	 
  				 if(sline.startsWith(key)){
		
					found=true;
					// index > 0 requires a non-empty text before the tab. For "apple\tmeaning",
					// the word is "apple" and the meaning is everything after the tab; an entry
					// with an empty meaning is dropped.
					int index=line.indexOf("\t");
					if(index>0){
					String word=line.substring(0, index);
					word=word.trim();
					String mean=line.substring(index+1);
					if(!isEmpty(mean)){
					 Word w=new Word(word,mean);
		
				
					 
					  v.add(w); 
					}
					}
			}else{
		      // The first line that fails to match after a run of matches ends the scan, which
		      // keeps the read short for prefixes near the start of the file.
		      if(found){
		    	  found=false;
		    	  break;
		      }
			} 
			 
		 			  }catch(Exception e){
				 e.printStackTrace();
   		      }
		      }
		  
		    }else{
		    	
		    	System.out.println("is = null");
		    }
		    
			reader.close();
			isr.close();
			 
			is.close();
  	  
 			 util.closeDatabase();
			}catch(Exception err){
				System.err.println("err="+err.toString());
				err.printStackTrace();
			}
	  // The collected entries become a new array, so the list that is showing keeps its old
	  // entries until the handler sets a new adapter.
	  words=null;
	  System.gc();
	  words=new Word[v.size()];
	  v.copyInto(words);
	  v.clear();
	  
 	  System.gc();
	  // Hands the result to the UI thread; widgets must not be touched from this worker thread.
	  myHandleKeyTwo.sendMessage(myHandleKeyTwo.obtainMessage());
	
	}

	 /**
	  * Loads whatever keytwo holds when the thread starts, so the field must be set before start
	  * is called.
	  */
	 private Runnable myThreadKeyTwo = new Runnable() {
    	   public void run() {
    		  LoadTwo(keytwo);
    	   }
     };

      /**
       * A Handler built without a looper is bound to the thread that constructs the fragment, and
       * its messages are handled there. It rebuilds the list adapter and then repeats the position
       * and exact lookup for the text now in the box.
       */
      Handler myHandleKeyTwo = new Handler() {
         public void handleMessage(Message msg) {
           
	      loading=false;
        
         // Closes the spinner only for a search that was waiting on this load.
         if(searching){
      			dialog.dismiss();
          searching=false;
         }
        
	      if(words!=null && listword!=null){
        	  System.out.println("words size="+words.length);
        ArrayAdapter<Word> adapter =new ArrayAdapter<Word>(context,
				R.layout.list_item,words) { 
          public View getView(int position, View convertView, ViewGroup parent) {
    
                 TextView view = (TextView) super.getView(position, convertView, parent);
                 
                 // The font is applied only to newly inflated rows; recycled rows already have it.
                 if (convertView == null) {
 		         view.setTypeface(font);
                 }
                 return view;
              }
          };
 
           listword.setAdapter(adapter);
  
           // Uses the box's current text, which may have changed while the load ran, rather than
           // the prefix that was loaded.
           String key=txtkey.getText().toString();
        	if(!isempty(key)){
        		findPosition(key);
        		try{
        		  word=Search(key);
 				  if(word!=null){
 					  lblresult.setTextColor(Color.BLACK);
 					  lblresult.setText(word.mean);
 					  if(util==null)  util=new myUserData(context);
 					 	if(!util.isFavorite(word)){
 					   imgfavorite.setImageResource(R.drawable.favoritesglay);
 				   	 } else{imgfavorite.setImageResource(R.drawable.favoriteyellow48);} 
 					 	boolean connected=checkConnection(context);
  						if(!connected){
 							 btnshow.setVisibility(View.GONE);
 					 		}else{
 					 			btnshow.setVisibility(View.GONE);
 					 		} 
 					 	imgphoto.setVisibility(View.GONE);
 				  }else{
 					 lblresult.setTextColor(Color.BLACK);
		        	 lblresult.setText(getString(R.string.notfound));
 				  }
 				}catch (Exception ioe) {
 					ioe.printStackTrace();
         }
      }}}};
 
   Bitmap bmpphoto = null;
	   byte[] bpicture = null;
	
	/**
	 * Scans for whatever key holds when the thread starts.
	 */
	private Runnable myThreadSearchText = new Runnable() {
	   public void run() {
		  SearchText(key);
	   }
};
  
 /**
  * Shows resultWord from SearchText, or the not-found text when SearchText found nothing.
  */
 Handler myHandleSearchText = new Handler() {
    public void handleMessage(Message msg) {
     dialog.dismiss();
  if(resultWord!=null){
	  lblresult.setTextColor(Color.BLACK);
      lblresult.setText(resultWord.mean);
      if(util==null)  util=new myUserData(context);
      if(!util.isFavorite(resultWord)){
    	   imgfavorite.setImageResource(R.drawable.favoritesglay);
      } else{imgfavorite.setImageResource(R.drawable.favoriteyellow48);}
      
      boolean connected=checkConnection(context);
		
		if(!connected){
			 btnshow.setVisibility(View.GONE);
 		}else{
 			btnshow.setVisibility(View.GONE);
 		} 
  }else{
	  lblresult.setTextColor(Color.BLACK);
      lblresult.setText(getString(R.string.notfound));
      
   }
    	}};
    
        /**
         * Scans the chosen asset line by line for the first headword equal to key, ignoring case,
         * and stores it in resultWord. An entry with an empty meaning does not stop the scan. It
         * then posts to myHandleSearchText.
         */
        public synchronized void SearchText(String key){
		System.gc();
		resultWord=null;
		InputStream is=null;
		java.util.Vector<Word> v=new java.util.Vector<Word>();
		try{
 
 			 char ch=key.charAt(0);
   			 String strCh=String.valueOf(ch);
 			 if(ENGLISH_CHAR.indexOf(strCh)!=-1){
  				 isEnglish=true;
  				  is=context.getAssets().open("enmymean.txt");
  			 }else{
  				isEnglish=false;
  				 is=context.getAssets().open("myenmean.txt");
  			 }
 			   
 			InputStreamReader isr = new  InputStreamReader(is, "UTF-8");
	    	BufferedReader reader = new BufferedReader(isr);
 	    	String line="";
		    if(is!=null){
		    	while(( line= reader.readLine()) != null){
  					if(line.length()<3) continue;
		      try{
   				
  				 int index=line.indexOf("\t");
				
				 
					if(index>0){
						String word=line.substring(0, index);
						word=word.trim();
						
						// Unlike LoadTwo, this compares the trimmed headword exactly, ignoring
						// case, so "Apple" finds "apple" but "app" does not.
						if(word.equalsIgnoreCase(key)){
							
							 
							 
							String mean=line.substring(index+1);
							if(!isEmpty(mean)){
							 Word w=new Word(word,mean);
					
						
						 resultWord=w;
	
						  break;
						}
						
						}
					}
 			  }catch(Exception e){
				 e.printStackTrace();
   		      }
		      }
		    }
			reader.close();
			isr.close(); 
			is.close();
 			 util.closeDatabase();
			}catch(Exception err){
				err.printStackTrace();
			}
	  
	  if(v.size()>0){
	  words=new Word[v.size()];
 	  v.copyInto(words);
	  }
	   v.clear();
	  
	   System.gc(); 
 
  myHandleSearchText.sendMessage(myHandleSearchText.obtainMessage());
	
}
	
 	/**
 	 * Strict check used for meanings: only null or "" count as empty, so a meaning made of spaces
 	 * is kept.
 	 */
 	public static boolean isEmpty(String text){
		return (text==null)||(text.equals(""));
	
}

	private boolean isConnected= true;
	
	 /**
	  * URL-encodes text as UTF-8 for query parameters, and returns the input unchanged if encoding
	  * throws.
	  */
	 public static String enc(String text){

		 if(text!=""){
			  
			  try {
				text=URLEncoder.encode(text, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		 }
		 return text;
	 }
	  /**
	   * Shows a custom dialog with a title, a message and an OK button that closes it; with a null
	   * context, nothing is shown.
	   */
	  public static void showInfoDialog(final String str,String title,Context context){
		   
		   if(context!=null){
			   final Dialog dialog=new Dialog(context, R.style.NewDialog);
			   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			   dialog.setContentView(R.layout.dialogtitle);
			   
			   LinearLayout layout=new LinearLayout(context);
			   layout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			   layout.setOrientation(LinearLayout.VERTICAL);
			   
			   final TextView lblinfo=(TextView) dialog.findViewById(R.id.textView1);
			   final TextView lbltitle=(TextView) dialog.findViewById(R.id.lbltitle);
			   lblinfo.setText(" "+str);
			   final Button btnOK=(Button) dialog.findViewById(R.id.btnshow);
			   
			   btnOK.setOnClickListener(new View.OnClickListener(){
				   public void onClick(View v){
					   dialog.dismiss();
				   }
				   
			   });
			   lbltitle.setText(" "+title);
			   dialog.show();
		   }
		  }

	  TextToSpeech tts=null;
	  
	  String speechtext="";
	  boolean speecherror=false;
	  String errtext="";

	  // Plays speechtext through the online speech service.
	  private Runnable myThreadSpeech = new Runnable() {
		   public void run() {
			   String url="http://translate.google.com/translate_tts?tl=en&q="+enc(speechtext);
			   try{
				   MediaPlayer mp=new MediaPlayer();
				   mp.setDataSource(context, Uri.parse(url));
				   mp.prepare();
				   mp.start();
				   speecherror=false;
			   }catch(IOException e){
				   // A network or stream failure gets the no-internet message; any other failure
				   // gets a generic message. The handler shows the message on the UI thread.
				   speecherror=true;
				   errtext=getString(R.string.cannotconnectinternetforplaysound);
			   }catch(Exception err){
				   speecherror=true;
				   errtext="Can not play sound.";
				   err.printStackTrace();
			   }
			   myHandleSpeech.sendMessage(myHandleSpeech.obtainMessage());
		   }
	  };

	  /**
	   * Shows the error message saved by myThreadSpeech, then clears the flag so the next attempt
	   * starts clean.
	   */
	  Handler myHandleSpeech = new Handler() {
		   public void handleMessage(Message msg) {
			   if(speecherror){
				   showInfoDialog(errtext,"Attention",context);
				   speecherror=false;
			   }
		   }
	  };

	  /**
	   * On the first call, asks the system to check voice data; the answer arrives in
	   * onActivityResult. The key is saved in speechtext so the online fallback can play it if
	   * data is missing.
	   */
	  public void speakOut(String key){
		   
		   // ttscheck moves from 0 to 1 here, so the check activity is launched only once per
		   // fragment.
		   if(ttscheck==0){
			    Intent checkIntent = new Intent();
				checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
				startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
				ttscheck=1;
		   }
		   
		   try{
			   
		   
					if(tts==null){
						 
						 tts=new TextToSpeech(context, new TextToSpeech.OnInitListener() {
								public void onInit(int status) {
								tts.setLanguage(Locale.US);
								}
							});}
			 
					speechtext=key;
					tts.speak(key, TextToSpeech.QUEUE_FLUSH, null);
					
			
			 }catch(Exception err){
				 err.printStackTrace();
			 }
	  }
	  
	  //speak
	  int MY_DATA_CHECK_CODE=102;
	  /**
	   * Request codes used to tell the voice-data check result apart in onActivityResult.
	   */
	  int MY_DATA_INSTALL_CODE=103;
	  int ttscheck=0;//0=no check yet,1=waiting check,2=check is ok.

		/**
		 * A pass sets ttscheck to 2. Any other result offers to install voice data.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    
			  if (requestCode == MY_DATA_CHECK_CODE) {
		            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
		                 ttscheck=2;
		            } else {
		                //missing data, install it
		                showConfirmInstallTTSdata();
		                // meanwhile the pending word plays through the online service
		                Thread t=new Thread(myThreadSpeech);
		                t.start();
		            }
		        }
		  }
		  /**
		   * Offers to install voice data. If no activity handles the install intent, it opens the
		   * speech engine's store page instead.
		   */
		  public void showConfirmInstallTTSdata(){
			  
			  new AlertDialog.Builder(context)
			  .setIcon(android.R.drawable.ic_dialog_alert)
			  .setTitle("Install sound engine ?")
			  .setMessage(getString(R.string.needtoinstallsoundengine))
			  .setPositiveButton(getString(R.string.yes),  new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  
				             PackageManager pm = context.getPackageManager();
				            Intent installIntent = new Intent();
				            installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				            ResolveInfo resolveInfo = pm.resolveActivity(installIntent,PackageManager.MATCH_DEFAULT_ONLY);
				            if (resolveInfo == null) {
				              String webaddress="market://details?id=com.google.android.tts";
				   			 Uri uri = Uri.parse(webaddress);
				   			 Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				   			 startActivity(intent);
				            } else {
				            	startActivity(installIntent);
				            }
				          }
			     
			  })
			  .setNegativeButton(getString(R.string.no), null)
			  .show();
			  
			  
		  }
	  
		/**
		 * Returns true only when there is an active network that is both available and connected;
		 * with no active network, it returns false.
		 */
		public static boolean checkConnection(Context context){
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService
			(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
			boolean connected=false;
   			 if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
				 connected=true;
			 return connected;
		}
		 
		 /**
		  * Decodes image bytes with a sample size. For example, size 2 halves the width and
		  * height, so a 1000x800 image becomes 500x400, about a quarter of the memory.
		  */
		 public static Bitmap byteArrayToBitmap(byte[] bimg,int size){
			     
			     BitmapFactory.Options opts = new BitmapFactory.Options();
			      opts.inDither = false;
			      opts.inPurgeable = true;
			      opts.inInputShareable = true;
			      opts.inSampleSize = size;
			      
			      // Gives the decoder a 32 KB scratch buffer instead of letting it allocate its
			      // own.
			      opts.inTempStorage = new byte[32 * 1024];
			      Bitmap bmp=BitmapFactory.decodeByteArray(bimg,0,bimg.length,opts);  
			      return bmp;
		 }
		 

		    boolean filenotfound=false;
		 /**
		  * Runs on a worker thread. It asks the image service for the key, takes the text after
		  * "[MediaUrl] => " up to the next space as the image address, downloads that image and
		  * decodes it at half size. Any failure sets filenotfound, and the outcome is always
		  * posted to myHandlePhoto.
		  */
		 public void searchImage(String key){
			 try{
					 URL url=new URL("http://imagesearch.example/bingsearch/showimage.php?word="+enc(key));
					 URLConnection connection = url.openConnection();
					 // The response lines are joined without newlines, so the address ends at the
					 // first space and not at the end of a line.
					 StringBuilder builder = new StringBuilder();  
					 BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));   
					 // Check if the line we are reading is not null
					 String inputLine;  
					 while ((inputLine = reader.readLine()) != null) {  
					  builder.append(inputLine);
					 }    
					 reader.close();
					
					bpicture=null;
					
					  String imageUrl=null;
					  
					 String res=builder.toString();
				 	 if(res!=null){
					 String mediaUrlLabel="[MediaUrl] => ";
				 	
					 int pos1=res.indexOf(mediaUrlLabel);
					 System.out.println("pos1="+pos1);
					 pos1=pos1+mediaUrlLabel.length();
					 System.out.println("pos1="+pos1);
					 // For a response containing "[MediaUrl] => img1 next", pos1 points just past
					 // the label and pos2 at the space, giving "img1".
					 int pos2=res.indexOf(" ", pos1);
					 System.out.println("pos2="+pos2);
					
					 imageUrl=res.substring(pos1, pos2);
				 	 }
  				 
				 	 System.out.println("url="+imageUrl);
				 	 
					 // Addresses of five characters or fewer are ignored, and filenotfound keeps
					 // its previous value.
					 if(imageUrl!=null && imageUrl.length()>5){
						 
							 bpicture=Utils.gethttpByte(imageUrl);
				
						  if(bpicture!=null){
							  bmpphoto=byteArrayToBitmap(bpicture, 2);
							  filenotfound=false;
							  
						  }else{
							  filenotfound=true;
							  bmpphoto=null;
							  bpicture=null;
						  }
					   	}  
		 		}catch(FileNotFoundException e){
	    	  		filenotfound=true;
	    	  		bmpphoto=null;
	    	  		bpicture=null;
		          }catch(Exception e){
	    	  		filenotfound=true;
	    	  		bmpphoto=null;
	    	  		bpicture=null;
	    	  		System.out.println("error load image");
	    	  		e.printStackTrace();
		           }	  
				 	myHandlePhoto.sendMessage(myHandlePhoto.obtainMessage());
		 }


	/**
	 * Shows the decoded picture on the UI thread, or the no-image drawable when the download
	 * failed or nothing was decoded.
	 */
	Handler myHandlePhoto = new Handler()
  {
     public void handleMessage(android.os.Message msg) {
    	 
     if(filenotfound){
    	 
    	  imgphoto.setImageResource(R.drawable.noimage);
    	 bmpphoto=null;
     }
	if(bmpphoto!=null ){ 
	 
	   imgphoto.setImageBitmap(bmpphoto);
	}else{
		imgphoto.setImageResource(R.drawable.noimage);
	 }
    
	}
   };
 
	
	

 /**
  * Receives the messages from LoadAdTask; its handleMessage body is empty.
  */
 Handler myHandleAd = new Handler()
  {
     public void handleMessage(android.os.Message msg) {
	}   
   
  };
  
  /**
   * Timer task that only posts an empty message to myHandleAd on each run.
   */
  class LoadAdTask extends TimerTask{
		
		public void run(){
			myHandleAd.sendMessage(myHandleAd.obtainMessage());
		}
	}
  
}
