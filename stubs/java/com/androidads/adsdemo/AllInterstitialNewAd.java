/*
 * Stand-in for the maker's ad library (com.androidads.adsdemo), which no registry serves. It loads
 * and shows no ad: displayInterstitial answers its callback at once, so the flows that wait on the
 * interstitial go on.
 */
package com.androidads.adsdemo;

import android.app.Activity;

public class AllInterstitialNewAd {

    private static AllInterstitialNewAd instance;

    public interface MyCallback {
        void callbackCall(String isSuccess);
    }

    public static synchronized AllInterstitialNewAd getInstance() {
        if (instance == null) {
            instance = new AllInterstitialNewAd();
        }
        return instance;
    }

    /** Would preload an interstitial; the stand-in loads nothing. */
    public void AllInterstitialNewAd(Activity activity, String accountType, String id, String accountNo, boolean isLoad) {
    }

    /** Shows no ad and reports that at once. */
    public void displayInterstitial(Activity activity, String accountType, String id, String accountNo, MyCallback callback, boolean isLoadNext, boolean isShowLoader) {
        callback.callbackCall("No ad");
    }
}
