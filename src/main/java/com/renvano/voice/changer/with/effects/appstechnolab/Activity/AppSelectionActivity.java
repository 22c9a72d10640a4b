/*
 * Serves as the main menu screen. Three entries open the recording, opening and saved-audio
 * screens, and they share one persisted click counter that puts an interstitial ad in front of the
 * navigation whenever the counter reaches 3. A fourth entry opens the application hub. On creation
 * the screen asks for storage and audio permissions and, if the launching intent asks for it,
 * shows after one second a full-screen promotion taken in turn from the shared
 * Constants.packageNameImages list through the shared Constants.Index cursor. Each resume preloads
 * an interstitial and loads a native ad, falling back to a stored promotional image whose touch
 * opens its link. Back shows a rate/exit popup whose yes path ends with RESULT_OK and finish.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidads.adsdemo.AllInterstitialNewAd;
import com.androidads.adsdemo.AllNativeAdsFirstLoadDisplayAds;
import com.appnext.nativeads.NativeAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.NativeAdLayout;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.AdsIdReturnOnDeviceStore;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.NativeAdd;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.SharedPrefrencesData;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.AdsDataModelClass;
import com.renvano.voice.changer.with.effects.appstechnolab.R;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class AppSelectionActivity extends AppCompatActivity {
    /**
     * Menu entries; their click listeners are attached in initView.
     */
    LinearLayout loutRecordAudio, loutOpenAudio, loutSaveAudio,loutAppHub;
    /**
     * ivNativAds shows the stored promotional image when the native ad slot is hidden; img_defult
     * is made visible when no usable stored promotion exists.
     */
    private ImageView ivNativAds, img_defult;
    /**
     * Rate/exit popup built on back press. Null or not showing means the next back press builds a
     * new one; every popup button and onDestroy dismiss it and set it back to null.
     */
    private PopupWindow pwBackDialog = null;
    /**
     * Container around the three native ad slots; LoadNativAds flips its visibility according to
     * the ad result.
     */
    private View llMainSelection;
    /**
     * These three slot views are handed together to the native ad loader in LoadNativAds.
     */
    private NativeAdView appNextNativAds;
    private NativeAdLayout FbNativeAdLayout;
    private FrameLayout GoogleNativeAdLayout;

    /**
     * Link opened when ivNativAds is touched. It stays empty until CallNativAdsFailedShowMyImage
     * sets it, and until then touches open nothing.
     */
    private String NativClickUrl = "";
    /**
     * Set to this activity in onCreate and used as the Context for dialogs, intents and ad calls,
     * including inside the anonymous callbacks.
     */
    Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_main);
        activity = AppSelectionActivity.this;
        // initView must run first, because the dialog and ad code below reads the view fields it
        // fills.
        initView();
        // The request runs on every creation; its outcome only leads to a toast when a permission
        // is permanently denied.
        isStoragePermissionGranted();

        Intent intent = getIntent();
        if (intent != null) {
            // The promotion dialog is scheduled only when the launcher passed the extra ISHOW
            // equal to yes, in any letter case.
            if (intent.getStringExtra("ISHOW").equalsIgnoreCase("yes")) {
                CallFullScrennDialog();
            }
        }

    }

    /**
     * Requests both storage permissions and audio recording together through Dexter, with
     * callbacks delivered on the calling thread. The answer arrives later through the listener, so
     * onCreate goes on without waiting for it.
     */
    public void isStoragePermissionGranted() {
        Dexter.withActivity(this).withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();
                        // A permanently denied permission is not asked again; the user is told
                        // to allow it in the app's settings.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Constants.ShowCustomToast(activity, getString(R.string.permission_denied));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // Goes straight back to the system prompt without showing any explanation
                        // of its own first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Any Dexter error ends in the same generic toast.
                        Constants.ShowCustomToast(activity, "Error occurred!");
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Posts the promotion step to run one second later through a Handler on this thread. The step
     * first drops promotions for apps that are already installed, then moves Constants.Index
     * forward and shows the entry it points to.
     */
    private void CallFullScrennDialog() {
        new Handler().postDelayed(new Runnable() {
            public void run() {

                // With an empty list nothing is shown and the shared cursor is left unchanged.
                if (Constants.packageNameImages.size() > 0) {
                    // The installed package list is read once and reused for every entry.
                    List<PackageInfo> appInstall = getPackageManager()
                            .getInstalledPackages(0);
                    // Removing entries changes the shared Constants list itself, so pruned entries
                    // stay gone for later calls too.
                    for (int i = 0; i < Constants.packageNameImages.size(); i++) {
                        String ISPlayStore = Constants.packageNameImages.get(i).getIsPlayStore();
                        String fullUrl = Constants.packageNameImages.get(i).getFullUrl();
                        // Only entries whose store flag is "1" are checked against installed apps;
                        // other entries are always kept.
                        if (ISPlayStore.equalsIgnoreCase("1")) {
                            // Everything from index 46 onward is compared with installed package
                            // names. A URL shorter than 46 characters names no package, so it
                            // matches no installed app.
                            String pname = fullUrl.length() > 46 ? fullUrl.substring(46) : "";
                            for (int j = 0; j < appInstall.size(); j++) {
                                if (pname.equals(appInstall.get(j).packageName)) {
                                    // The next entry shifts into index i, so i is checked
                                    // again.
                                    Constants.packageNameImages.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                    }


                    // Pruning may have emptied the list, and in that case nothing is shown.
                    if (Constants.packageNameImages.size() > 0) {

                        // Moves the rotation cursor on, so each call shows the next entry. Example
                        // with three entries and a cursor of -1: the calls show entry 0, then 1,
                        // then 2, and after 2 the cursor is set back to -1 so the next call shows
                        // entry 0 again.
                        Constants.Index = Constants.Index + 1;
                        if (Constants.Index < Constants.packageNameImages.size()) {


                            // Skips the dialog when the activity is closing by the time the
                            // delayed task runs; the cursor has already moved on regardless.
                            if (activity != null && !activity.isFinishing()) {
                                String saveImage = Constants.packageNameImages.get(Constants.Index).getSaveImageOffline();
                                String fullurl = Constants.packageNameImages.get(Constants.Index).getFullUrl();
                                String downloadThisSteps = Constants.packageNameImages.get(Constants.Index).getDownload();
                                OpenUserDialogPlayStoreLinkOrUrl(saveImage, fullurl, downloadThisSteps);
                            }


                            // After the last entry has been shown, the cursor wraps so that the
                            // next call starts again at 0.
                            if (Constants.Index >= Constants.packageNameImages.size() - 1) {
                                Constants.Index = -1;
                            }
                        } else {
                            // Reached when pruning left fewer entries than the cursor expected.
                            // Example: two entries remain and the cursor is 1; it becomes 2, fails
                            // the check, and entry 0 is shown with the cursor left at 0.
                            Constants.Index = -1;
                            Constants.Index = Constants.Index + 1;
                            if (activity != null && !activity.isFinishing()) {
                                String saveImage = Constants.packageNameImages.get(Constants.Index).getSaveImageOffline();
                                String fullurl = Constants.packageNameImages.get(Constants.Index).getFullUrl();
                                String downloadThisSteps = Constants.packageNameImages.get(Constants.Index).getDownload();
                                OpenUserDialogPlayStoreLinkOrUrl(saveImage, fullurl, downloadThisSteps);
                            }

                        }

                    }

                } else {
                    Log.e("packageNameImages", "No Display");
                }


            }
        }, 1000);


    }

    /**
     * Builds a full-screen dialog with the promotion image, a text line and a close button.
     * Tapping the text or the surrounding area opens the link and leaves the dialog open; only the
     * close button dismisses it.
     */
    private void OpenUserDialogPlayStoreLinkOrUrl(String SaveImage, final String PackageNameUrl, String downloadThisSteps) {
        try {
            ImageButton ibtnClose;
            RelativeLayout rlTouchRedirect;
            TextView tvDownloadThisSteps;
            ImageView ivFullImageDisplay;

            final Dialog DialogAdsUser = new Dialog(activity, R.style.DialogTheme);
            // A null background and a MATCH_PARENT window let the dialog cover the whole screen
            // with only its layout's own drawing.
            DialogAdsUser.getWindow().setBackgroundDrawable(null);
            DialogAdsUser.setContentView(R.layout.dialog_full_screen_add);
            DialogAdsUser.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            DialogAdsUser.getWindow().getAttributes().windowAnimations = R.style.Pop_animations;

            ibtnClose = DialogAdsUser.findViewById(R.id.ibtnClose);
            tvDownloadThisSteps = DialogAdsUser.findViewById(R.id.tvDownloadThisSteps);
            ivFullImageDisplay = DialogAdsUser.findViewById(R.id.ivFullImageDisplay);
            rlTouchRedirect = DialogAdsUser.findViewById(R.id.rlTouchRedirect);

            // The image arrives as Base64 text. A string that is not valid Base64 throws, lands in
            // the catch below, and no dialog is shown.
            if (SaveImage != null && !SaveImage.equalsIgnoreCase("")) {
                byte[] decodedBytes = Base64.decode(SaveImage, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, and that leaves
                // the image view empty.
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                ivFullImageDisplay.setImageBitmap(bitmap);
            }
            // When no text is given, the layout's own text stays in place.
            if (downloadThisSteps != null && !downloadThisSteps.equalsIgnoreCase("")) {
                tvDownloadThisSteps.setText(downloadThisSteps);
            }

            // The shake animation is started on the text line before the dialog is shown.
            final Animation shakeanim = AnimationUtils.loadAnimation(this, R.anim.shakeanim);
            tvDownloadThisSteps.startAnimation(shakeanim);
            tvDownloadThisSteps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    func_OpenRedirectPlayStoreStore(PackageNameUrl);
                }
            });
            rlTouchRedirect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    func_OpenRedirectPlayStoreStore(PackageNameUrl);
                }
            });
            ibtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogAdsUser.dismiss();
                }
            });
            DialogAdsUser.show();

        } catch (Exception ev) {
            // Any failure while building the dialog is only logged.
            ev.printStackTrace();
        }
    }

    /**
     * Opens the URL with ACTION_VIEW in a new task. If no app handles it, or the URL is null so
     * that Uri.parse throws, the error is only logged.
     */
    private void func_OpenRedirectPlayStoreStore(String PackageNameUrl) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(PackageNameUrl));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (ActivityNotFoundException ev) {
            ev.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the views and installs every click and touch handler; the three ad slots are looked up
     * inside llMainSelection.
     */
    private void initView() {
        img_defult = findViewById(R.id.img_defult);
        llMainSelection = findViewById(R.id.llMainSelection);
        FbNativeAdLayout = llMainSelection.findViewById(R.id.native_ad_container);
        GoogleNativeAdLayout = llMainSelection.findViewById(R.id.fl_adplaceholder);
        appNextNativAds = llMainSelection.findViewById(R.id.appNextNativAds);
        loutRecordAudio = findViewById(R.id.loutRecordAudio);
        loutOpenAudio = findViewById(R.id.loutOpenAudio);
        loutSaveAudio = findViewById(R.id.loutSaveAudio);
        loutAppHub = findViewById(R.id.loutAppHub);
        ivNativAds = findViewById(R.id.ivNativAds);
        ivNativAds.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The redirect is started from a touch listener rather than a click listener, and
                // returning false leaves the event unconsumed for the view's own handling.
                CallRedirectFromStore();
                return false;
            }
        });
        loutRecordAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The AdsClick counter is persisted and shared by the three audio entries, so it
                // carries across screens and restarts. It is incremented; on reaching 3 an
                // interstitial is shown and the stored value drops to 1, and otherwise the new
                // value is stored. Starting from a stored 1: the next click gives 2 and no ad, the
                // one after gives 3, shows an ad and stores 1.
                int AdsClick = SharedPrefrencesData.getInteger("AdsClick");
                AdsClick++;
                if (AdsClick == 3) {
                    AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_slc");
                    AllInterstitialNewAd.getInstance().displayInterstitial(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(), new AllInterstitialNewAd.MyCallback() {
                        @Override
                        public void callbackCall(String isSuccess) {
                            Log.e("is Suc==>", isSuccess);
                            // Navigation waits for the ad helper's callback, whatever result
                            // string it carries.
                            Intent i = new Intent(activity, RecordingAudioActivity.class);
                            startActivity(i);
                        }
                    }, true, true);
                    // Stored as 1 rather than 0, so after each ad only one plain click passes
                    // before the next ad.
                    AdsClick = 1;
                } else {
                    Intent i = new Intent(activity, RecordingAudioActivity.class);
                    startActivity(i);
                    Log.e("Is Click==x", " No Ads");
                }
                SharedPrefrencesData.setInteger("AdsClick", AdsClick);
            }
        });

        loutOpenAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same counter rule as the record entry, leading to the open-audio screen.
                int AdsClick = SharedPrefrencesData.getInteger("AdsClick");
                AdsClick++;
                if (AdsClick == 3) {
                    Log.e("Is Click==x", "Show Ads");
                    AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_slc");
                    AllInterstitialNewAd.getInstance().displayInterstitial(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(), new AllInterstitialNewAd.MyCallback() {
                        @Override
                        public void callbackCall(String isSuccess) {
                            Log.e("is Suc==>", isSuccess);
                            Intent i = new Intent(activity, OpenAudioActivity.class);
                            startActivity(i);
                        }
                    }, true, true);
                    AdsClick = 1;
                } else {
                    Intent i = new Intent(activity, OpenAudioActivity.class);
                    startActivity(i);
                    Log.e("Is Click==x", " No Ads");
                }
                SharedPrefrencesData.setInteger("AdsClick", AdsClick);

            }
        });

        loutSaveAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same counter rule again, leading to the saved-audio list.
                int AdsClick = SharedPrefrencesData.getInteger("AdsClick");
                AdsClick++;
                if (AdsClick == 3) {
                    Log.e("Is Click==x", "Show Ads");
                    AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_slc");
                    AllInterstitialNewAd.getInstance().displayInterstitial(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(), new AllInterstitialNewAd.MyCallback() {
                        @Override
                        public void callbackCall(String isSuccess) {
                            Log.e("is Suc==>", isSuccess);
                            Intent i = new Intent(activity, SaveAudioListActivity.class);
                            startActivity(i);
                        }
                    }, true, true);
                    AdsClick = 1;
                } else {
                    Intent i = new Intent(activity, SaveAudioListActivity.class);
                    startActivity(i);
                    Log.e("Is Click==x", " No Ads");
                }
                SharedPrefrencesData.setInteger("AdsClick", AdsClick);

            }
        });

        loutAppHub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hub entry leaves the ad counter untouched.
                startActivity(new Intent(activity, ApplicationHubActivity.class));
            }
        });
    }

    /**
     * Does nothing until a stored promotion link has been set; only a missing handler app is
     * caught.
     */
    private void CallRedirectFromStore() {
        try {
            Log.d("NativClickUrl", NativClickUrl);
            if (NativClickUrl != null && NativClickUrl.trim().length() > 0) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(NativClickUrl)));
            }
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the interstitial helper to load an ad for the atl_int_slc slot on every resume; the
        // menu entries and the exit popup later display that same slot.
        AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_slc");
        AllInterstitialNewAd.getInstance().AllInterstitialNewAd(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(), true);
        // Native ads are loaded again each time the screen comes back to the front.
        LoadNativAds();

    }

    @Override
    public void onBackPressed() {
        try {
            // While the popup is showing, back does nothing. The popup is not focusable, so back
            // keys still reach this method instead of closing the popup.
            if (activity != null && !activity.isFinishing() && pwBackDialog != null && pwBackDialog.isShowing()) {
            } else {
                // super.onBackPressed is never called, so back alone never closes the activity;
                // only the popup's yes path finishes it.
                if (activity != null && !activity.isFinishing()) {
                    try {
                        ShowRateDialogOnBackPressFromList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows a full-screen popup with rate, yes and no buttons over the menu.
     */
    private void ShowRateDialogOnBackPressFromList() {
        try {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewRate = inflater.inflate(
                    R.layout.dialog_rate_app_home,
                    findViewById(R.id.ll_view));
            pwBackDialog = new PopupWindow();
            pwBackDialog.setContentView(viewRate);
            pwBackDialog.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            pwBackDialog.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            // Not focusable and not closed by outside touches, so only its own buttons or
            // onDestroy can close it.
            pwBackDialog.setFocusable(false);
            pwBackDialog.setOutsideTouchable(false);
            pwBackDialog.setAnimationStyle(R.style.Pop_animations);
            // display the popup in the center
            pwBackDialog.showAtLocation(viewRate, Gravity.CENTER, 0, 0);

            LinearLayout btnRate = viewRate.findViewById(R.id.llRateApps);
            LinearLayout llYes = viewRate.findViewById(R.id.llYes);
            LinearLayout llNo = viewRate.findViewById(R.id.llNo);


            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button dismisses and clears the popup first, so a later back press
                    // builds a new one.
                    if (pwBackDialog != null && pwBackDialog.isShowing()) {
                        pwBackDialog.dismiss();
                        pwBackDialog = null;
                    }
                    try {
                        // The store page URL is Constants.PLAYSTORE_URL followed by this app's
                        // package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(Constants.PLAYSTORE_URL + "com.renvano.voice.changer.with.effects.appstechnolab")));

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // No only closes the popup and keeps the user on the menu.
            llNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pwBackDialog != null && pwBackDialog.isShowing()) {
                        pwBackDialog.dismiss();
                        pwBackDialog = null;
                    }
                }
            });
            llYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (pwBackDialog != null && pwBackDialog.isShowing()) {
                        pwBackDialog.dismiss();
                        pwBackDialog = null;
                    }
                    // Yes closes the popup and shows an interstitial; the activity returns
                    // RESULT_OK and finishes only when the ad helper calls back.
                    AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_slc");
                    AllInterstitialNewAd.getInstance().displayInterstitial(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(), new AllInterstitialNewAd.MyCallback() {
                        @Override
                        public void callbackCall(String isSuccess) {
                            Log.e("is Suc==>", isSuccess);
                            Intent returnIntent = new Intent();
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                    }, true, true);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets up the stored fallback image first, then requests a native ad for the atl_ntv_select
     * slot into the three slots. Every outcome then goes on to preload a second native ad.
     */
    private void LoadNativAds() {
        ShowNativAdsFromLayoutSetImage();
        AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetNativeAds("atl_ntv_select");
        AllNativeAdsFirstLoadDisplayAds.getInstance().AllNativAdsDisplayThisAds(activity, admc.getAccountType(), admc.getId(), new AllNativeAdsFirstLoadDisplayAds.MyCallback() {
            @Override
            public void callbackCallSuccess(String isSuccess) {
                Log.e("Nitul Ads Lib==>", isSuccess + "1");
                // On success the ad container replaces both fallback images.
                llMainSelection.setVisibility(View.VISIBLE);
                ivNativAds.setVisibility(View.GONE);
                img_defult.setVisibility(View.GONE);
                Loadnextnativeads();

            }

            @Override
            public void callbackCallFail(String isClose) {
                Log.e("Nitul Ads lib ==>", "Close fb Yes");
                // On failure the stored promotional image takes the container's place, while
                // img_defult keeps whatever visibility ShowNativAdsFromLayoutSetImage gave it.
                llMainSelection.setVisibility(View.GONE);
                ivNativAds.setVisibility(View.VISIBLE);
                Loadnextnativeads();
            }

            @Override
            public void callbackCallClose() {
                Log.e("Resmeg ==>", "Close fb Yes");
                // Close hides the container but leaves both fallback images as they were.
                llMainSelection.setVisibility(View.GONE);
                Loadnextnativeads();

            }

        }, FbNativeAdLayout, GoogleNativeAdLayout, appNextNativAds);

    }

    /**
     * Requests the native ad for the atl_ntv_record_audio slot; its callbacks only log, so nothing
     * on this screen changes.
     */
    private void Loadnextnativeads() {

        AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetNativeAds("atl_ntv_record_audio");

        AllNativeAdsFirstLoadDisplayAds.getInstance().AllNatviAdsLodRequest(activity, admc.getAccountType(), admc.getId(), new AllNativeAdsFirstLoadDisplayAds.MyCallback() {
            @Override
            public void callbackCallSuccess(String isSuccess) {
                Log.e("Nitul Ads Exit Dlg==>", "" + isSuccess);

            }

            @Override
            public void callbackCallFail(String isClose) {
                Log.e("Nitul Ads Exit Dlg==>", "" + isClose);

            }

            @Override
            public void callbackCallClose() {
                Log.e("Nitul  Ads Exit Dlg ==>", "Close fb Yes");


            }

        }, admc.getAccountNo());
    }

    private void ShowNativAdsFromLayoutSetImage() {
        Gson gson=new Gson();
        // The promotion is stored as JSON under NATIVOBJ. When the stored text is the literal word
        // null, nothing is done and both fallback views keep their layout state.
        String nativeAdJson = SharedPrefrencesData.getStringName("NATIVOBJ");
        if (!nativeAdJson.equals("null")) {

            // A null parse result or a missing package name both lead to the default image.
            NativeAdd nativeAdd = gson.fromJson(nativeAdJson, NativeAdd.class);
            if (nativeAdd != null) {
                if (nativeAdd.getPackageName() != null) {
                    CallNativAdsFailedShowMyImage(nativeAdd.getPlaystoreLink(), nativeAdd.getImage());
                } else {
                    Log.e("Value", "Nu;;");
                    CallNativAdsFailedShowMyImage(null, null);
                }
            } else {
                CallNativAdsFailedShowMyImage(null, null);
            }

        }
    }

    /**
     * Needs both a non-empty link and a non-empty image URL. The link then becomes the touch
     * target and the image loads in the background into ivNativAds; otherwise img_defult is shown
     * instead.
     */
    private void CallNativAdsFailedShowMyImage(final String PlaystoreLink, String urlImage) {
        if (PlaystoreLink != null && !PlaystoreLink.equals("") && urlImage != null && !urlImage.equals("")) {
            Log.e("NativAds==>", "PackageName=     " + PlaystoreLink + "\nurlImage    " + urlImage);
            NativClickUrl = PlaystoreLink;
            // The image is loaded as a Bitmap into a SimpleTarget and set by hand, so the view
            // keeps its old content until loading finishes.
            Glide.with(activity).load(urlImage).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ivNativAds.setImageBitmap(resource);
                }
            });
        } else {
            img_defult.setVisibility(View.VISIBLE);
            Log.e("NativAds==>", "PackageName=      Null\nurlImage     Null");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A popup still showing when the activity is destroyed would stay attached to a dead
        // window, so it is dismissed and cleared here.
        if (pwBackDialog != null && pwBackDialog.isShowing()) {
            pwBackDialog.dismiss();
            pwBackDialog = null;
        }
    }

}
