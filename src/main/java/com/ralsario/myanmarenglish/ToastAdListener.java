/*
 * AdListener that prints each ad lifecycle event to standard output; subclasses, such as the
 * banner listener in AdsManager, call super to keep this logging.
 */
package com.ralsario.myanmarenglish;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        mContext = context;
    }

    /**
     * Every callback routes through here, so changing the log target changes it for all events.
     */
    private void log(String message) {
        System.out.println(message);
    }

    @Override
    public void onAdLoaded() {
        log("onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    	// Codes not matched below leave this empty, so the log reads onAdFailedToLoad().
    	String errorReason = "";
        // Example: ERROR_CODE_NO_FILL logs onAdFailedToLoad(No fill).
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        log(String.format("onAdFailedToLoad(%s)", errorReason));
    }

    @Override
    public void onAdOpened() {
        log("onAdOpened()");
    }

    @Override
    public void onAdClosed() {
        log("onAdClosed()");
    }

    @Override
    public void onAdLeftApplication() {
        log("onAdLeftApplication()");
    }
}
