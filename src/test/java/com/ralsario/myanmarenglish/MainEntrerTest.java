/*
 * Launches MainEntrer and checks the tab row: three tabs titled Dictionary, Favourites and About,
 * page 0 shown first, and clicks on the second and third tabs moving the pager to pages 1 and 2.
 */
package com.ralsario.myanmarenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.junit.Test;

public class MainEntrerTest extends AppTest {

	@Test
	public void startsWithThreeTabsThatSwitchThePage() {
		launch();
		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.tabs);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, tabs.getChildCount());
		String[] titles = {"Dictionary", "Favourites", "About"};
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], ((MyTabLayout) tabs.getChildAt(i)).lbl.getText().toString());
		}
		assertEquals(0, pager.getCurrentItem());
		assertTrue(dictionary.getView().isShown());

		tabs.getChildAt(1).performClick();
		idle(0);
		assertEquals(1, pager.getCurrentItem());
		tabs.getChildAt(2).performClick();
		idle(0);
		assertEquals(2, pager.getCurrentItem());
		ArrayList<View> about = new ArrayList<>();
		// Exactly one view in the pager must hold the about string once page 2 is shown.
		pager.findViewsWithText(about, activity.getString(R.string.about), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, about.size());
	}
}
