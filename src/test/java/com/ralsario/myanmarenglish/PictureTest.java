/*
 * Checks the picture feature on the dictionary page. The show button first sets a loading
 * drawable, then replaces it with the picture served for the word, and tapping the picture opens
 * PictureViewer with it. A word with no picture ends on the noimage drawable. Without a network,
 * an info dialog says a connection is needed and its button closes it.
 */
package com.ralsario.myanmarenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PictureTest extends AppTest {

	ImageView photo() {
		return find(dictionary, R.id.imgphoto);
	}

	int photoResource() {
		return shadowOf(photo().getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheWordsPictureAndOpensItInPictureViewer() {
		launch();
		type("apple");
		waitUntil(() -> list().getAdapter().getCount() == 4);
		tap(R.id.imgfind);
		tap(R.id.btnshow);
		assertEquals(R.drawable.loadingplz, photoResource());
		waitUntil(() -> photoResource() != R.drawable.loadingplz);
		// The page's bitmap is 20 wide, while the same bytes decoded by PictureViewer with
		// byteArrayToBitmap at 1 come out 40 wide.
		assertEquals(20, ((BitmapDrawable) photo().getDrawable()).getBitmap().getWidth());

		photo().performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(PictureViewer.class.getName(), viewer.getComponent().getClassName());
		// The recorded Intent is handed to a PictureViewer built by hand, since the shadow only
		// records started activities.
		PictureViewer picture = Robolectric.buildActivity(PictureViewer.class, viewer).setup().get();
		ViewGroup content = (ViewGroup) picture.findViewById(android.R.id.content);
		ImageView shown = (ImageView) content.getChildAt(0);
		assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void showsNoimageForAWordWithoutAPicture() {
		launch();
		tapRow(2);
		tap(R.id.btnshow);
		waitUntil(() -> photoResource() == R.drawable.noimage);
	}

	@Test
	public void withoutAConnectionTheInfoDialogTellsSo() {
		launch();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline before the show button is tapped.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		tap(R.id.btnshow);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView title = (TextView) dialog.findViewById(R.id.lbltitle);
		TextView info = (TextView) dialog.findViewById(R.id.textView1);
		// Both title and message begin with a space.
		assertEquals(" Attention", title.getText().toString());
		assertEquals(" " + activity.getString(R.string.showimageneedinternetconnection), info.getText().toString());
		dialog.findViewById(R.id.btnshow).performClick();
		assertFalse(dialog.isShowing());
	}
}
