/*
 * Runs the home screen: a three-column grid of promoted apps from Constants.HomeArrayList, buttons
 * to start, rate, share and browse more apps, and a set of overlays driven by stored preferences.
 * onCreate builds the views and, when IS_USER_DIALOG is set, decides whether to show an update or
 * promotion dialog. onResume requests the interstitial, the header banner and a native ad each
 * time the screen comes back. The back key follows a fixed sequence: first a full-screen popup of
 * trending apps, then, while that popup is up, an exit dialog holding a native ad, whose yes
 * button sends the user home and finishes the activity. The four overlay fields hold the popups
 * and dialogs so that onBackPressed and onDestroy can test and dismiss them, and a RESULT_OK
 * return from AppSelectionActivity can open a smiley rating popup.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidads.adsdemo.AllBannerAds;
import com.androidads.adsdemo.AllInterstitialNewAd;
import com.androidads.adsdemo.AllNativeAdsFirstLoadDisplayAds;
import com.appnext.nativeads.NativeAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.NativeAdLayout;
import com.renvano.voice.changer.with.effects.appstechnolab.Adapter.CompanyAppAdAdapter;
import com.renvano.voice.changer.with.effects.appstechnolab.Adapter.TrandingAppAdapter;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.AdsIdReturnOnDeviceStore;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.SharedPrefrencesData;
import com.renvano.voice.changer.with.effects.appstechnolab.Fonts.CustomBoldTextView;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.AdsDataModelClass;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.DevloModel;
import com.renvano.voice.changer.with.effects.appstechnolab.R;
import com.hsalf.smilerating.SmileRating;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click receiver for CompanyAppAdAdapter, registered in onCreate, so tapping a
 * grid item lands in click with that item's URL.
 */
public class MainActivity extends AppCompatActivity implements CompanyAppAdAdapter.ClickItem {

    /**
     * Trending-apps popup created by the first back press; while it is non-null and showing, the
     * next back press opens the exit dialog instead of building another popup.
     */
    private PopupWindow PowTrandingApps = null;
    private ImageView ivStartApps, ivRateThisApp, ivMoreApps, ivShareThisApps;
    /**
     * Set to this in onCreate and used as the Context for layout managers, dialogs, Glide and the
     * ad calls.
     */
    private Activity activity = null;
    private LinearLayout llBanner;
    private RecyclerView rcvMoreAppList;
    private CompanyAppAdAdapter companyAppAdAdapter;
    /**
     * Last URL handed over by the adapter's click callback, read by
     * funcMoveAppFromPlayStoreAdapter.
     */
    private String str_AppUrl;
    private CustomBoldTextView textNoappAvilable;
    private LinearLayout llDialog;

    private String userImage;
    /**
     * Request code that ties the launch of AppSelectionActivity to the check in onActivityResult.
     */
    private int IS_BACK_REQUEST_CODE = 1000;

    private final static String TAG = "FaceBook Advertising ";
    /**
     * Smiley rating popup; while it is showing, onBackPressed does nothing.
     */
    private PopupWindow PowRateDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the layout is drawn in a window without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Must be assigned before initView, because the grid layout manager created there takes it
        // as its Context.
        activity = MainActivity.this;
        initView();
        // A null or empty promoted list shows the no-apps text in place of the grid.
        if (Constants.HomeArrayList != null && Constants.HomeArrayList.size() > 0) {
            rcvMoreAppList.setVisibility(View.VISIBLE);
            textNoappAvilable.setVisibility(View.GONE);
            companyAppAdAdapter = new CompanyAppAdAdapter(activity, Constants.HomeArrayList);
            rcvMoreAppList.setAdapter(companyAppAdAdapter);
            // Registers this activity as the adapter's receiver, so item taps arrive in click.
            companyAppAdAdapter.RegisterInterface(this);
            textNoappAvilable.setVisibility(View.GONE);
            rcvMoreAppList.setVisibility(View.VISIBLE);
        } else {
            textNoappAvilable.setVisibility(View.VISIBLE);
            rcvMoreAppList.setVisibility(View.GONE);
        }
        // Called from onCreate, which already runs on the UI thread, so runOnUiThread runs the
        // check at once rather than queueing it.
        if (SharedPrefrencesData.getBoolenValue(Constants.IS_USER_DIALOG)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    CallUserDialogUpdateOrDownload();
                }
            });
        }
    }

    /**
     * Update or promotion dialog built by ShowPlayStoreLinkOrUrlUserDialog; kept in a field so the
     * download button and onDestroy can dismiss it.
     */
    private Dialog UserDialogHomeLink = null;

    // Call user Dialog in first Main Activity
    private String UserDialogUpdateTextFinal = "";
    private String UserDialogTextFinal = "";
    private String UserDialogBtn = "";
    /**
     * Set once an installed package name matches the package part of the promoted URL; the
     * promotion dialog on that path is shown only while it is false.
     */
    private boolean isFound = false;

    /**
     * Picks at most one dialog from stored values. A stored version code other than "6" shows the
     * update dialog pointing at this app's store page. Otherwise, when IS_PLAY_STORE is "0", the
     * stored URL is offered if it is non-empty; for any other value an empty URL shows nothing,
     * and a non-empty one is offered only when no installed package matches the package name taken
     * from it.
     */
    private void CallUserDialogUpdateOrDownload() {
        // Compared as text with the version code kept in preferences; any mismatch, including a
        // null stored value, which TextUtils.equals compares without throwing, takes the update
        // path.
        String versionCode = String.valueOf(6);
        String AppVersionCode = SharedPrefrencesData.getStringName(Constants.App_VERSION_CODE);
        UserDialogTextFinal = SharedPrefrencesData.getStringName(Constants.USER_DIALOG_TEXT);
        UserDialogUpdateTextFinal = SharedPrefrencesData.getStringName(Constants.USER_DIALOG_UPDATE_TEXT);
        String ImageUserDialgo = SharedPrefrencesData.getStringName(Constants.USER_DIALOG_IMG);
        String IsPlayStore = SharedPrefrencesData.getStringName(Constants.IS_PLAY_STORE);
        String PlayStoreeUrl = SharedPrefrencesData.getStringName(Constants.USER_DIALOG_URL);
        UserDialogBtn = SharedPrefrencesData.getStringName(Constants.USER_DIALOG_BTN);

        // Empty stored texts fall back to string resources, so the dialog still gets a description
        // and a button label when nothing was stored.
        if (UserDialogUpdateTextFinal.equalsIgnoreCase("")) {
            UserDialogUpdateTextFinal = getString(R.string.An_update);
        }
        if (UserDialogTextFinal.equalsIgnoreCase("")) {
            UserDialogTextFinal = getString(R.string.app_name);
        }
        if (UserDialogBtn.equalsIgnoreCase("")) {
            UserDialogBtn = getString(R.string.download);
        }
        if (!TextUtils.equals(AppVersionCode, versionCode)) {
            Log.e("chkUpdates--->", "new updated avilable");
            runOnUiThread(new Runnable() {
                public void run() {
                    // The update path ignores the stored image and button text and uses the update
                    // label with this package's store URL.
                    ShowPlayStoreLinkOrUrlUserDialog("IsUpdate", UserDialogUpdateTextFinal, "", getString(R.string.update), Constants.PLAYSTORE_URL + getPackageName());
                }
            });
        } else {
            // For "0" there is no installed-app check; the stored URL is offered as long as it is
            // non-empty.
            if (IsPlayStore.equals("0")) {
                Log.e("chkUpdates--->", "Is Open Youtube or Link");
                if (!PlayStoreeUrl.equalsIgnoreCase("")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ShowPlayStoreLinkOrUrlUserDialog("IsNotUpdate", UserDialogTextFinal, ImageUserDialgo, UserDialogBtn, PlayStoreeUrl);
                        }
                    });
                }
            } else if (PlayStoreeUrl.equalsIgnoreCase("")) {
                // With no URL there is nothing to offer and nothing to compare against installed
                // packages.
                return;
            } else {
                PackageManager pm = getPackageManager();
                // Flags 0 returns basic package info, which is enough because only packageName is
                // read below.
                List<PackageInfo> packages = pm.getInstalledPackages(0);
                Log.e("chkUpdates--->", "is upto date");
                // Everything from index 46 on is compared with installed package names, so the
                // stored URL must carry the package name from that index. A URL shorter than 46
                // characters names no package, so it matches no installed app.
                String playStoreUrlData = PlayStoreeUrl.length() > 46 ? PlayStoreeUrl.substring(46) : "";
                // Scans the installed packages in order and stops at the first match.
                for (int i = 0; i < packages.size(); i++) {
                    if (playStoreUrlData.equals(packages.get(i).packageName)) {
                        isFound = true;
                        break;
                    }
                }
                // Example: if the URL text from index 46 on is com.example.app and that package is
                // installed, no dialog appears; if it is not installed, the promotion dialog opens
                // with the stored URL.
                if (!isFound) {
                    Log.e("chkUpdates--->", "is not install app");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ShowPlayStoreLinkOrUrlUserDialog("IsNotUpdate", UserDialogTextFinal, ImageUserDialgo, UserDialogBtn, PlayStoreeUrl);
                        }
                    });
                }
            }


        }
    }

    /**
     * Builds and shows a full-screen dialog with a description, an optional image and one action
     * button that opens clickUrl; ChkIsUpdate only appears in the log. Any exception while
     * building or showing it is printed and swallowed, so the home screen carries on without the
     * dialog.
     */
    private void ShowPlayStoreLinkOrUrlUserDialog(String ChkIsUpdate, String UserText, String UserImageUrl, String userDialogBtn, final String clickUrl) {
        Log.e("Chkk===>", ChkIsUpdate + "\n User Texts ==>" + UserText + "\n UserImageUrl  ==>" + UserImageUrl + "\n userDialogBtn  ==>" + userDialogBtn + "\n ClickUrl ==>" + clickUrl);
        try {
            UserDialogHomeLink = new Dialog(activity, R.style.DialogTheme);
            UserDialogHomeLink.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Clears the window background so only the layout's own drawing shows behind the
            // content.
            UserDialogHomeLink.getWindow().setBackgroundDrawable(null);
            UserDialogHomeLink.setContentView(R.layout.dialog_user_home_screen);
            Window window = UserDialogHomeLink.getWindow();
            // Window size is set after setContentView so the dialog covers the whole screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            final ImageView imgUsersImagebtn = UserDialogHomeLink.findViewById(R.id.imgUserImage);
            ImageView imgClose = UserDialogHomeLink.findViewById(R.id.imgClose);
            TextView txtDescription = UserDialogHomeLink.findViewById(R.id.txtDescription);
            TextView txtDownload = UserDialogHomeLink.findViewById(R.id.txtDownload);

            // Null or empty values leave the text defined in the layout in place.
            if (UserText != null && !UserText.equalsIgnoreCase("")) {
                txtDescription.setText(UserText);
            }
            if (userDialogBtn != null && !userDialogBtn.equalsIgnoreCase("")) {
                txtDownload.setText(userDialogBtn);
            }

            // Glide loads the image asynchronously and hands back a Bitmap for the image view;
            // with no URL the view keeps its layout default.
            if (UserImageUrl != null && !UserImageUrl.equalsIgnoreCase("")) {
                Glide.with(activity).load(UserImageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        imgUsersImagebtn.setImageBitmap(resource);
                    }
                });
            }

            txtDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard lets the redirect run only for a dialog that is still showing, and
                    // clearing the field makes onDestroy skip it.
                    if (UserDialogHomeLink != null && UserDialogHomeLink.isShowing()) {
                        UserDialogHomeLink.dismiss();
                        UserDialogHomeLink = null;
                        redirectStore(clickUrl);
                    }
                }
            });

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDialogHomeLink.dismiss();
                }
            });

            UserDialogHomeLink.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK opens the target in its own task; when no app can handle the URL, the
     * exception is printed and nothing opens.
     */
    private void redirectStore(String updateUrl) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    private void initView() {

        ivStartApps = findViewById(R.id.ivStartApps);
        ivRateThisApp = findViewById(R.id.ivRateThisApp);
        ivMoreApps = findViewById(R.id.ivMoreApps);
        ivShareThisApps = findViewById(R.id.ivShareThisApps);
        llBanner = findViewById(R.id.llBanner);
        rcvMoreAppList = findViewById(R.id.rvMoreAppList);
        textNoappAvilable = findViewById(R.id.tvNoappAvilable);
        // Three items per row.
        rcvMoreAppList.setLayoutManager(new GridLayoutManager(activity, 3));
        rcvMoreAppList.setItemAnimator(new DefaultItemAnimator());
        rcvMoreAppList.setHasFixedSize(true);

        ivStartApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AppSelectionActivity.class);
                intent.putExtra("ISHOW", "yes");
                // Launched for a result, so onActivityResult can offer the rating popup when that
                // screen returns RESULT_OK.
                startActivityForResult(intent, IS_BACK_REQUEST_CODE);
            }
        });

        ivRateThisApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens this app's page at Constants.PLAYSTORE_URL plus the package name; a
                    // missing handler or any other failure is only printed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAYSTORE_URL + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("05/04 url ----> ", Constants.PLAYSTORE_URL + getPackageName());
            }
        });

        ivShareThisApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The share body is the message resource, a blank line, then
                // Constants.ShareAppsSortLink.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_to_share) + "\n\n" + Constants.ShareAppsSortLink);
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject_awesome_app_share_link));
                startActivity(Intent.createChooser(share, getString(R.string.lbl_share_app)));
            }
        });

        ivMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap moves Constants.IndexMore one step through the developer list and wraps
                // around, so successive taps open different developer pages. Example with three
                // names and IndexMore at -1: taps give indexes 0, 1 and 2, and the third tap
                // resets IndexMore to -1, so the fourth gives 0 again.
                ArrayList<DevloModel> listDevname = Constants.GetDeveloperName();
                // With an empty list DEVELOPER_NAME keeps its previous value.
                if (listDevname.size() > 0) {
                    Constants.IndexMore = Constants.IndexMore + 1;
                    if (Constants.IndexMore < listDevname.size()) {
                        Constants.DEVELOPER_NAME = listDevname.get(Constants.IndexMore).getDevName();
                        if (Constants.IndexMore >= listDevname.size() - 1) {
                            // -1 for 0 position to start get
                            Constants.IndexMore = -1;
                        }
                    } else {
                        // Reached when the incremented index is at or past the list size; it
                        // restarts at index 0 and, unlike the branch above, stays at 0, so the
                        // next tap gives index 1.
                        Constants.IndexMore = -1;
                        Constants.IndexMore = Constants.IndexMore + 1;
                        if (Constants.IndexMore < listDevname.size()) {
                            Constants.DEVELOPER_NAME = listDevname.get(Constants.IndexMore).getDevName();
                        }
                    }
                }
                // The literal placeholder "developer_name" is swapped for the string resource
                // before the URL is built.
                if (Constants.DEVELOPER_NAME.equalsIgnoreCase("developer_name")) {
                    Constants.DEVELOPER_NAME = getString(R.string.developer_name);
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAYSTORE_DEVELOPER_URL + Constants.DEVELOPER_NAME)));
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void click(String str_AppUrl) {
        this.str_AppUrl = str_AppUrl;
        funcMoveAppFromPlayStoreAdapter();
    }

    private void funcMoveAppFromPlayStoreAdapter() {
        try {
            // Opened without FLAG_ACTIVITY_NEW_TASK, unlike redirectStore; with no handler the
            // exception is printed and nothing happens.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_AppUrl));
            startActivity(intent);

        } catch (android.content.ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsDataModelClass adsDataModelClass = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_home");
        AllInterstitialNewAd.getInstance().AllInterstitialNewAd(activity, adsDataModelClass.getAccountType(), adsDataModelClass.getId(), adsDataModelClass.getAccountNo(), true);
        LoadBannersAd();
        Loadnextnativeads();
    }

    /**
     * Requests the native ad stored under atl_ntv_select; the callbacks only log the outcome, so
     * nothing on this screen changes with it.
     */
    private void Loadnextnativeads() {
        AdsDataModelClass adsDataModelClass = AdsIdReturnOnDeviceStore.GetNativeAds("atl_ntv_select");
        AllNativeAdsFirstLoadDisplayAds.getInstance().AllNatviAdsLodRequest(activity, adsDataModelClass.getAccountType(), adsDataModelClass.getId(), new AllNativeAdsFirstLoadDisplayAds.MyCallback() {
            @Override
            public void callbackCallSuccess(String msg) {
                Log.e("Devon Ads Exit Dlg==>", "" + msg);
            }

            @Override
            public void callbackCallFail(String errorMsg) {
                Log.e("Devon Ads Exit Dlg==>", "" + errorMsg);
            }

            @Override
            public void callbackCallClose() {
                Log.e("Devon  Ads Exit Dlg ==>", "Close fb Yes");
            }
        }, adsDataModelClass.getAccountNo());
    }

    /**
     * Fills llBanner with the returned ad view; on failure the container is emptied so no banner
     * from an earlier resume stays behind.
     */
    private void LoadBannersAd() {
        AdsDataModelClass adsDataModelClass = AdsIdReturnOnDeviceStore.GetBanner("atl_bnr_hdr_home");
        AllBannerAds.getInstance().BannerAds(MainActivity.this, adsDataModelClass.getAccountType(), adsDataModelClass.getAddSize(), adsDataModelClass.getId(), new AllBannerAds.MyCallback() {
            @Override
            public void callbackCallSuccess(View adView) {
                if (llBanner != null) {
                    // Clearing first keeps at most one banner in the container across repeated
                    // onResume calls.
                    llBanner.removeAllViews();
                    llBanner.addView(adView);
                }
            }

            @Override
            public void callbackCallFail(String errorMsg) {
                Log.e("Error banner", errorMsg);
                if (llBanner != null) {
                    llBanner.removeAllViews();
                }
            }

            @Override
            public void callbackCallClose() {

            }
        }, adsDataModelClass.getAccountNo());
    }

    @Override
    protected void onDestroy() {
        // Banner views are removed from the container, and popups and dialogs still showing are
        // dismissed, when the activity is destroyed.
        super.onDestroy();
        if (llBanner != null) {
            llBanner.removeAllViews();
        }
        if (PowTrandingApps != null && PowTrandingApps.isShowing()) {
            PowTrandingApps.dismiss();
        }
        if (PowRateDialog != null && PowRateDialog.isShowing()) {
            PowRateDialog.dismiss();
        }
        if (UserDialogHomeLink != null && UserDialogHomeLink.isShowing()) {
            UserDialogHomeLink.dismiss();
        }
        if (ExitAppsAdDialog != null && ExitAppsAdDialog.isShowing()) {
            ExitAppsAdDialog.dismiss();
        }
    }

    /**
     * super.onBackPressed is not called on any branch, so the back key does not finish the
     * activity here; leaving goes through the exit dialog's yes button.
     */
    @Override
    public void onBackPressed() {
        // The rate popup is built non-focusable, so the back key reaches this method while it is
        // open instead of closing it.
        if (activity != null && !activity.isFinishing() && PowRateDialog != null && PowRateDialog.isShowing()) {
            // back is ignored while the rate popup is showing
        } else if (PowTrandingApps != null && PowTrandingApps.isShowing()) {
            // Guards against stacking a second exit dialog over one that is already showing.
            if (ExitAppsAdDialog == null || !ExitAppsAdDialog.isShowing()) {
                ShowBackPressOnOpenAdsDialog();
            }
        } else {
            // First back press: shows the trending popup, which stays up until the exit dialog's
            // yes or no button, or onDestroy, dismisses it.
            ShowBackPressTrandingAppsShowBackPressDialog();
        }
    }

    /**
     * Exit dialog with a native ad; set back to null when its yes or no button dismisses it.
     */
    private Dialog ExitAppsAdDialog = null;

    /**
     * Builds the exit dialog over the trending popup. Yes sends the user to the home screen and
     * finishes this activity; no closes both the dialog and the trending popup, bringing back the
     * home screen; the rate button opens this app's store page and leaves the dialog open.
     */
    private void ShowBackPressOnOpenAdsDialog() {
        try {
            ExitAppsAdDialog = new Dialog(activity, R.style.DialogTheme);
            ExitAppsAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ExitAppsAdDialog.getWindow().setBackgroundDrawable(null);
            ExitAppsAdDialog.setContentView(R.layout.dial_exit_ads_open);
            Window window = ExitAppsAdDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Not cancelable by back or by an outside touch, so only the yes and no buttons close
            // it.
            ExitAppsAdDialog.setCancelable(false);
            ExitAppsAdDialog.setCanceledOnTouchOutside(false);
            ImageView imgYes = ExitAppsAdDialog.findViewById(R.id.btnYes);
            ImageView imgRateApps = ExitAppsAdDialog.findViewById(R.id.btnRateApps);
            ImageView imgNo = ExitAppsAdDialog.findViewById(R.id.btnNo);

            // Ad area inside the dialog, holding the three container views passed to the native ad
            // helper; its visibility follows the ad callbacks.
            View llMainSelectiondlg = ExitAppsAdDialog.findViewById(R.id.llMainSelection);
            NativeAdLayout nativeAdLayout = llMainSelectiondlg.findViewById(R.id.native_ad_container);
            FrameLayout fbPlaceholder = llMainSelectiondlg.findViewById(R.id.fl_adplaceholder);
            NativeAdView adNextView = llMainSelectiondlg.findViewById(R.id.appNextNativAds);
            imgYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_MAIN with CATEGORY_HOME brings up the launcher, and finish then
                    // removes this screen from the task.
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                    if (ExitAppsAdDialog != null && ExitAppsAdDialog.isShowing()) {
                        ExitAppsAdDialog.dismiss();
                        ExitAppsAdDialog = null;
                        if (PowTrandingApps != null && PowTrandingApps.isShowing()) {
                            PowTrandingApps.dismiss();
                            PowTrandingApps = null;
                        }
                    }
                }
            });

            imgRateApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open; the store page opens over it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAYSTORE_URL + getPackageName())));
                }
            });
            imgNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ExitAppsAdDialog != null && ExitAppsAdDialog.isShowing()) {
                        ExitAppsAdDialog.dismiss();
                        ExitAppsAdDialog = null;
                        if (PowTrandingApps != null && PowTrandingApps.isShowing()) {
                            PowTrandingApps.dismiss();
                            PowTrandingApps = null;
                        }
                    }
                }
            });

            // Same key that Loadnativeads requests when the trending popup opens, before this
            // dialog displays it.
            AdsDataModelClass adsDataModelClass = AdsIdReturnOnDeviceStore.GetNativeAds("atl_ntv_exit");
            AllNativeAdsFirstLoadDisplayAds.getInstance().AllNativAdsDisplayThisAds(activity, adsDataModelClass.getAccountType(), adsDataModelClass.getId(), new AllNativeAdsFirstLoadDisplayAds.MyCallback() {
                @Override
                public void callbackCallSuccess(String msg) {
                    // The ad area is shown only after a success callback and hidden again on
                    // failure or close.
                    llMainSelectiondlg.setVisibility(View.VISIBLE);
                    Log.e("Display Nativ Ads==>", "" + msg);

                }

                @Override
                public void callbackCallFail(String errorMsg) {
                    Log.e("Display Nativ Ads==>", "" + errorMsg);
                    llMainSelectiondlg.setVisibility(View.GONE);
                }

                @Override
                public void callbackCallClose() {
                    Log.e("Resmeg ==>", "Close fb Yes");
                    llMainSelectiondlg.setVisibility(View.GONE);
                }
            }, nativeAdLayout, fbPlaceholder, adNextView);
            ExitAppsAdDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the full-screen trending-apps popup, fills its grid from Constants.ExitArrayList and
     * loads a banner into it. It then requests the exit native ad, which the exit dialog opened by
     * the next back press displays under the same key.
     */
    private void ShowBackPressTrandingAppsShowBackPressDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customView = layoutInflater.inflate(R.layout.dialog_back_press_tranding, findViewById(R.id.llopenAdsDialog));
        PowTrandingApps = new PopupWindow();
        PowTrandingApps.setContentView(customView);
        PowTrandingApps.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        PowTrandingApps.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Non-focusable, so the next back press goes to onBackPressed, which sees the popup
        // showing and opens the exit dialog, rather than closing the popup.
        PowTrandingApps.setFocusable(false);
        PowTrandingApps.setOutsideTouchable(false);
        PowTrandingApps.setAnimationStyle(R.style.Pop_animations);
        // Shown before its views are filled; the grid and banner then update inside the visible
        // popup.
        PowTrandingApps.showAtLocation(customView, Gravity.CENTER, 0, 0);

        RecyclerView rcvExitApps = customView.findViewById(R.id.revMoreAppListExit);
        TextView txtNoAppExit = customView.findViewById(R.id.txtNoappAvilableExit);
        LinearLayout llBannertrnd = customView.findViewById(R.id.llBannertrnd);
        rcvExitApps.setLayoutManager(new GridLayoutManager(activity, 3));
        rcvExitApps.setItemAnimator(new DefaultItemAnimator());
        rcvExitApps.setHasFixedSize(true);

        // A null or empty list shows the no-apps text instead of the grid.
        if (Constants.ExitArrayList != null && Constants.ExitArrayList.size() > 0) {
            final TrandingAppAdapter adapter = new TrandingAppAdapter(activity, Constants.ExitArrayList);
            rcvExitApps.setAdapter(adapter);
            txtNoAppExit.setVisibility(View.GONE);
            rcvExitApps.setVisibility(View.VISIBLE);
        } else {
            txtNoAppExit.setVisibility(View.VISIBLE);
            rcvExitApps.setVisibility(View.GONE);
        }

        AdsDataModelClass adsDataModelClass = AdsIdReturnOnDeviceStore.GetBanner("atl_bnr_trend_app_home");
        AllBannerAds.getInstance().BannerAds(activity, adsDataModelClass.getAccountType(), adsDataModelClass.getAddSize(), adsDataModelClass.getId(), new AllBannerAds.MyCallback() {
            @Override
            public void callbackCallSuccess(View adView) {
                if (llBannertrnd != null) {
                    llBannertrnd.removeAllViews();
                    llBannertrnd.addView(adView);
                }
            }

            @Override
            public void callbackCallFail(String errorMsg) {
                // On failure the banner area is emptied, leaving no ad view in the popup.
                if (llBannertrnd != null) {
                    llBannertrnd.removeAllViews();
                }
            }

            @Override
            public void callbackCallClose() {
            }
        }, adsDataModelClass.getAccountNo());
        Loadnativeads();
    }

    /**
     * Requests the native ad under atl_ntv_exit, the key ShowBackPressOnOpenAdsDialog displays
     * from; the callbacks only log.
     */
    private void Loadnativeads() {
        AdsDataModelClass adsDataModelClass = AdsIdReturnOnDeviceStore.GetNativeAds("atl_ntv_exit");
        AllNativeAdsFirstLoadDisplayAds.getInstance().AllNatviAdsLodRequest(activity, adsDataModelClass.getAccountType(), adsDataModelClass.getId(), new AllNativeAdsFirstLoadDisplayAds.MyCallback() {
            @Override
            public void callbackCallSuccess(String msg) {
                Log.e("Devon Ads Exit Dlg==>", "" + msg);
            }

            @Override
            public void callbackCallFail(String errorMsg) {
                Log.e("Devon Ads Exit Dlg==>", "" + errorMsg);
            }

            @Override
            public void callbackCallClose() {
                Log.e("Devon  Ads Exit Dlg ==>", "Close fb Yes");
            }
        }, adsDataModelClass.getAccountNo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the AppSelectionActivity launch, with IS_RAT_DIALOG set,
        // offers the rating popup.
        if (requestCode == IS_BACK_REQUEST_CODE && resultCode == RESULT_OK) {
            if (SharedPrefrencesData.getBoolenValue(Constants.IS_RAT_DIALOG)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShowSmilyRateDialogOnBackPressFromList();
                    }
                }, 250);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void ShowSmilyRateDialogOnBackPressFromList() {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View customView = layoutInflater.inflate(R.layout.dialog_rate_app_home_screen, findViewById(R.id.ll_view), false);
            PowRateDialog = new PopupWindow();
            PowRateDialog.setContentView(customView);
            PowRateDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            PowRateDialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Non-focusable, so back presses reach onBackPressed, which ignores them while this
            // popup shows.
            PowRateDialog.setFocusable(false);
            PowRateDialog.setOutsideTouchable(false);
            PowRateDialog.setAnimationStyle(R.style.Pop_animations);
            PowRateDialog.showAtLocation(customView, Gravity.CENTER, 0, 0);
            TextView txtNo = customView.findViewById(R.id.txtNo);
            TextView txtYes = customView.findViewById(R.id.txtYes);
            TextView txtRateMessage = customView.findViewById(R.id.txtRateMessage);
            SmileRating ratingView = customView.findViewById(R.id.ratingView);
            // Loads the font from assets/fonts/raleway_regular.ttf for the smiley labels; any
            // failure lands in the outer catch, which prints it.
            ratingView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/raleway_regular.ttf"));
            ratingView.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
                @SuppressLint("LongLogTag")
                @Override
                public void onSmileySelected(int smiley, boolean reselected) {
                    switch (smiley) {
                        case 0:
                            Log.i(TAG, "TERRIBLE");
                            Constants.ShowCustomToast(activity, getString(R.string.thnx_review));
                            break;
                        case 1:
                            Log.i(TAG, "BAD");
                            Constants.ShowCustomToast(activity, getString(R.string.thnx_review));
                            break;
                        case 2:
                            Log.i(TAG, "Okay");
                            // The isShowing check and the cleared field mean a reselected smiley
                            // cannot open the store page a second time.
                            if (PowRateDialog != null && PowRateDialog.isShowing()) {
                                PowRateDialog.dismiss();
                                PowRateDialog = null;
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAYSTORE_URL + getPackageName())));
                            }
                            break;
                        case 3:
                            if (PowRateDialog != null && PowRateDialog.isShowing()) {
                                PowRateDialog.dismiss();
                                PowRateDialog = null;
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAYSTORE_URL + getPackageName())));
                            }
                            Log.i(TAG, "GOOD");
                            break;
                        case 4:
                            Log.i(TAG, "Great");
                            if (PowRateDialog != null && PowRateDialog.isShowing()) {
                                PowRateDialog.dismiss();
                                PowRateDialog = null;
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAYSTORE_URL + getPackageName())));
                            }
                            break;
                    }
                }
            });

            String rateText = SharedPrefrencesData.getStringName(Constants.RATE_TEXT_MESSAGE);
            // Falls back to the default message when the stored text is empty or equals the
            // developer-name resource.
            if (rateText.equalsIgnoreCase(getString(R.string.developer_name)) || rateText.equalsIgnoreCase("")) {
                txtRateMessage.setText(getString(R.string.dialog_rate_message));
            } else {
                txtRateMessage.setText(rateText);
            }
            txtNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PowRateDialog != null && PowRateDialog.isShowing()) {
                        PowRateDialog.dismiss();
                        PowRateDialog = null;
                    }
                }
            });
            txtYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PowRateDialog != null && PowRateDialog.isShowing()) {
                        PowRateDialog.dismiss();
                        PowRateDialog = null;

                        // Same rotation as the more-apps button: IndexMore advances one step and
                        // wraps to -1 after the last name, and since it lives in Constants both
                        // buttons share one position in the list.
                        ArrayList<DevloModel> listDevname = Constants.GetDeveloperName();
                        if (listDevname.size() > 0) {
                            Constants.IndexMore = Constants.IndexMore + 1;
                            if (Constants.IndexMore < listDevname.size()) {
                                Constants.DEVELOPER_NAME = listDevname.get(Constants.IndexMore).getDevName();
                                if (Constants.IndexMore >= listDevname.size() - 1) {
                                    // -1 for 0 position to start get
                                    Constants.IndexMore = -1;
                                }
                            } else {


                                Constants.IndexMore = -1;
                                Constants.IndexMore = Constants.IndexMore + 1;
                                if (Constants.IndexMore < listDevname.size()) {
                                    Constants.DEVELOPER_NAME = listDevname.get(Constants.IndexMore).getDevName();
                                }
                            }
                        }
                        if (Constants.DEVELOPER_NAME.equalsIgnoreCase("developer_name")) {
                            Constants.DEVELOPER_NAME = getString(R.string.developer_name);
                        }
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAYSTORE_DEVELOPER_URL + Constants.DEVELOPER_NAME)));
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
