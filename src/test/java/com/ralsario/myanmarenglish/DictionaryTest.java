/*
 * Exercises the dictionary page through its views. It checks the word list on open, how two typed
 * letters load matching words and further letters move the selection, and how a search answers at
 * once or behind a progress dialog. It also covers row taps, the favourite star, a load that
 * finishes after the activity is gone, and the Enter and Back keys. Helpers read the search box,
 * the result label and the resource the star image came from.
 */
package com.ralsario.myanmarenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DictionaryTest extends AppTest {

	TextView box() {
		return find(dictionary, R.id.txtkey);
	}

	String result() {
		return ((TextView) find(dictionary, R.id.lblresult)).getText().toString();
	}

	int star() {
		ImageView star = find(dictionary, R.id.imgfavorite);
		// getCreatedFromResId gives the drawable resource id last set, so the star is compared by
		// id rather than by pixels.
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listsTheKorkaiWordsOnOpen() {
		launch();
		ListAdapter words = list().getAdapter();
		assertEquals(9, words.getCount());
		for (int i = 0; i < words.getCount(); i++) {
			assertTrue(words.getItem(i).toString().startsWith(activity.getString(R.string.korkai)));
		}
	}

	@Test
	public void twoLettersLoadThePrefixAndMoreScrollToTheFirstMatch() {
		launch();
		type("ap");
		// "ap" loads four words, "apple" at 0 through "apron" at 3; adding "r" to make "apr" moves
		// the selection to row 2.
		waitUntil(() -> list().getAdapter().getCount() == 4);
		assertEquals("apple", list().getAdapter().getItem(0).toString());
		assertEquals("apron", list().getAdapter().getItem(3).toString());
		type("r");
		assertEquals(2, list().getSelectedItemPosition());
		// Cutting the box back to one letter leaves the words field null.
		box().setText("a");
		assertNull(dictionary.words);
	}

	@Test
	public void searchShowsAListedWordAtOnceAndOthersThroughTheFile() {
		launch();
		type("apple");
		waitUntil(() -> list().getAdapter().getCount() == 4);
		// "apple" is in the loaded list, so its meaning shows with no dialog, while "dog" below
		// brings up a ProgressDialog until its answer arrives.
		tap(R.id.imgfind);
		assertEquals("ပန်းသီး", result());
		assertNull(ShadowDialog.getLatestDialog());

		box().setText("dog");
		tap(R.id.imgfind);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		waitUntil(() -> !progress.isShowing());
		assertEquals("ခွေး", result());
		// After the dog search, "apron" still selects row 3 of the list that "ap" loaded.
		box().setText("apron");
		assertEquals(3, list().getSelectedItemPosition());

		box().setText("zebra");
		tap(R.id.imgfind);
		waitUntil(() -> !progress.isShowing());
		assertEquals(activity.getString(R.string.notfound), result());

		// An empty box shows notfound at once, leaves countclick unchanged and opens no progress
		// dialog.
		box().setText("");
		int clicks = AdsManager.countclick;
		tap(R.id.imgfind);
		assertEquals(activity.getString(R.string.notfound), result());
		assertEquals(clicks, AdsManager.countclick);
		assertFalse(progress.isShowing());
	}

	@Test
	public void tappingARowShowsItsMeaningAndClearEmptiesBoxAndResult() {
		launch();
		// Row 2 fills the box, shows "car" as the result and a grey star because nothing is saved
		// yet.
		tapRow(2);
		assertEquals("ကား", box().getText().toString());
		assertEquals("car", result());
		assertEquals(R.drawable.favoritesglay, star());

		tap(R.id.imgclear);
		assertEquals("", box().getText().toString());
		assertEquals("", result());
	}

	@Test
	public void starSavesTheShownWordAndALaterSearchShowsItYellow() {
		launch();
		tapRow(2);
		tap(R.id.imgfavorite);
		assertEquals(R.drawable.favoriteyellow48, star());

		// The star turns grey for another row and yellow again when the saved word is searched, so
		// it follows the saved state rather than the last tap.
		tapRow(3);
		assertEquals(R.drawable.favoritesglay, star());
		box().setText("ကား");
		tap(R.id.imgfind);
		assertEquals("car", result());
		assertEquals(R.drawable.favoriteyellow48, star());
	}

	@Test
	public void leavingWhileTheWordsLoadDoesNotCrash() {
		launch();
		// The activity is destroyed before LoadTwo runs as a typing-started load would; idle(0)
		// lets it finish, and loading must end false without a crash.
		controller.pause().stop().destroy();
		// the load thread that typing starts, finishing after the user left
		dictionary.LoadTwo("ap");
		idle(0);
		assertFalse(dictionary.loading);
	}

	@Test
	public void enterInTheSearchBoxSearchesAndBackClosesTheApp() {
		launch();
		type("ap");
		waitUntil(() -> list().getAdapter().getCount() == 4);
		type("ron");
		// Enter searches the "apron" built from "ap" plus "ron"; Back on the box then finishes the
		// activity.
		box().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("ခါးစည်းအဝတ်", result());
		box().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
