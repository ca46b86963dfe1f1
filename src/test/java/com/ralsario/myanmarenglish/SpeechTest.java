/*
 * Checks the speak button: it speaks the English side of the word on the page, either a tapped
 * row's meaning or the typed word, and starts the voice-data check only on the first press. When
 * that check reports missing data, a confirm dialog offers the install and an info dialog about
 * playing sound follows. The confirm's positive button then opens the store page of the speech
 * engine.
 */
package com.ralsario.myanmarenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

public class SpeechTest extends AppTest {

	String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	@Test
	public void speaksTheEnglishSideAndChecksTheEngineOnce() {
		launch();
		tapRow(2);
		tap(R.id.imgsound);
		assertEquals("car", spoken());
		// The check is started for a result, so it is read from the for-result queue rather than
		// the plain one.
		ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());

		tap(R.id.imgclear);
		type("ap");
		waitUntil(() -> list().getAdapter().getCount() == 4);
		type("ple");
		tap(R.id.imgsound);
		assertEquals("apple", spoken());
		// The second press starts no new check.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		tap(R.id.imgclear);
		tap(R.id.imgsound);
		// With box and result cleared, the press adds nothing: still two spoken entries.
		assertEquals(2, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().size());
	}

	@Test
	public void missingVoiceDataOffersTheInstallAndPlaysOnline() {
		launch();
		tapRow(2);
		tap(R.id.imgsound);
		Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Returns CHECK_VOICE_DATA_FAIL as the check's result to the activity.
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);

		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.needtoinstallsoundengine), shadowOf(confirm).getMessage());
		// The info dialog arrives after the confirm, so the wait ends when the latest dialog is no
		// longer the confirm.
		waitUntil(() -> ShadowDialog.getLatestDialog() != confirm);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) info.findViewById(R.id.textView1)).getText().toString().contains("play sound"));

		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.google.android.tts", install.getDataString());
	}
}
