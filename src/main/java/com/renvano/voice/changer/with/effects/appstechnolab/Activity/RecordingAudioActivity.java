/*
 * Records 16-bit mono PCM samples from the microphone into a timestamped .pcm file on external
 * storage, then opens VoiceEffectRecordNewActivity with the file path and the elapsed-time text.
 * Each tap on the record button first runs the Dexter permission check. Once all permissions are
 * granted, CallStartRecord either starts a worker thread running startRecord together with a
 * one-second CountDownTimer, or stops by clearing the volatile recording flag. When the flag
 * clears, the worker closes the file and posts to the UI thread, which starts the next screen or,
 * if RecordFile was set to null by a failure, resets the button and shows a message. The UI and
 * worker threads share recording, RecordFile and SetDuration, and interstitial and native ads are
 * loaded on every resume.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidads.adsdemo.AllInterstitialNewAd;
import com.androidads.adsdemo.AllNativeAdsFirstLoadDisplayAds;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.NativeAdLayout;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.AdsIdReturnOnDeviceStore;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.AdsDataModelClass;
import com.renvano.voice.changer.with.effects.appstechnolab.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordingAudioActivity extends AppCompatActivity {

    private ImageButton ibtnBack;
    private ImageView ivStartStopRecord, ivGifts;
    private TextView tvRecordTime;
    private Activity activity;
    /**
     * True while the button shows the stop icon; CallStartRecord reads it to choose between
     * starting and stopping, while the worker only ever reads recording.
     */
    private boolean recordingSeperate = false;
    /**
     * Read by the recording loop on the worker thread. Setting it false ends the loop, which then
     * closes the file and opens the next screen. Volatile, so the worker sees the UI thread's
     * change.
     */
    private volatile boolean recording = true;
    /**
     * Set by the worker at the start of each recording and set to null on any failure; the UI
     * thread treats null as nothing to hand on.
     */
    private File RecordFile = null;
    /**
     * Holds the elapsed time of the last timer tick and is passed to the next screen as the
     * duration extra.
     */
    private String SetDuration = null;
    /**
     * Elapsed-time counters advanced by the timer; they carry at 60 and are set back to zero after
     * each recording is handed on or dropped.
     */
    private int seconds, minute, hour;
    /**
     * A new timer is created for each recording; stop and onDestroy cancel it.
     */
    CountDownTimer recordTimer;
    private Thread mIntentThread;
    /**
     * Kept so that a new start can be refused while the previous worker is still writing.
     */
    private Thread mRecordThread;
    //-------------Nativ ads-----------------
    private NativeAdLayout FbNativeAdLayout;
    private FrameLayout GoogleNativeAdLayout;
    /**
     * Container for all three native ad views; the ad callbacks show or hide it as a whole.
     */
    private View llMainSelection;
    private NativeAdView appNextNativAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_audio);
        activity = RecordingAudioActivity.this;

        ibtnBack = findViewById(R.id.ibtnBack);
        ivStartStopRecord = findViewById(R.id.ivStartStopRecord);
        tvRecordTime = findViewById(R.id.tvRecordTime);
        ivGifts = findViewById(R.id.ivGifts);
        //-------------------Facebook and Google nativ ads ids----------------------------
        llMainSelection = findViewById(R.id.llMainSelection);
        // The three ad views are looked up inside llMainSelection and passed together to the
        // native ad loader in LoadNativAds.
        FbNativeAdLayout = llMainSelection.findViewById(R.id.native_ad_container);
        GoogleNativeAdLayout = llMainSelection.findViewById(R.id.fl_adplaceholder);
        appNextNativAds = llMainSelection.findViewById(R.id.appNextNativAds);

        // The button starts on the record icon; CallStartRecord swaps it to the stop icon and
        // back.
        ivStartStopRecord.setImageResource(R.drawable.ic_record_audio);

        ibtnBack.setOnClickListener(OnClick);
        ivStartStopRecord.setOnClickListener(OnClick);
        ivGifts.setOnClickListener(OnClick);

        // The layout must give ivGifts an AnimationDrawable background, otherwise this cast throws
        // ClassCastException.
        AnimationDrawable BarAnimation = (AnimationDrawable) ivGifts.getBackground();
        BarAnimation.start();
    }

    /**
     * One listener serves all three buttons, dispatching on the clicked view's id.
     */
    private View.OnClickListener OnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.ibtnBack:
                    onBackPressed();
                    break;

                case R.id.ivStartStopRecord:
                    // Both start and stop go through the permission check; once permissions are
                    // granted the report comes back all granted, so CallStartRecord runs and
                    // toggles.
                    isStoragePermissionGranted();
                    break;

                case R.id.ivGifts:
                    // The blast animation plays while the interstitial is shown; 750 ms after the
                    // ad callback the filling animation replaces it.
                    ivGifts.setBackgroundResource(R.drawable.blast_anim);
                    AnimationDrawable BarAnimation = (AnimationDrawable) ivGifts.getBackground();
                    BarAnimation.start();

                    // The same ad key is preloaded in onResume, so this call displays the ad
                    // loaded there.
                    AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_gift");
                    AllInterstitialNewAd.getInstance().displayInterstitial(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(), new AllInterstitialNewAd.MyCallback() {
                        @Override
                        public void callbackCall(String isSuccess) {
                            Log.e("is Suc==>", isSuccess);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivGifts.clearAnimation();
                                    ivGifts.setBackgroundResource(R.drawable.animation_list_filling);
                                    AnimationDrawable animation = (AnimationDrawable) ivGifts.getBackground();
                                    animation.start();
                                }
                            }, 750);
                        }
                    }, false, true);
                    break;
            }

        }
    };

    public void isStoragePermissionGranted() {
        // Storage read, storage write and audio recording permissions are requested together in
        // one dialog sequence.
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Recording toggles only when all three permissions are granted; a partial grant
                // does nothing unless a permission is permanently denied.
                if (report.areAllPermissionsGranted()) {
                    CallStartRecord();
                }
                // A permanently denied permission is not asked again; the user is told to allow it
                // in the app's settings.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    Constants.ShowCustomToast(activity, getString(R.string.permission_denied));
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the request shows the system dialog again without a custom rationale.
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Constants.ShowCustomToast(activity, "Error occurred!");
            }
        }).onSameThread().check();
    }

    //-----------------call for start Record----------------------------
    private void CallStartRecord() {
        // The stop branch only clears the flags; the worker sees recording false, leaves its loop,
        // closes the file and then calls CallIntentWithFilePath. Cancelling the timer freezes
        // SetDuration at its last tick.
        if (recordingSeperate) {
            ivStartStopRecord.setImageResource(R.drawable.ic_record_audio);
            recordingSeperate = false;
            recording = false;
            recordTimer.cancel();

        } else {
            // A tap while the last recording is still being written out is ignored, so two
            // recordings never run at once.
            if (mRecordThread != null && mRecordThread.isAlive()) {
                return;
            }
            ivStartStopRecord.setImageResource(R.drawable.ic_record_stop);
            recordingSeperate = true;
            // This is set again here because a previous stop left it false. It is set before the
            // worker starts, so a stop tapped before the worker runs still ends the new loop.
            recording = true;
            // The timer counts up from the current counters, which CallIntentWithFilePath set back
            // to zero after the previous recording.
            CallTimerSoundStartTimer();
            mRecordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    startRecord();
                }
            });
            mRecordThread.start();
        }
    }

    //---------------CountDownTimer-----------------------------
    private void CallTimerSoundStartTimer() {
        // With Long.MAX_VALUE as the length, the timer runs until it is cancelled and ticks every
        // 1000 ms; onFinish is left empty.
        recordTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Carry example: from 00 : 00 : 59 the next tick makes seconds 60, which becomes 0
                // with minute 1, so the text shows 00 : 01 : 00.
                seconds++;
                if (seconds == 60) {
                    seconds = 0;
                    minute++;
                }
                if (minute == 60) {
                    minute = 0;
                    hour++;
                }
                // Values below 10 get a leading zero, so hour 1, minute 5 and seconds 7 show as 01
                // : 05 : 07.
                tvRecordTime.setText("" + (hour > 9 ? hour : "0" + hour) + " : " + (minute > 9 ? minute : "0" + minute)
                        + " : " + (seconds > 9 ? seconds : "0" + seconds));

                // Here minute has no leading zero, so the same time is stored as 01 : 5 : 07.
                SetDuration = "" + (hour > 9 ? hour : "0" + hour) + " : " + minute
                        + " : " + (seconds > 9 ? seconds : "0" + seconds);
            }

            @Override
            public void onFinish() {
            }
        };
        recordTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_gift");
        // Preloads the gift interstitial on every resume, so the gift button can display it.
        AllInterstitialNewAd.getInstance().AllInterstitialNewAd(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(), true);

        // Native ads are requested again on every resume.
        LoadNativAds();
    }

    private void CallIntentWithFilePath() {
        // The thread does nothing but post to the UI thread, because views and startActivity must
        // be used there.
        mIntentThread = new Thread() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A recording ended by leaving the screen is not handed on.
                        if (isDestroyed()) {
                            return;
                        }
                        // The worker has finished all writes to RecordFile before this runs, so
                        // its final value is read here.
                        if (RecordFile != null) {
                            Intent intent = new Intent(activity, VoiceEffectRecordNewActivity.class);
                            intent.putExtra(Constants.AUDIO_PATH, String.valueOf(RecordFile));
                            intent.putExtra(Constants.AUDIO_DURATION, SetDuration);
                            startActivity(intent);
                        } else {
                            // A recording that failed stops here, and the button goes back to
                            // start.
                            if (recordingSeperate) {
                                // Calling CallStartRecord while recordingSeperate is true takes
                                // its stop branch: the icon returns to record and the timer is
                                // cancelled.
                                CallStartRecord();
                            }
                            Constants.ShowCustomToast(activity, getString(R.string.record_voice));
                        }
                        // Counters and text are reset on both paths, so the next recording starts
                        // from zero.
                        tvRecordTime.setText(getString(R.string.time_duration));
                        seconds = 0;
                        minute = 0;
                        hour = 0;
                        SetDuration = "00:00:00";
                    }
                });
            }
        };
        mIntentThread.start();
    }

    //--------------------Display Nativ ads--------------------------------------------------------
    private void LoadNativAds() {

        // The callbacks show the container on success and hide it on failure or close.
        AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetNativeAds("atl_ntv_record_audio");

        AllNativeAdsFirstLoadDisplayAds.getInstance().AllNativAdsDisplayThisAds(this, admc.getAccountType(), admc.getId()
                , new AllNativeAdsFirstLoadDisplayAds.MyCallback() {

                    @Override
                    public void callbackCallSuccess(String isSuccess) {
                        llMainSelection.setVisibility(View.VISIBLE);
                        Log.e("Display Nativ Ads==>", "" + isSuccess);
                    }

                    @Override
                    public void callbackCallFail(String isFailed) {
                        Log.e("Display Nativ Ads==>", "" + isFailed);
                        llMainSelection.setVisibility(View.GONE);

                    }

                    @Override
                    public void callbackCallClose() {
                        Log.e("Resmeg ==>", "Close fb Yes");
                        llMainSelection.setVisibility(View.GONE);
                    }

                }, FbNativeAdLayout, GoogleNativeAdLayout, appNextNativAds);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen ends a running recording, so the microphone and the file are let go.
        recording = false;
        // The timer is null if no recording was ever started on this screen.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
    }

    private void startRecord() {

        // The file name holds the date and the time of day, so a recording on another day never
        // replaces an earlier one.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat s = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String date = s.format(new Date());

        // Recordings go under the external storage root in a folder named after the app, with a
        // Record subfolder.
        String sdcardDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/Record";
        // the name of the directory you want to create within your SDcard
        File recordDirectory = new File(sdcardDirectory);
        // mkdirs creates any missing parent folders and does nothing when the folder already
        // exists.
        recordDirectory.mkdirs();

        RecordFile = new File(recordDirectory, "" + date + ".pcm");

        // Two recordings started within the same second get the same name, so the older file is
        // removed first.
        if (RecordFile.exists()) {
            RecordFile.delete();
        }
        try {
            RecordFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            Log.v("AAA", "startRecord: " + e.getMessage());
        }

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(RecordFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.v("AAA", "file not found: " + e.getMessage());
            // Nothing is recorded without a file, and nothing is handed on.
            RecordFile = null;
        }
        // If opening failed, the wrappers hold a null stream, but the loop never runs because
        // RecordFile is null, and the close below is skipped.
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
        DataOutputStream dataOutputStream = new DataOutputStream(bufferedOutputStream);

        // The result is used three ways: as the recorder's internal buffer size, as the length of
        // audioData, and as the number of shorts asked for on each read.
        int minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

        short[] audioData = new short[minBufferSize];

        // Samples are captured at 11025 Hz, mono, 16-bit; the file holds only raw samples with no
        // header, so a reader has to know this format.
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 11025,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            // The microphone is busy or the recorder did not initialize: nothing is recorded, and
            // the recorder and the file are let go below.
            e.printStackTrace();
            RecordFile = null;
        }

        while (recording && RecordFile != null) {
            // read blocks until samples are available and returns how many it got; a negative
            // error code makes the inner loop run zero times, and the outer loop reads again.
            int numberOfShort = audioRecord.read(audioData, 0, minBufferSize);
            for (int i = 0; i < numberOfShort; i++) {
                try {
                    // DataOutputStream writes each short as two bytes, high byte first, so the
                    // file is big-endian.
                    dataOutputStream.writeShort(audioData[i]);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.v("AAA", "startRecord AAA: " + e.getMessage());
                    // A failed write ends the recording, and the incomplete file is not handed on.
                    RecordFile = null;
                    break;
                }
            }
        }
        // free the microphone and write out the buffered samples
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.stop();
        }
        audioRecord.release();
        if (outputStream != null) {
            try {
                // Closing the outer stream flushes the buffered bytes and closes the underlying
                // file stream.
                dataOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.v("AAA", "startRecord close: " + e.getMessage());
                // The last samples were not written, so the file is not handed on.
                RecordFile = null;
            }
        }
        Log.e("RecordFile",""+RecordFile);
        // Runs only after the loop has ended and the file is closed, so the next screen gets a
        // complete file. A recording that failed hands on no file.
        CallIntentWithFilePath();
    }
}
