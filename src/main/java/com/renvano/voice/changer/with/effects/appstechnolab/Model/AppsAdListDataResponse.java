/*
 * Holds the config server's reply as plain fields with getters only: the outer object carries the
 * status, a Data block of app settings, and lists of hub categories, ad ids, developer names and
 * promo images, while the nested Data class carries the dialog switches, their texts and two
 * more-apps lists. With no setters or explicit constructors here, the fields are filled only by
 * code that sets them directly, and each one stays null when nothing sets it. Getters hand back
 * the stored lists themselves, so a caller that edits one edits this response.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Model;

import com.renvano.voice.changer.with.effects.appstechnolab.Common.NativeAdd;

import java.util.ArrayList;

/**
 * The config server's answer. responseCode "1" marks success; any other code marks a failure whose
 * reason is responseMsg.
 */
public class AppsAdListDataResponse {

    /**
     * A String, so the success check against "1" has to use equals, not ==.
     */
    private String responseCode;
    private String responseMsg;
    /**
     * Null when absent, so every setting read through getData() needs a null check first.
     */
    private Data data;
    private NativeAdd nativeAdd;
    /**
     * home and appCenter share the HomeModel type, unlike Data.home, which is a MoreAppsModel
     * list.
     */
    private ArrayList<HomeModel> home;
    private ArrayList<HomeModel> appCenter;
    private ArrayList<AdsDataModelClass> adid;
    private ArrayList<DevloModel> dev_data;
    private ArrayList<PackageNameImageClass> packageData;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public Data getData() {
        return data;
    }

    public NativeAdd getNativeAdd() {
        return nativeAdd;
    }

    public ArrayList<HomeModel> getHome() {
        return home;
    }

    public ArrayList<HomeModel> getAppCenter() {
        return appCenter;
    }

    public ArrayList<AdsDataModelClass> getAdid() {
        return adid;
    }

    public ArrayList<DevloModel> getDev_data() {
        return dev_data;
    }

    public ArrayList<PackageNameImageClass> getPackageData() {
        return packageData;
    }

    /**
     * The app's settings: ad and dialog switches, the dialogs' texts, and the more-apps lists.
     */
    public static class Data {

        /**
         * The switches are real booleans, while adDialogTime, is_play_store and app_version_code
         * are kept as text and must be parsed by whoever needs a number.
         */
        private boolean isAdDialog;
        private String adDialogTime;
        private String rate_text;
        private boolean isUserDialog;
        private boolean isRateDialog;
        private String userDialogText;
        private String userDialogUrl;
        private String is_play_store;
        private String usrDialogBtn;
        private String user_dialog_img;
        private String app_version_code;
        private String userdialogupdatetext;
        private String googleid;
        private ArrayList<MoreAppsModel> home;
        private ArrayList<MoreAppsModel> exit;

        public boolean getIsAdDialog() {
            return isAdDialog;
        }

        public String getAdDialogTime() {
            return adDialogTime;
        }

        public String getRate_text() {
            return rate_text;
        }

        public boolean getIsUserDialog() {
            return isUserDialog;
        }

        public boolean getIsRateDialog() {
            return isRateDialog;
        }

        public String getUserDialogText() {
            return userDialogText;
        }

        public String getUserDialogUrl() {
            return userDialogUrl;
        }

        public String getIs_play_store() {
            return is_play_store;
        }

        public String getUsrDialogBtn() {
            return usrDialogBtn;
        }

        public String getUser_dialog_img() {
            return user_dialog_img;
        }

        public String getApp_version_code() {
            return app_version_code;
        }

        public String getUserdialogupdatetext() {
            return userdialogupdatetext;
        }

        public String getGoogleid() {
            return googleid;
        }

        public ArrayList<MoreAppsModel> getHome() {
            return home;
        }

        public ArrayList<MoreAppsModel> getExit() {
            return exit;
        }
    }
}
