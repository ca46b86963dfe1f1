package com.ralsario.myanmarenglish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ManageSharedPreferences {
	Context mContext;
	/**
	 * ctx must be an Activity or the cast throws. Returns an empty string when the key is absent.
	 */
	public String LoadPreferences(Context ctx,String filenamepre,String key)
	{
		mContext=ctx;
	    SharedPreferences settings = ((Activity)mContext).getSharedPreferences(filenamepre, 0);
		String strSavedMem1 = settings.getString(key, "");
		return strSavedMem1;
	}
	/**
	 * Mode 0 is private; commit writes synchronously before returning.
	 */
	public void SavePreferences(Context ctx,String filenamepre,String key, String value)
	{
		mContext=ctx;
		SharedPreferences sharedPreferences = ((Activity)mContext).getSharedPreferences(filenamepre, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
