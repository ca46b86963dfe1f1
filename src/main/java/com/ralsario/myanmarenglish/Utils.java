package com.ralsario.myanmarenglish;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

public class Utils {
	/** The device locale, sent to the ad server. */
	public static String LOCALE=Locale.getDefault().toString();
	
	/**
	 * Returns the body fetched from url, or null on any failure.
	 */
	public static byte[] gethttpByte(String url){
		try {
			InputStream is=new URL(url).openStream();
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			byte[] buffer=new byte[4096];
			int n;
			while ((n=is.read(buffer))!=-1){
				out.write(buffer,0,n);
			}
			is.close();
			return out.toByteArray();
		} catch (Exception err) {
			err.printStackTrace();
			return null;
		}
	}
}
