/*
 * Horizontal row, sized to its content, holding a tab's icon then its title; the public fields img
 * and lbl keep both views reachable.
 */
package com.ralsario.myanmarenglish;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyTabLayout extends LinearLayout {
	public ImageView img=null;
	public TextView lbl=null;
	
	public MyTabLayout(Context context,ImageView icon,TextView title) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		img=icon;
		lbl=title;
		addView(icon);
		addView(title);
	}
	
	
	
}
