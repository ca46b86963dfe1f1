/*
 * Checks the favourites page: words starred on the dictionary page appear in the order they were
 * starred, a row's icon removes that word, and the list after an activity recreate still lacks it.
 * It also checks that ManageSharedPreferences returns a saved value and an empty string for an
 * absent key.
 */
package com.ralsario.myanmarenglish;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class FavoritesTest extends AppTest {

	void openFavoritesTab() {
		((LinearLayout) activity.findViewById(R.id.tabs)).getChildAt(1).performClick();
		idle(0);
	}

	View row(int position) {
		ListView list = find(activity.uifavorite, R.id.listView1);
		// Builds the row straight from the adapter, so its text is readable without the ListView
		// laying rows out.
		return list.getAdapter().getView(position, null, list);
	}

	String rowText(int position) {
		View row = row(position);
		return ((TextView) row.findViewById(R.id.title)).getText() + "=" + ((TextView) row.findViewById(R.id.telnumber)).getText();
	}

	int count() {
		ListAdapter adapter = ((ListView) find(activity.uifavorite, R.id.listView1)).getAdapter();
		return adapter.getCount();
	}

	@Test
	public void listsTheStarredWordsAndARowIconRemovesOne() {
		launch();
		// Rows 2 and 8 are starred in that order, and the favourites list shows them the same way.
		for (int position : new int[] {2, 8}) {
			tapRow(position);
			tap(R.id.imgfavorite);
		}
		openFavoritesTab();
		assertEquals(2, count());
		assertEquals("ကား=car", rowText(0));
		assertEquals("ကြောင်=cat", rowText(1));

		row(0).findViewById(R.id.imgfavoriteicon).performClick();
		assertEquals(1, count());
		assertEquals("ကြောင်=cat", rowText(0));

		controller.recreate();
		// recreate makes a new MainEntrer, so the field must be refreshed before openFavoritesTab
		// looks up the tabs.
		activity = controller.get();
		openFavoritesTab();
		assertEquals(1, count());
		assertEquals("ကြောင်=cat", rowText(0));
	}

	@Test
	public void preferencesLoadWhatWasSavedAndEmptyForAnAbsentKey() {
		launch();
		ManageSharedPreferences preferences = new ManageSharedPreferences();
		preferences.SavePreferences(activity, MainActivity.NOTI_AD, MainActivity.NOTI_AD_DAY, "18");
		assertEquals("18", preferences.LoadPreferences(activity, MainActivity.NOTI_AD, MainActivity.NOTI_AD_DAY));
		assertEquals("", preferences.LoadPreferences(activity, MainActivity.NOTI_AD, "absent"));
	}
}
