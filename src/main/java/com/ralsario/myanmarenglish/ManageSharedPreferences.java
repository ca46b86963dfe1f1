package com.ralsario.myanmarenglish;

import android.content.Context;
import android.content.SharedPreferences;

public class ManageSharedPreferences {
	Context mContext;
	/**
	 * Returns an empty string when the key is absent.
	 */
	public String LoadPreferences(Context ctx,String filenamepre,String key)
	{
		mContext=ctx;
	    SharedPreferences settings = mContext.getSharedPreferences(filenamepre, Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}
	/**
	 * The file is private; commit writes synchronously before returning.
	 */
	public void SavePreferences(Context ctx,String filenamepre,String key, String value)
	{
		mContext=ctx;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(filenamepre, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
