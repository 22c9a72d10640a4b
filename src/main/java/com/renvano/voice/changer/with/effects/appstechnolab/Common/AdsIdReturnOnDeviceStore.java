package com.renvano.voice.changer.with.effects.appstechnolab.Common;

import com.google.gson.Gson;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.AdsDataModelClass;

/**
 * Keeps each ad id of the config as JSON under its key. A key never saved gives an empty
 * AdsDataModelClass, so callers can read its getters at once.
 */
public class AdsIdReturnOnDeviceStore {

    public static void SaveAdsId(String key, String json) {
        SharedPrefrencesData.SetStringName(key, json);
    }

    public static AdsDataModelClass GetInterstitial(String key) {
        return GetAdsId(key);
    }

    public static AdsDataModelClass GetBanner(String key) {
        return GetAdsId(key);
    }

    public static AdsDataModelClass GetNativeAds(String key) {
        return GetAdsId(key);
    }

    private static AdsDataModelClass GetAdsId(String key) {
        String json = SharedPrefrencesData.getStringName(key);
        if (json.equals("")) {
            return new AdsDataModelClass();
        }
        return new Gson().fromJson(json, AdsDataModelClass.class);
    }
}
