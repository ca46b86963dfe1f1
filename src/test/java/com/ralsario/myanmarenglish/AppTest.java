package com.ralsario.myanmarenglish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** Starts the stand-in web services, launches MainEntrer and waits for the app's own threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	ActivityController<MainEntrer> controller;
	MainEntrer activity;
	MainActivity dictionary;

	@Before
	public void startStandInServer() throws Exception {
		StandInServer.start();
	}

	MainEntrer launch() {
		controller = Robolectric.buildActivity(MainEntrer.class).setup();
		activity = controller.get();
		dictionary = activity.uiactivity;
		waitUntil(() -> list().getAdapter() != null);
		// Robolectric's getCurrentFocus answers only what a test sets: the box that the user taps.
		View box = find(dictionary, R.id.txtkey);
		box.requestFocus();
		shadowOf(activity).setCurrentFocus(box);
		return activity;
	}

	static void waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(Fragment page, int id) {
		return (T) page.getView().findViewById(id);
	}

	ListView list() {
		return find(dictionary, R.id.listViewWord);
	}

	/** Taps a view of the dictionary page. */
	void tap(int id) {
		find(dictionary, id).performClick();
	}

	/** Taps a row of the dictionary's word list. */
	void tapRow(int position) {
		shadowOf(list()).performItemClick(position);
	}

	/** Types the letters into the search box one at a time. */
	void type(String letters) {
		AutoCompleteTextView box = find(dictionary, R.id.txtkey);
		for (char letter : letters.toCharArray()) {
			box.append(String.valueOf(letter));
		}
	}
}
