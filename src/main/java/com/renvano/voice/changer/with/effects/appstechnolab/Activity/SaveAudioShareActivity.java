/*
 * Shows one saved audio file, received as a path in the AUDIO_SAVE extra, with actions to play it
 * in a loop, share it, delete it, go back or go home. CHK_FROM picks the heading: "yes" in any
 * case gives the saved text, and any other value gives the share text. Playback state is held in
 * mediaPlayer and isPlayAudio; share and delete stop the sound, and onDestroy releases the player.
 * Deleting passes through a full-screen confirm dialog and then an interstitial, whose callback
 * removes the file and closes the screen when deletion succeeds. onResume prepares that
 * interstitial and fills the native ad block inside llMainSelection.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidads.adsdemo.AllInterstitialNewAd;
import com.androidads.adsdemo.AllNativeAdsFirstLoadDisplayAds;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.NativeAdLayout;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.AdsIdReturnOnDeviceStore;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.AdsDataModelClass;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import java.io.File;

public class SaveAudioShareActivity extends AppCompatActivity {
    private Activity activity;
    private MediaPlayer mediaPlayer;
    /**
     * Built from the path extra and used by play, share and delete; it stays null only when there
     * is no intent.
     */
    private File WavPlayFile = null;
    private ImageButton ibtnBack;
    /**
     * The open delete-confirm dialog, set back to null when either of its buttons dismisses it.
     */
    private Dialog DialogSaveAudio = null;
    private TextView tvShareAudio, tvDeleteAudio, tvCheckFrom;
    private ImageView ivPlayAudio, ivRedirectHome;
    /**
     * True only while a player started from the play icon is looping, so the next tap on the icon
     * stops it instead of starting it.
     */
    private boolean isPlayAudio = false;
    private String SaveAudioPath;
    private View llMainSelection;
    private NativeAdLayout FbNativeAdLayout;
    private FrameLayout GoogleNativeAdLayout;
    private NativeAdView appNextNativAds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_audio_share);
        activity = this;
        ibtnBack = findViewById(R.id.ibtnBack);
        tvShareAudio = findViewById(R.id.tvShareAudio);
        tvDeleteAudio = findViewById(R.id.tvDeleteAudio);
        ivPlayAudio = findViewById(R.id.ivPlayAudio);
        tvCheckFrom = findViewById(R.id.tvCheckFrom);
        ivRedirectHome = findViewById(R.id.ivRedirectHome);
        ivPlayAudio.setImageResource(R.drawable.ic_save_play);
        final Intent i = getIntent();
        if (i != null) {
            SaveAudioPath = i.getStringExtra(Constants.AUDIO_SAVE);
            String CheckFromActivity = i.getStringExtra(Constants.CHK_FROM);
            // Compared without regard to case against "yes"; the list screen sends "No" and so
            // gets the share heading.
            if (CheckFromActivity.equalsIgnoreCase("yes")) {
                tvCheckFrom.setText(getString(R.string.save_successfully));
            } else {
                tvCheckFrom.setText(R.string.share_voice);
            }
            Log.e("Selected Share Path==>", SaveAudioPath);
            // Only wraps the path and does not check that the file exists. Play then reports a
            // missing file with a toast, and delete only logs it.
            WavPlayFile = new File(SaveAudioPath);
        }
        llMainSelection = findViewById(R.id.llMainSelection);
        // The three ad containers are looked up inside llMainSelection and handed to the native ad
        // display call in LoadNativAds.
        FbNativeAdLayout = llMainSelection.findViewById(R.id.native_ad_container);
        GoogleNativeAdLayout = llMainSelection.findViewById(R.id.fl_adplaceholder);
        appNextNativAds = llMainSelection.findViewById(R.id.appNextNativAds);
        ibtnBack.setOnClickListener(OnClick);
        tvShareAudio.setOnClickListener(OnClick);
        ivPlayAudio.setOnClickListener(OnClick);
        tvDeleteAudio.setOnClickListener(OnClick);
        ivRedirectHome.setOnClickListener(OnClick);
    }

    private View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtnBack:
                    onBackPressed();
                    break;
                case R.id.ivRedirectHome:
                    Intent intent = new Intent(getApplicationContext(), AppSelectionActivity.class);
                    intent.putExtra("ISHOW", "No");
                    // With CLEAR_TOP, an AppSelectionActivity already in the back stack comes
                    // forward and the activities above it are finished.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case R.id.tvDeleteAudio:
                    // Playback is stopped before the dialog opens. isPlayAudio is reset inside
                    // OpenSaveSucessfullyDialog, and the stopped player is released on the next
                    // start.
                    ivPlayAudio.setImageResource(R.drawable.ic_save_play);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    OpenSaveSucessfullyDialog();
                    break;
                case R.id.tvShareAudio:
                    ivPlayAudio.setImageResource(R.drawable.ic_save_play);
                    isPlayAudio = false;
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // The authority string must match the FileProvider declared in the app
                    // manifest. The content URI plus FLAG_GRANT_READ_URI_PERMISSION lets the
                    // receiving app read the file.
                    Uri uri = FileProvider.getUriForFile(activity, "com.renvano.voice.changer.with.effects.appstechnolab", WavPlayFile);
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("audio/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_title)));
                    break;
                case R.id.ivPlayAudio:
                    // The icon is set back to play first, and the start branch switches it to
                    // pause only if a player actually starts.
                    ivPlayAudio.setImageResource(R.drawable.ic_save_play);
                    if (isPlayAudio) {
                        isPlayAudio = false;
                        // Stopping and resetting keeps the player object, and the next start
                        // releases it before creating a new one.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        }
                    } else {
                        // Creates a new player on each start, after releasing the last one. A file
                        // that is missing or can't be decoded gives no player. Looping keeps the
                        // sound repeating until the icon is tapped again.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        if (WavPlayFile != null) {
                            // Uri.parse of a plain path gives a URI with no scheme.
                            // MediaPlayer.create returns null when it can't prepare the source,
                            // which leads to the toast below.
                            mediaPlayer = MediaPlayer.create(activity, Uri.parse(String.valueOf(WavPlayFile)));
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.setLooping(true);
                            mediaPlayer.start();
                            isPlayAudio = true;
                            ivPlayAudio.setImageResource(R.drawable.ic_save_pause);
                        } else {
                            Toast.makeText(activity, "Don't Play This Sound", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a sound that is still playing when the screen is destroyed, and releases the
        // player whether or not it plays.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prepares the interstitial under "atl_int_share_audio", the key the delete confirmation
        // later displays with.
        AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_share_audio");
        AllInterstitialNewAd.getInstance().AllInterstitialNewAd(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(), true);
        LoadNativAds();
    }

    /**
     * Builds a full-screen dialog that can't be cancelled, so the back key does not close it and
     * only its two buttons do. Any exception while building it is printed and no dialog is shown.
     */
    private void OpenSaveSucessfullyDialog() {
        try {
            isPlayAudio = false;
            DialogSaveAudio = new Dialog(activity, R.style.DialogTheme);
            DialogSaveAudio.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogSaveAudio.getWindow().setBackgroundDrawable(null);
            DialogSaveAudio.setContentView(R.layout.dialog_delete_audio);
            DialogSaveAudio.setCancelable(false);
            // Stretches the dialog window to the full screen in both directions.
            DialogSaveAudio.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView tvCancel = DialogSaveAudio.findViewById(R.id.tvCancel);
            TextView tvDeleteAudio = DialogSaveAudio.findViewById(R.id.tvDeleteAudio);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DialogSaveAudio != null && DialogSaveAudio.isShowing()) {
                        DialogSaveAudio.dismiss();
                        DialogSaveAudio = null;
                    }
                }
            });
            // Dismisses the dialog before asking for the interstitial. The file is deleted only
            // when the ad library invokes callbackCall.
            tvDeleteAudio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DialogSaveAudio != null && DialogSaveAudio.isShowing()) {
                        DialogSaveAudio.dismiss();
                        DialogSaveAudio = null;
                    }
                    final AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_share_audio");
                    AllInterstitialNewAd.getInstance().
                            displayInterstitial(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(),
                                    new AllInterstitialNewAd.MyCallback() {
                                        @Override
                                        public void callbackCall(String IsAdsShow) {
                                            Log.e("is Suc==>", IsAdsShow);
                                            CallDelete();
                                        }
                                    }, true, true);
                }
            });
            DialogSaveAudio.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a successful delete finishes the screen. The list screen then rescans in its onResume
     * and no longer shows the file. A failed delete or a missing file is only logged, and the
     * screen stays open.
     */
    private void CallDelete() {
        File file = new File(WavPlayFile.getPath());
        if (file.exists()) {
            if (file.delete()) {
                Log.e("File Delete==>", "Yes");
                finish();
            } else {
                Log.e("File Delete==>", "No");
            }
        } else {
            Log.e("File Delete==>", "Not Exit");
        }
    }

    /**
     * Displays the native ad requested under the same key as the list screen's load call. The ad
     * block is shown on success and hidden on failure or close.
     */
    private void LoadNativAds() {
        final AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetNativeAds("atl_ntv_save_share_audio");
        AllNativeAdsFirstLoadDisplayAds.getInstance().AllNativAdsDisplayThisAds(activity,
                admc.getAccountType(), admc.getId(), new AllNativeAdsFirstLoadDisplayAds.MyCallback() {
                    @Override
                    public void callbackCallSuccess(String AdNetwork) {
                        llMainSelection.setVisibility(View.VISIBLE);
                        Log.e("Display Nativ Ads==>", "" + AdNetwork);
                    }

                    @Override
                    public void callbackCallFail(String Error) {
                        Log.e("Display Nativ Ads==>", "" + Error);
                        llMainSelection.setVisibility(View.GONE);
                    }

                    @Override
                    public void callbackCallClose() {
                        Log.e("Resmeg ==>", "Close fb Yes");
                        llMainSelection.setVisibility(View.GONE);
                    }
                }, FbNativeAdLayout, GoogleNativeAdLayout, appNextNativAds);
    }

}
