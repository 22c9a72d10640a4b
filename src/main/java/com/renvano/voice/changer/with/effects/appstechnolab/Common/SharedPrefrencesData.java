package com.renvano.voice.changer.with.effects.appstechnolab.Common;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvano.voice.changer.with.effects.appstechnolab.MyApplication;

/**
 * The app's stored settings, in one SharedPreferences file reached through MyApplication. An unset
 * string reads "", an unset number 0 and an unset flag false.
 */
public class SharedPrefrencesData {

    private static final String PREF_NAME = "VoiceChangerPrefs";

    private static SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setBoolenValue(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolenValue(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void SetStringName(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getStringName(String key) {
        return getPreferences().getString(key, "");
    }

    public static void setInteger(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static int getInteger(String key) {
        return getPreferences().getInt(key, 0);
    }

    /**
     * Keeps the developer names as a JSON list; Constants.GetDeveloperName reads it back.
     */
    public static void SETDEVNAME(String key, String json) {
        SetStringName(key, json);
    }
}
