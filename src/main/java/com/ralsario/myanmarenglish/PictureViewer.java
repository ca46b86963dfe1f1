package com.ralsario.myanmarenglish;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture that MainActivity passes as the "picture" byte[] extra.
 */
public class PictureViewer extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		byte[] picture=getIntent().getByteArrayExtra("picture");
		ImageView imgpicture=new ImageView(this);
		imgpicture.setImageBitmap(MainActivity.byteArrayToBitmap(picture,1));
		setContentView(imgpicture);
	}
}
