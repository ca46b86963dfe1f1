/*
 * Checks the app's ads against the config line that StandInServer.adConfig answers. It covers
 * which banner view becomes visible on the dictionary and favourites pages, whether tapping an
 * image banner opens its link, and whether banners stay hidden for one config and for no answer.
 * It also checks how often an interstitial dialog appears across searches. Each test launches
 * through AppTest and polls with waitUntil instead of asserting at once.
 */
package com.ralsario.myanmarenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

public class AdsTest extends AppTest {

	static boolean shown(Fragment page, int id) {
		return find(page, id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void admobBannerShowsOnTheDictionaryTabWithToastAdListenerAndActivebanner2HidesTheOther() {
		// System.out goes to a buffer during launch so the later check can find "onAdLoaded" in
		// what was printed; finally restores it even if the wait times out.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			launch();
			waitUntil(() -> shown(dictionary, R.id.layoutbanner1));
		} finally {
			System.setOut(out);
		}
		assertTrue(shown(dictionary, R.id.adView));
		assertTrue(printed.toString().contains("onAdLoaded"));
		// Both banner holders on the favourites page stay GONE under this config.
		assertEquals(View.GONE, find(activity.uifavorite, R.id.layoutbanner2).getVisibility());
		assertEquals(View.GONE, find(activity.uifavorite, R.id.adView).getVisibility());
	}

	@Test
	public void gifBannerLoadsThroughIonAndItsTapOpensTheLink() {
		// Overrides the line that StandInServer.start() read from stubs/adconfig.txt; the next
		// @Before resets it, so other tests are unaffected.
		StandInServer.adConfig = "Gif ad,http://www.adserver.example/images/banner.gif,http://www.adserver.example/offer,1,5,1,3,0";
		launch();
		waitUntil(() -> shown(dictionary, R.id.imggif));
		ImageView gif = find(dictionary, R.id.imggif);
		// Ion loads when its drawable is drawn, as the screen redraws it.
		Canvas screen = new Canvas(Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888));
		// Keeps drawing until the drawable reports an intrinsic width of 320, which happens only
		// after the loaded image replaces what was there.
		waitUntil(() -> {
			gif.getDrawable().draw(screen);
			return gif.getDrawable().getIntrinsicWidth() == 320;
		});

		gif.performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.adserver.example/offer", link.getDataString());
	}

	@Test
	public void bannersStayHiddenForActiveAd3AndWithoutAnAnswer() {
		// Runs the same checks for a config line and for null, which makes StandInServer answer
		// 404; idle(300) gives any banner time to appear before asserting none did.
		for (String config : new String[] {"Hidden,none,none,3,5,1,3,0", null}) {
			StandInServer.adConfig = config;
			launch();
			idle(300);
			for (Fragment page : new Fragment[] {dictionary, activity.uifavorite}) {
				assertEquals(View.GONE, find(page, R.id.imggif).getVisibility());
				assertEquals(View.GONE, find(page, R.id.adView).getVisibility());
			}
		}
	}

	@Test
	public void interstitialShowsOnTheFirstAndEveryFifthSearch() {
		// countclick is static and outlives a test, so it is reset before the searches are
		// counted.
		AdsManager.countclick = 0;
		launch();
		((TextView) find(dictionary, R.id.txtkey)).setText("ကား");
		// Dialogs shown so far after each search: one after the first, still one through the
		// fourth, two after the fifth.
		int[] shownAfter = {1, 1, 1, 1, 2};
		for (int search = 0; search < 5; search++) {
			tap(R.id.imgfind);
			assertEquals("search " + (search + 1), shownAfter[search], ShadowDialog.getShownDialogs().size());
		}
	}
}
