/*
 * Builds the About page in code as one TextView holding the app name, a line break and the about
 * string, with no layout resource.
 */
package com.ralsario.myanmarenglish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * About tab: the app's name and one line about it.
 */
public class UI_ABOUT extends Fragment {
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView about=new TextView(getActivity());
		about.setText(getString(R.string.app_name)+"\n"+getString(R.string.about));
		return about;
	}
}
