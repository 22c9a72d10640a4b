/*
 * Stand-in for the maker's ad library (com.androidads.adsdemo), which no registry serves. It has no
 * banner to give: every request answers callbackCallFail.
 */
package com.androidads.adsdemo;

import android.content.Context;
import android.view.View;

public class AllBannerAds {

    private static AllBannerAds instance;

    public interface MyCallback {
        void callbackCallSuccess(View adView);

        void callbackCallFail(String errorMsg);

        void callbackCallClose();
    }

    public static synchronized AllBannerAds getInstance() {
        if (instance == null) {
            instance = new AllBannerAds();
        }
        return instance;
    }

    public void BannerAds(Context context, String accountType, String addSize, String id, MyCallback callback, String accountNo) {
        callback.callbackCallFail("No ad");
    }
}
