// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): loadAd loads at once,
// show opens a plain dialog in place of the full-screen ad and leaves it unloaded.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
	private final Context context;
	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		if (listener != null) listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (listener != null) listener.onAdOpened();
		new AlertDialog.Builder(context).setMessage("Interstitial ad").show();
	}
}
