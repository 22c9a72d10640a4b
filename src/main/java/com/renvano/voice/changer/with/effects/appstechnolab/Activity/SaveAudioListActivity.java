/*
 * Lists the audio files found in the external-storage folder media/audio/music, with a search box,
 * and lets the user open one on the share screen or delete the whole folder. Each return to the
 * screen runs onResume, which loads ads, asks for storage permissions and rescans the folder only
 * when read and write access are both granted. A scan refills the shared audioFileLists, builds a
 * new AudioFileAdapter over it and registers this activity as the adapter's listener. The adapter
 * then calls onClick for a tapped item and ShowArrayNull to switch the empty message, while the
 * text watcher filters through it.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidads.adsdemo.AllBannerAds;
import com.androidads.adsdemo.AllInterstitialNewAd;
import com.androidads.adsdemo.AllNativeAdsFirstLoadDisplayAds;
import com.renvano.voice.changer.with.effects.appstechnolab.Adapter.AudioFileAdapter;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.AdsIdReturnOnDeviceStore;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.AdsDataModelClass;
import com.renvano.voice.changer.with.effects.appstechnolab.R;
import com.renvano.voice.changer.with.effects.appstechnolab.beans.AudioFileList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class SaveAudioListActivity extends AppCompatActivity implements AudioFileAdapter.ItemClickListener {
    private Activity activity;
    private TextView tvEmpty;
    private RecyclerView rvAudioList;
    /**
     * Created once in onCreate and shared with the adapter; each scan clears and refills it, and a
     * confirmed delete-all clears it as well.
     */
    private ArrayList<AudioFileList> audioFileLists;
    /**
     * Stays null until a scan finds at least one entry, which is why the search watcher checks it
     * before filtering.
     */
    private AudioFileAdapter audioFileAdapter;
    private ImageButton ibtnBack;
    private LinearLayout llBanner;
    private ImageView ivDeleteAllAudio;
    private EditText editSearches;
    /**
     * Holds the path of the last entry the scan loop visited; only that loop reads it.
     */
    private String SavedAudioPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_audio_list);
        activity = this;
        audioFileLists = new ArrayList<>();
        tvEmpty = findViewById(R.id.tvEmpty);
        rvAudioList = findViewById(R.id.rvAudioList);
        ibtnBack = findViewById(R.id.ibtnBack);
        editSearches = findViewById(R.id.editSearches);
        llBanner = findViewById(R.id.llBanner);
        ivDeleteAllAudio = findViewById(R.id.ivDeleteAllAudio);
        rvAudioList.setLayoutManager(new LinearLayoutManager(activity));
        rvAudioList.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that item changes don't alter the list view's own size, so it can
        // skip a full relayout.
        rvAudioList.setHasFixedSize(true);
        ibtnBack.setOnClickListener(OnClick);
        ivDeleteAllAudio.setOnClickListener(OnClick);
        editSearches.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before any non-empty scan has built an adapter, for example with
                // permission denied or an empty folder, only shows an error toast.
                if (audioFileAdapter != null) {
                    audioFileAdapter.getFilter().filter(s.toString());
                } else {
                    Constants.ShowCustomToast(activity, getString(R.string.something_went_wrong_try_agains));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Each entry of the folder listing becomes an AudioFileList with its name and full path, in
     * the order listFiles returns. Subfolders are included and no extension is checked. For
     * example, /storage/emulated/0/media/audio/music/a.mp3 gives the name "a.mp3". Because
     * onResume calls this, the list is rebuilt after the share screen deletes a file and closes.
     */
    private void LoadSavedAudioFromDirectory() {
        // Clearing first keeps repeated onResume calls from adding the same files twice.
        audioFileLists.clear();
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/audio/music/");
        // A missing folder, or a path that is not a directory, leaves the list empty and leads to
        // the empty state below.
        if (folder.isDirectory()) {
            File[] listFiles = folder.listFiles();
            // listFiles returns null on an I/O error, so both null and zero entries skip the loop.
            if (listFiles != null && listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    SavedAudioPath = listFiles[i].getPath();
                    File path = new File(SavedAudioPath);
                    String strFileName = path.getName();
                    final AudioFileList audioFileList = new AudioFileList(strFileName, SavedAudioPath);
                    audioFileLists.add(audioFileList);
                }
            }
        }
        // Every non-empty scan builds a fresh adapter and replaces the previous one in the
        // RecyclerView.
        if (audioFileLists.size() > 0) {
            for (int i = 0; i < audioFileLists.size(); i++) {
                Log.e("Name==>", audioFileLists.get(i).getFileName());
            }
            ivDeleteAllAudio.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            rvAudioList.setVisibility(View.VISIBLE);
            audioFileAdapter = new AudioFileAdapter(activity, audioFileLists);
            audioFileAdapter.RegisterInterface(SaveAudioListActivity.this);
            rvAudioList.setAdapter(audioFileAdapter);
        } else {
            // On an empty scan the delete-all icon is hidden as well, but audioFileAdapter keeps
            // any adapter from an earlier scan.
            tvEmpty.setVisibility(View.VISIBLE);
            rvAudioList.setVisibility(View.GONE);
            ivDeleteAllAudio.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(String FileName, final String FilePath, String check) {
        Log.e("File Name==>", FileName);
        Log.e("File Path==>", FilePath);
        final AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_audio_list");
        AllInterstitialNewAd.getInstance().
                displayInterstitial(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(),
                        new AllInterstitialNewAd.MyCallback() {
                            @Override
                            public void callbackCall(String IsAdsShow) {
                                Log.e("is Suc==>", IsAdsShow);
                                Intent intent = new Intent(activity, SaveAudioShareActivity.class);
                                intent.putExtra(Constants.AUDIO_SAVE, FilePath);
                                intent.putExtra(Constants.CHK_FROM, "No");
                                startActivity(intent);
                            }
                        }, true, true);
    }

    /**
     * Shared by the back button and the delete-all icon, dispatching on the clicked view's id.
     */
    private View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtnBack:
                    onBackPressed();
                    break;
                case R.id.ivDeleteAllAudio:
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setTitle(getString(R.string.confrm_delete));
                    builder.setMessage(getString(R.string.ru_sure_dlt));
                    // Yes removes the folder and everything in it, then clears the list and shows
                    // the empty state. If deleteDirectory throws IOException, the list and views
                    // stay as they were and an error toast is shown.
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Same folder that LoadSavedAudioFromDirectory reads, built here from
                            // the storage root plus a relative path.
                            File file = new File(Environment.getExternalStorageDirectory(), "media/audio/music");
                            try {
                                FileUtils.deleteDirectory(file);
                                audioFileLists.clear();
                                tvEmpty.setVisibility(View.VISIBLE);
                                rvAudioList.setVisibility(View.GONE);
                                ivDeleteAllAudio.setVisibility(View.GONE);
                            } catch (IOException e) {
                                Constants.ShowCustomToast(activity, getString(R.string.something_went_wrong_try_agains));
                                e.printStackTrace();
                            }
                        }
                    });
                    // No closes the dialog, then requests an interstitial whose callback does
                    // nothing.
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            final AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_audio_list");
                            AllInterstitialNewAd.getInstance().
                                    displayInterstitial(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(),
                                            new AllInterstitialNewAd.MyCallback() {
                                                @Override
                                                public void callbackCall(String IsAdsShow) {
                                                }
                                            }, true, true);
                        }
                    });
                    builder.show();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LoadBannersAd();
        AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_audio_list");
        AllInterstitialNewAd.getInstance().AllInterstitialNewAd(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(), true);
        // Runtime permission prompts exist only from API 23. The request is asynchronous, so the
        // check below still sees the state from before the user answers, and the list loads on a
        // later onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED || writePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 500);
            }
        }
        // Both permissions are checked through PackageManager. The scan runs only when both are
        // granted; otherwise the delete-all icon is hidden.
        PackageManager pm = activity.getPackageManager();
        int hasPermission = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName());
        int hasPermission1 = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, activity.getPackageName());
        if (hasPermission == PackageManager.PERMISSION_GRANTED && hasPermission1 == PackageManager.PERMISSION_GRANTED) {
            LoadSavedAudioFromDirectory();
        } else {
            ivDeleteAllAudio.setVisibility(View.GONE);
        }
        Loadnextnativeads();
    }


    /**
     * Requests a native ad under "atl_ntv_save_share_audio", the same key the share screen later
     * displays with. The callbacks here only log.
     */
    private void Loadnextnativeads() {
        final AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetNativeAds("atl_ntv_save_share_audio");
        AllNativeAdsFirstLoadDisplayAds.getInstance().AllNatviAdsLodRequest(activity, admc.getAccountType(),
                admc.getId(), new AllNativeAdsFirstLoadDisplayAds.MyCallback() {
                    @Override
                    public void callbackCallSuccess(String AdsTyp) {
                        Log.e("Devon Ads Exit Dlg==>", "" + AdsTyp);
                    }

                    @Override
                    public void callbackCallFail(String Error) {
                        Log.e("Devon Ads Exit Dlg==>", "" + Error);
                    }

                    @Override
                    public void callbackCallClose() {
                        Log.e("Devon  Ads Exit Dlg ==>", "Close fb Yes");
                    }
                }, admc.getAccountNo());
    }


    /**
     * Called on each onResume, so removeAllViews before addView keeps a single banner in llBanner;
     * a failed load empties the container.
     */
    private void LoadBannersAd() {
        final AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetBanner("atl_bnr_save_audio");
        AllBannerAds.getInstance().BannerAds(activity, admc.getAccountType(),
                admc.getAddSize(), admc.getId(), new AllBannerAds.MyCallback() {
                    @Override
                    public void callbackCallSuccess(View bannerView) {
                        if (llBanner != null) {
                            llBanner.removeAllViews();
                            llBanner.addView(bannerView);
                        }
                    }

                    @Override
                    public void callbackCallFail(String Error) {
                        Log.e("Error banner", Error);
                        if (llBanner != null) {
                            llBanner.removeAllViews();
                        }
                    }

                    @Override
                    public void callbackCallClose() {

                    }
                }, admc.getAccountNo());
    }

    @Override
    public void ShowArrayNull(String check) {
        if (check.equalsIgnoreCase("Yes")) {
            tvEmpty.setVisibility(View.VISIBLE);
            rvAudioList.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            rvAudioList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the banner view from its container when the screen is destroyed.
        if (llBanner != null) {
            llBanner.removeAllViews();
        }
    }
}
