/*
 * Holds shared strings and mutable static state: intent extra names, preference keys whose values
 * equal their names, store address prefixes, two rotation counters and the config lists. The lists
 * are created empty at class load and are not filled here. Screens such as ApplicationHubActivity
 * read them directly, so they see only what was added before they ran. GetDeveloperName reads the
 * developer list back from the preferences JSON.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Common;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.DevloModel;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.HomeModel;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.MoreAppsModel;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.PackageNameImageClass;

import java.util.ArrayList;

/**
 * Intent and preference keys, store addresses, and the config lists the splash fills for the
 * other screens.
 */
public class Constants {

    // Intent extras
    public static final String AUDIO_PATH = "AUDIO_PATH";
    /**
     * Carries the "mm:ss" text that OpenAudioActivity builds, not a number.
     */
    public static final String AUDIO_DURATION = "AUDIO_DURATION";
    public static final String AUDIO_NAME = "AUDIO_NAME";
    public static final String AUDIO_SAVE = "AUDIO_SAVE";
    public static final String CHK_FROM = "CHK_FROM";

    // Preference keys of the config values
    public static final String IS_ADS_DIALOG = "IS_ADS_DIALOG";
    /**
     * Read by AdJobOpen as a string and parsed into whole minutes, and only when the IS_ADS_DIALOG
     * flag is true.
     */
    public static final String ADS_DIALOG_TIME = "ADS_DIALOG_TIME";
    public static final String RATE_TEXT_MESSAGE = "RATE_TEXT_MESSAGE";
    public static final String IS_USER_DIALOG = "IS_USER_DIALOG";
    public static final String IS_RAT_DIALOG = "IS_RAT_DIALOG";
    public static final String USER_DIALOG_TEXT = "USER_DIALOG_TEXT";
    public static final String USER_DIALOG_URL = "USER_DIALOG_URL";
    public static final String IS_PLAY_STORE = "IS_PLAY_STORE";
    public static final String USER_DIALOG_BTN = "USER_DIALOG_BTN";
    public static final String USER_DIALOG_IMG = "USER_DIALOG_IMG";
    public static final String App_VERSION_CODE = "App_VERSION_CODE";
    public static final String USER_DIALOG_UPDATE_TEXT = "USER_DIALOG_UPDATE_TEXT";
    public static final String GOOGLE_ID = "GOOGLE_ID";

    // 46 characters long: the package name of a store link starts at index 46.
    public static String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * A developer id is appended after "id=", as a package name is with PLAYSTORE_URL.
     */
    public static String PLAYSTORE_DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=";
    public static String DEVELOPER_NAME = "developer_name";
    public static String ShareAppsSortLink = "https://play.google.com/store/apps/details?id=com.renvano.voice.changer.with.effects.appstechnolab";

    // Rotation positions through the developer list and the promo images; -1 is before the first.
    public static int IndexMore = -1;
    public static int Index = -1;

    public static ArrayList<MoreAppsModel> HomeArrayList = new ArrayList<>();
    public static ArrayList<MoreAppsModel> ExitArrayList = new ArrayList<>();
    /**
     * ApplicationHubActivity takes this list into its home field and makes one pager page per
     * AppCenterArrayList entry below.
     */
    public static ArrayList<HomeModel> HomeApphubArrayList = new ArrayList<>();
    public static ArrayList<HomeModel> AppCenterArrayList = new ArrayList<>();
    public static ArrayList<PackageNameImageClass> packageNameImages = new ArrayList<>();

    /**
     * The developer names the splash stored under "DEV_NAME"; empty when none are stored.
     */
    public static ArrayList<DevloModel> GetDeveloperName() {
        // Gson gives null for the empty string that an unset key reads as, so the check below
        // turns a missing list into an empty one.
        ArrayList<DevloModel> list = new Gson().fromJson(SharedPrefrencesData.getStringName("DEV_NAME"), new TypeToken<ArrayList<DevloModel>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static void ShowCustomToast(Activity activity, String text) {
        // The activity serves only as the toast's context.
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
