/*
 * Stand-in for the maker's ad library (com.androidads.adsdemo), which no registry serves. It has no
 * native ad to load or show: every request answers callbackCallFail, so screens fall back to what
 * they show without an ad.
 */
package com.androidads.adsdemo;

import android.app.Activity;
import android.widget.FrameLayout;

import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.NativeAdLayout;

public class AllNativeAdsFirstLoadDisplayAds {

    private static AllNativeAdsFirstLoadDisplayAds instance;

    public interface MyCallback {
        void callbackCallSuccess(String msg);

        void callbackCallFail(String errorMsg);

        void callbackCallClose();
    }

    public static synchronized AllNativeAdsFirstLoadDisplayAds getInstance() {
        if (instance == null) {
            instance = new AllNativeAdsFirstLoadDisplayAds();
        }
        return instance;
    }

    public void AllNativAdsDisplayThisAds(Activity activity, String accountType, String id, MyCallback callback, NativeAdLayout fbLayout, FrameLayout googleLayout, NativeAdView appNextView) {
        callback.callbackCallFail("No ad");
    }

    public void AllNatviAdsLodRequest(Activity activity, String accountType, String id, MyCallback callback, String accountNo) {
        callback.callbackCallFail("No ad");
    }
}
