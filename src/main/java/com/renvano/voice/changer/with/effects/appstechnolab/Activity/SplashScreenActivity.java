/*
 * Shows the splash layout, waits 750 ms and, if the network check passes, requests the app's
 * remote configuration through ApiClient. A successful response is spread into preferences and
 * into static lists on Constants: dialog settings, the Google ad app id, promoted-app lists with
 * already-installed packages removed, and one stored JSON record for each recognised ad key and
 * type. It then starts BytearrayAsynk, which turns each remaining promoted image URL into Base64
 * through getByteArrayDataFromURL. When that task finishes, it shows the launch interstitial and
 * opens MainActivity from the ad callback. A failure along the way ends in an alert instead, and
 * onDestroy cancels a still-running image task, which also keeps its onPostExecute from opening
 * the next screen.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidads.adsdemo.AllInterstitialNewAd;
import com.renvano.voice.changer.with.effects.appstechnolab.Api.ApiClient;
import com.renvano.voice.changer.with.effects.appstechnolab.Api.ResponseCallback;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.AdsIdReturnOnDeviceStore;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.SharedPrefrencesData;
import com.renvano.voice.changer.with.effects.appstechnolab.Cronjob.AdJobOpen;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.AdsDataModelClass;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.AppsAdListDataResponse;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.PackageNameImageClass;
import com.renvano.voice.changer.with.effects.appstechnolab.R;
import com.renvano.voice.changer.with.effects.appstechnolab.Utility.Utills;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.util.IOUtils;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and used as the context by the callbacks and by the inner task,
     * where a bare this would mean the anonymous or inner object.
     */
    private Activity activity;
    LinearLayout llLayout;
    /**
     * Delay in milliseconds between onCreate and the network check.
     */
    private static int SPLASH_TIME_OUT = 750;
    /**
     * Cleared and refilled with the response's ad entries on each success; it is the source for
     * the per-key ad records saved below.
     */
    public ArrayList<AdsDataModelClass> ArrayAds = new ArrayList<>();
    /**
     * Appended from the response and never cleared in this class, so a second success in the same
     * instance adds its entries after the first ones.
     */
    public ArrayList<PackageNameImageClass> ArrayPackageData = new ArrayList<>();
    ArrayList<String> stringsArrayList = new ArrayList<>();
    /**
     * Kept so that onDestroy can cancel the image download while it is still running.
     */
    private AsyncTask mImageDownloadTask = null;

    TextView tvLoading;

    /**
     * Downloads url and returns its bytes as single-line Base64 (NO_WRAP). The fetch runs on its
     * own thread, which ends with the fetch, but result.get() waits with no timeout, so the caller
     * blocks until it ends. A failed download returns null, and a failed wait returns "".
     */
    public static String getByteArrayDataFromURL(String url) {
        String strB64 = "";
        // Each call makes its own single-thread executor, so concurrent calls each fetch on a
        // separate thread.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        Future<String> result = exec.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Try-with-resources closes the stream on both the success and the failure path.
                try (InputStream in = new URL(url).openConnection().getInputStream()) {
                    // Reads the whole body into memory before encoding it, so the full image and
                    // its Base64 text are held at once.
                    byte[] array = IOUtils.toByteArray(in);
                    return Base64.encodeToString(array, Base64.NO_WRAP);
                } catch (Exception  e) {
                    e.printStackTrace();
                    // Null marks a failed download, which the caller tells apart from the "" of a
                    // failed wait.
                    return null;
                }

            }
        });
        // Shutdown only refuses new tasks; the one already submitted still runs, and the thread
        // ends after it.
        exec.shutdown();

        try {
            // Blocks the calling thread, here the AsyncTask worker. If that thread is interrupted,
            // for example by cancel(true) from onDestroy, get throws and "" is returned.
            strB64 = result.get();
        } catch (Exception e) {
            e.printStackTrace();
            strB64 = "";
        }
        return strB64;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        activity = this;
        // The Handler is created on the main thread in onCreate, so run executes there 750 ms
        // later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // When the check fails, this code makes no request and schedules nothing else.
                if (Utills.isNetworkAvailable(activity, true, true)) {
                    GetAppsAdsApi();
                }
            }
        }, SPLASH_TIME_OUT);

    }

    private void GetAppsAdsApi() {
        // The result arrives in callBackAppAds, through either ResponseSuccessCallBack or
        // ResponseFailCallBack.
        new ApiClient(null, getString(R.string.lbl_MoreApps)).getSplashAppAds(callBackAppAds, ApiClient.decrypttion("r38UhgtYzX2ouhycTbSmFA5khHjFuU08Sf1n2Vd4phUgQpOp57Np/PQvUHSH4yr93ArTx2mKw1o2xtM9lGvr3EUQBKk6zF9wvRM1MNwjy0CDZFapvk0cTru8TK2AvzR6"));
    }

    /**
     * Every step of a success runs inside one try, so an exception part-way leaves the earlier
     * preference writes and list changes in place, skips everything after it and shows the alert.
     */
    ResponseCallback callBackAppAds = new ResponseCallback() {

        @Override
        public void ResponseSuccessCallBack(Object response) {
            // Only an AppsAdListDataResponse is processed; any other object gets the alert in the
            // else branch.
            if (response instanceof AppsAdListDataResponse) {
                try {
                    AppsAdListDataResponse appsAdListDataResponse = (AppsAdListDataResponse) response;
                    PackageManager pm = getPackageManager();
                    // The installed-package list is fetched once and reused for the home, exit and
                    // package-image filters below.
                    List<PackageInfo> packageList = pm.getInstalledPackages(0);

                    SharedPrefrencesData.setBoolenValue(Constants.IS_ADS_DIALOG, appsAdListDataResponse.getData().getIsAdDialog());
                    SharedPrefrencesData.SetStringName(Constants.ADS_DIALOG_TIME, appsAdListDataResponse.getData().getAdDialogTime());
                    SharedPrefrencesData.SetStringName(Constants.RATE_TEXT_MESSAGE, appsAdListDataResponse.getData().getRate_text());
                    SharedPrefrencesData.setBoolenValue(Constants.IS_USER_DIALOG, appsAdListDataResponse.getData().getIsUserDialog());
                    SharedPrefrencesData.setBoolenValue(Constants.IS_RAT_DIALOG, appsAdListDataResponse.getData().getIsRateDialog());
                    SharedPrefrencesData.setBoolenValue(Constants.IS_USER_DIALOG, appsAdListDataResponse.getData().getIsUserDialog());
                    SharedPrefrencesData.SetStringName(Constants.USER_DIALOG_TEXT, appsAdListDataResponse.getData().getUserDialogText());
                    SharedPrefrencesData.SetStringName(Constants.USER_DIALOG_URL, appsAdListDataResponse.getData().getUserDialogUrl());
                    SharedPrefrencesData.SetStringName(Constants.IS_PLAY_STORE, appsAdListDataResponse.getData().getIs_play_store());
                    SharedPrefrencesData.SetStringName(Constants.USER_DIALOG_BTN, appsAdListDataResponse.getData().getUsrDialogBtn());
                    SharedPrefrencesData.SetStringName(Constants.USER_DIALOG_IMG, appsAdListDataResponse.getData().getUser_dialog_img());
                    SharedPrefrencesData.SetStringName(Constants.App_VERSION_CODE, appsAdListDataResponse.getData().getApp_version_code());
                    SharedPrefrencesData.SetStringName(Constants.USER_DIALOG_UPDATE_TEXT, appsAdListDataResponse.getData().getUserdialogupdatetext());
                    SharedPrefrencesData.SetStringName(Constants.GOOGLE_ID, appsAdListDataResponse.getData().getGoogleid());
                    // Reads the id back from preferences instead of using the response value
                    // directly. MobileAds is initialised only when Utills.isEmpty rejects it as
                    // empty.
                    String googleId = SharedPrefrencesData.getStringName(Constants.GOOGLE_ID);
                    if (!Utills.isEmpty(googleId)) {
                        Log.e("adis2--->", googleId);
                        MobileAds.initialize(SplashScreenActivity.this.activity, googleId);
                    }
                    // Both lists are cleared before being filled, so a repeated success replaces
                    // their contents instead of appending to them.
                    Constants.HomeArrayList.clear();
                    Constants.ExitArrayList.clear();

                    // A home entry is kept only when its getAppUrl is not exactly equal
                    // (case-sensitive) to an installed package name. For example, with a.b.c
                    // installed, an entry whose app URL is a.b.c is dropped and one with a.b.d is
                    // kept.
                    if (appsAdListDataResponse.getData().getHome() != null && appsAdListDataResponse.getData().getHome().size() > 0) {
                        for (int s = 0; s < appsAdListDataResponse.getData().getHome().size(); s++) {
                            String PackageCompare = appsAdListDataResponse.getData().getHome().get(s).getAppUrl();
                            boolean is_contain = false;
                            for (int i = 0; i < packageList.size(); i++) {
                                if (PackageCompare.equals(packageList.get(i).packageName)) {
                                    is_contain = true;
                                    break;
                                }
                            }
                            if (!is_contain) {
                                Constants.HomeArrayList.add(appsAdListDataResponse.getData().getHome().get(s));
                            }
                        }
                    }
                    // The exit list follows the same installed-package filter as the home list.
                    if (appsAdListDataResponse.getData().getExit() != null && appsAdListDataResponse.getData().getExit().size() > 0) {
                        for (int s = 0; s < appsAdListDataResponse.getData().getExit().size(); s++) {
                            String PackageCompare = appsAdListDataResponse.getData().getExit().get(s).getAppUrl();
                            boolean is_contain = false;
                            for (int i = 0; i < packageList.size(); i++) {
                                if (PackageCompare.equals(packageList.get(i).packageName)) {
                                    is_contain = true;
                                    break;
                                }
                            }
                            if (!is_contain) {
                                Constants.ExitArrayList.add(appsAdListDataResponse.getData().getExit().get(s));
                            }
                        }
                    }
                    Constants.HomeApphubArrayList.clear();
                    Constants.AppCenterArrayList.clear();

                    // Without a native object, the text "null" is stored, so the key is always
                    // written on this path.
                    if (appsAdListDataResponse.getNativeAdd() != null) {
                        SharedPrefrencesData.SetStringName("NATIVOBJ", new Gson().toJson(appsAdListDataResponse.getNativeAdd()));
                    } else {
                        SharedPrefrencesData.SetStringName("NATIVOBJ", "null");
                    }

                    // The hub and app-center lists are copied as they are, with no
                    // installed-package filter.
                    if (appsAdListDataResponse.getHome() != null && appsAdListDataResponse.getHome().size() > 0) {
                        Constants.HomeApphubArrayList.addAll(appsAdListDataResponse.getHome());
                        Log.e("AppHome", "" + Constants.HomeArrayList.size());
                    }
                    if (appsAdListDataResponse.getAppCenter() != null && appsAdListDataResponse.getAppCenter().size() > 0) {
                        Constants.AppCenterArrayList.addAll(appsAdListDataResponse.getAppCenter());
                    }

                    ArrayAds.clear();
                    // Expects getAdid to return a list. A null list throws here, which skips the
                    // rest and shows the alert from the catch.
                    if (appsAdListDataResponse.getAdid().size() > 0) {
                        ArrayAds.addAll(appsAdListDataResponse.getAdid());
                    }

                    // Serialised below with Gson; with no developer data, the stored value is the
                    // empty JSON array "[]".
                    final ArrayList devNameList = new ArrayList<>();
                    devNameList.clear();
                    if (appsAdListDataResponse.getDev_data().size() > 0) {
                        devNameList.addAll(appsAdListDataResponse.getDev_data());
                    }

                    SharedPrefrencesData.SETDEVNAME("DEV_NAME", new Gson().toJson(devNameList));

                    // Cleared here and refilled below only with entries whose isPlayStore is "1"
                    // and whose package is not installed.
                    Constants.packageNameImages.clear();
                    if (appsAdListDataResponse.getPackageData().size() > 0) {
                        ArrayPackageData.addAll(appsAdListDataResponse.getPackageData());
                    }
                    if (ArrayPackageData.size() > 0) {
                        for (int i = 0; i < ArrayPackageData.size(); i++) {
                            String isApp = ArrayPackageData.get(i).getIsPlayStore();
                            String FullUrl = ArrayPackageData.get(i).getFullUrl();
                            // Compared with "1", ignoring case. Entries with any other value are
                            // never added, and a null value throws into the catch.
                            if (isApp.equalsIgnoreCase("1")) {
                                // Drops the first 46 characters and compares the rest with
                                // installed package names. A FullUrl shorter than 46 characters
                                // names no package, so it matches no installed app.
                                final String APPURL = FullUrl.length() > 46 ? FullUrl.substring(46) : "";
                                boolean is_contain2 = false;
                                for (int j = 0; j < packageList.size(); j++) {
                                    if (APPURL.equals(packageList.get(j).packageName)) {
                                        is_contain2 = true;
                                        break;
                                    }
                                }
                                if (!is_contain2) {
                                    Constants.packageNameImages.add(ArrayPackageData.get(i));
                                }
                            }

                        }
                    }

                    if (ArrayAds.size() > 0) {
                        Gson gson = new Gson();
                        // Each entry runs through three independent chains: interstitial, banner
                        // and native. Key and type are both matched ignoring case, so an entry
                        // with key "ATL_INT_HOME" and type "interstitial" is saved as
                        // "atl_int_home". An unlisted key, or a listed key with the wrong type,
                        // saves nothing.
                        for (int a = 0; a < ArrayAds.size(); a++) {
                            String key = ArrayAds.get(a).getKey();
                            String type = ArrayAds.get(a).getAddType();
                            // The whole ad record is serialised to JSON, and GetInterstitial and
                            // its peers read it back by key.
                            String jsonObject = gson.toJson(ArrayAds.get(a));
                            if (key.equalsIgnoreCase("atl_int_job_ADS_ID") && type.equalsIgnoreCase("Interstitial")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_int_job_ADS_ID", jsonObject);

                            } else if (key.equalsIgnoreCase("atl_int_lnch_app") && type.equalsIgnoreCase("Interstitial")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_int_lnch_app", jsonObject);
                            } else if (key.equalsIgnoreCase("atl_int_home") && type.equalsIgnoreCase("Interstitial")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_int_home", jsonObject);
                            } else if (key.equalsIgnoreCase("atl_int_open_audio") && type.equalsIgnoreCase("Interstitial")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_int_open_audio", jsonObject);
                            } else if (key.equalsIgnoreCase("atl_int_gift") && type.equalsIgnoreCase("Interstitial")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_int_gift", jsonObject);
                            } else if (key.equalsIgnoreCase("atl_int_save_audio") && type.equalsIgnoreCase("Interstitial")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_int_save_audio", jsonObject);
                            } else if (key.equalsIgnoreCase("atl_int_slc") && type.equalsIgnoreCase("Interstitial")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_int_slc", jsonObject);
                            } else if (key.equalsIgnoreCase("atl_int_audio_list") && type.equalsIgnoreCase("Interstitial")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_int_audio_list", jsonObject);
                            }

                            if (key.equalsIgnoreCase("atl_bnr_trend_app_home") && type.equalsIgnoreCase("Banner")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_bnr_trend_app_home", jsonObject);

                            } else if (key.equalsIgnoreCase("atl_bnr_hdr_home") && ArrayAds.get(a).getAddType().equalsIgnoreCase("Banner")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_bnr_hdr_home", jsonObject);

                            } else if (key.equalsIgnoreCase("atl_bnr_openaudio") && ArrayAds.get(a).getAddType().equalsIgnoreCase("Banner")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_bnr_openaudio", jsonObject);

                            } else if (key.equalsIgnoreCase("atl_bnr_save_audio") && ArrayAds.get(a).getAddType().equalsIgnoreCase("Banner")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_bnr_save_audio", jsonObject);

                            } else if (key.equalsIgnoreCase("atl_bnr_effect") && ArrayAds.get(a).getAddType().equalsIgnoreCase("Banner")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_bnr_effect", jsonObject);
                            }


                            if (key.equalsIgnoreCase("atl_ntv_select") && type.equalsIgnoreCase("Native")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_ntv_select", jsonObject);
                            } else if (key.equalsIgnoreCase("atl_ntv_exit") && ArrayAds.get(a).getAddType().equalsIgnoreCase("Native")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_ntv_exit", jsonObject);

                            } else if (key.equalsIgnoreCase("atl_ntv_record_audio") && ArrayAds.get(a).getAddType().equalsIgnoreCase("Native")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_ntv_record_audio", jsonObject);

                            } else if (key.equalsIgnoreCase("atl_ntv_save_share_audio") && ArrayAds.get(a).getAddType().equalsIgnoreCase("Native")) {
                                AdsIdReturnOnDeviceStore.SaveAdsId("atl_ntv_save_share_audio", jsonObject);
                            }
                        }

                        // Reads back the launch record just saved and passes it to
                        // AllInterstitialNewAd before the images download; onPostExecute reads the
                        // same record again to display it.
                        AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_lnch_app");
                        AllInterstitialNewAd.getInstance().AllInterstitialNewAd(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(), true);

                        // The task is started through runOnUiThread, because AsyncTask expects to
                        // be started on the main thread; if the callback already runs there, the
                        // runnable executes at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // THREAD_POOL_EXECUTOR runs the task in parallel with other
                                // AsyncTasks instead of queueing it behind them on the serial
                                // executor.
                                mImageDownloadTask = new BytearrayAsynk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        });

                    } else {
                        // With an empty ad list, no ad record is saved, no image task starts and
                        // MainActivity is not opened from here.
                        Utills.showAlertWithFinis(activity, getString(R.string.app_name), getString(R.string.something_went_wrong_try_agains), true);
                    }
                    // Runs after either branch of the ad-list check, but not when an exception
                    // earlier in the try skipped to the catch.
                    AdJobOpen.timeForAd();
                } catch (Exception e) {
                    // A response that can't be processed gets the same alert as an unrecognised one.
                    e.printStackTrace();
                    Utills.showAlertWithFinis(activity, getString(R.string.app_name), getString(R.string.something_went_wrong_try_agains), true);
                }

            } else {
                Utills.showAlertWithFinis(activity, getString(R.string.app_name), getString(R.string.something_went_wrong_try_agains), true);
            }
        }


        @Override
        public void ResponseFailCallBack(Object error) {

            // A failure body that parses as a response shows the server's own message through
            // showAlert; any other error gets the generic text through showAlertWithFinis.
            if (error instanceof AppsAdListDataResponse) {
                AppsAdListDataResponse failResponse = (AppsAdListDataResponse) error;
                Utills.showAlert(activity, getString(R.string.app_name), failResponse.getResponseMsg());
            } else {
                Utills.showAlertWithFinis(activity, getString(R.string.app_name), getString(R.string.something_went_wrong_try_agains), true);
            }
        }
    };

    // Downloads promoted app images in the background, then shows the launch interstitial
    private class BytearrayAsynk extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            Log.e("ByterArrayCompeted", "Start");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            // AsyncTask calls this on the main thread only when the task was not cancelled, so a
            // cancel from onDestroy never reaches the interstitial below.
            Log.e("ByterArrayCompeted", "yes");
            super.onPostExecute(s);

            AdsDataModelClass  admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_lnch_app");
            // The callback starts MainActivity whatever isSuc holds, so the app moves on whether
            // or not the ad was shown.
            AllInterstitialNewAd.getInstance().displayInterstitial(SplashScreenActivity.this.activity ,admc.getAccountType(),admc.getId(),admc.getAccountNo(),new AllInterstitialNewAd.MyCallback(){
                @Override
                public void callbackCall(String isSuc) {
                    Log.e("is Suc==>",isSuc);
                    startActivity(new Intent(activity, MainActivity.class));
                    SplashScreenActivity.this.finish();
                }
            },true,false);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            Log.e("ByterArrayCompeted--->", "Wait " + values);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(String... voids) {
            // The loop walks the shared filtered list, downloading each image or removing the
            // entry in place.
            if (Constants.packageNameImages.size() > 0) {
                for (int b = 0; b < Constants.packageNameImages.size(); b++) {
                    if (Constants.packageNameImages.size() > 0) {
                        String img = Constants.packageNameImages.get(b).getImg();
                        String byteData = "";
                        // A null image, an empty one or the literal text "null" all count as no
                        // image.
                        if (img == null || img.equals("") || img.equals("null")) {
                            img = "";
                        }
                        if (!img.equalsIgnoreCase("")) {
                            // A null result leaves SaveImageOffline unset, while the "" from an
                            // interrupted wait is stored as an empty string.
                            byteData = SplashScreenActivity.getByteArrayDataFromURL(Constants.packageNameImages.get(b).getImg());
                            if (byteData != null) {
                                Log.e("bytedata--->", byteData);
                                Constants.packageNameImages.get(b).setSaveImageOffline(byteData);
                            }
                        } else {
                            // The decrement keeps the index on the element that slides into the
                            // freed slot. With [A (no image), B], b=0 removes A, b becomes -1 and
                            // the loop's b++ returns to 0, which is now B.
                            Constants.packageNameImages.remove(b);
                            b--;
                        }
                    }
                }
            }
            // The result is unused; onPostExecute ignores its argument.
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Only a RUNNING task is cancelled; a pending or finished task is left alone.
            // cancel(true) interrupts the worker, which ends a blocked getByteArrayDataFromURL
            // wait with "", and routes completion to onCancelled instead of onPostExecute.
            if (mImageDownloadTask != null && mImageDownloadTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                mImageDownloadTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
