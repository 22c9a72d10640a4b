/*
 * Lets the user hear a recorded clip through a chosen voice effect and save the result. On start
 * it wraps the raw recording named in the intent in a WAV header. It then loads that file on a
 * worker thread through SoundFile and SamplePlayer, at the frequency of the chosen effect, behind
 * a loading overlay, and starts playback once the player is ready. Playback loops through a
 * completion listener, while the activity itself, as a Runnable, keeps relaunching threads that
 * move the seek bar. Saving writes the loaded sound as M4A, falls back to WAV, checks the file by
 * decoding it again, registers it in MediaStore and opens the share screen with its path.
 * mHandler, created by each load, is where the background threads post their alerts and the
 * post-save step.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidads.adsdemo.AllBannerAds;
import com.renvano.voice.changer.with.effects.appstechnolab.Adapter.VoiceEffectAdapter;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.AdsIdReturnOnDeviceStore;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.AdsDataModelClass;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.EffectModel;
import com.renvano.voice.changer.with.effects.appstechnolab.R;
import com.renvano.voice.changer.with.effects.appstechnolab.Utility.Utills;
import com.renvano.voice.changer.with.effects.appstechnolab.audioconvert.SamplePlayer;
import com.renvano.voice.changer.with.effects.appstechnolab.audioconvert.SoundFile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Implements Runnable so the activity itself can be handed to new Thread(...) as the seek bar
 * updater, and the adapter's ClickSoundEffect callback so effect taps arrive in SoundClickValue.
 */
public class VoiceEffectRecordNewActivity extends AppCompatActivity implements VoiceEffectAdapter.ClickSoundEffect, Runnable {
    private ImageButton ibtnBack;
    private ImageView ivSaveAudio;
    private RecyclerView rvVoiceEffect;
    /**
     * Player for the loaded effect; it is null while a load runs, before the first load finishes
     * and after the leave dialog releases it.
     */
    private SamplePlayer mPlayer;
    private TextView tvStartStopAudio;
    private SeekBar sbAudioDuration;
    private Thread mLoadSoundFileThread;
    /**
     * Value the load progress listener returns on each report; CallPrepairAudio sets it to true
     * before each load, and the loader thread reads it afterwards to choose between its two end
     * branches.
     */
    private boolean mLoadingKeepGoing;
    /**
     * Read by the loader thread only when mLoadingKeepGoing is false, in which case the activity
     * finishes; each load resets it to false.
     */
    private boolean mFinishActivity;
    /**
     * Time in milliseconds, from getCurrentTime, of the last progress report the listener
     * accepted; it spaces accepted reports more than 100 ms apart.
     */
    private long mLoadingLastUpdateTime;
    private ProgressDialog mProgressDialog;
    /**
     * Created anew by each CallPrepairAudio on the thread that calls it; onCreate reaches that
     * call through rawToWave on the UI thread. The load and save workers post to it, so saving
     * relies on a load having set it first.
     */
    private Handler mHandler;
    private Thread mSaveSoundFileThread;
    /**
     * Text of the last load or save exception.
     */
    private String mInfoContent;
    private VoiceEffectAdapter voiceEffectAdapter;
    private Activity activity;
    private ArrayList<EffectModel> effectlist;
    private SoundFile mSoundFile;
    /**
     * Starts as the raw recording from the intent and is replaced by the generated WAV in
     * rawToWave; every effect tap reloads this file.
     */
    private File SelectedAudioFile = null;
    private Dialog DialogCheckSave = null;
    private Dialog DialogSaveAudio = null;
    /**
     * Gate for effect taps: true when a new effect may be loaded, cleared when a load starts and
     * set again on the UI thread once the new player is ready.
     */
    private boolean isSelectlist = true;
    /**
     * Clip length in milliseconds, parsed in onCreate from the duration extra; the save path turns
     * it into an end frame.
     */
    private long EndFramAudio = 0;
    /**
     * Frequency of the effect loaded last; saving passes it to WriteFile and to the decode that
     * checks the saved file.
     */
    private int SelectedFriquincy = 0;
    private LinearLayout llBanner, llLoadingView;
    /**
     * What the Start/Stop label toggles on: true while playback is meant to run, so the next tap
     * stops it.
     */
    private boolean isPlayAudio = true;
    /**
     * One click handler for the back arrow, the save icon and the start/stop label, dispatched on
     * view id.
     */
    private View.OnClickListener OnClickEffect = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.tvStartStopAudio:
                    // There is nothing to start or stop while an effect is still loading.
                    if (mPlayer == null) {
                        break;
                    }
                    // Stop branch: it rewinds before stopping so the next start plays from the
                    // beginning, and resets the bar and label to match.
                    if (isPlayAudio) {
                        isPlayAudio = false;
                        mPlayer.seekTo(0);
                        mPlayer.stop();
                        sbAudioDuration.setProgress(0);
                        tvStartStopAudio.setText(getString(R.string.start));
                    } else {
                        // Start branch: it sets the label, restarts the player, installs the
                        // looping completion listener and launches a seek bar thread, much as
                        // playSong does after a load.
                        tvStartStopAudio.setText(getString(R.string.stop));
                        isPlayAudio = true;
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            Log.e("Chk==", "Is Off");
                            mPlayer.seekTo(0);
                            mPlayer.start();
                        }
                        sbAudioDuration.setMax(mPlayer.getDuration());
                        Log.e("Chk==", "Yes");
                        mPlayer.start();
                        // On completion the clip restarts from the beginning, and a fresh seek bar
                        // thread is launched because the previous chain stops once isPlaying turns
                        // false.
                        mPlayer.setOnCompletionListener(new SamplePlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion() {
                                Log.e("onCompletion", "onCompletion");
                                mPlayer.start();
                                mPlayer.seekTo(0);
                                sbAudioDuration.setProgress(0);
                                new Thread((Runnable) activity).start();
                            }
                        });
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            clearMediaPlayer();
                        }
                        sbAudioDuration.setMax(mPlayer.getDuration());
                        mPlayer.start();
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            Log.e("Chk==", "Is Off");
                            clearMediaPlayer();
                        }
                        tvStartStopAudio.setText(getString(R.string.stop));
                        sbAudioDuration.setMax(mPlayer.getDuration());
                        Log.e("Chk==", "Yes");
                        mPlayer.start();
                        mPlayer.setOnCompletionListener(new SamplePlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion() {
                                Log.e("onCompletion", "onCompletion");
                                mPlayer.start();
                                mPlayer.seekTo(0);
                                sbAudioDuration.setProgress(0);
                                new Thread((Runnable) activity).start();
                            }
                        });
                        new Thread((Runnable) activity).start();
                    }
                    break;
                case R.id.ibtnBack:
                    onBackPressed();
                    break;
                case R.id.ivSaveAudio:
                    ShowDialogSaveAudio();
                    break;
            }
        }
    };

    /**
     * Dragging seeks only on release and only while the player is playing, so a drag while stopped
     * moves the thumb but not the playback position.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.seekTo(seekBar.getProgress());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Only logs when the progress moves while the player is not playing; no state changes
            // here.
            if (i > 0) {
                if (mPlayer != null) {
                    if (!mPlayer.isPlaying()) {
                        Log.e("Is Progress finish==", "yes");
                    }
                }
            }
        }
    };

    /**
     * Builds the effect list before it binds views, reads the recording and its length from the
     * intent, converts the recording and starts its first load at frequency 0, then sets up the
     * three-column effect grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_effect_record_new);
        activity = this;
        effectlist = new ArrayList<>();
        // Filled before the adapter is built below, so the size check there sees all twelve
        // entries.
        FillSoundEffect();
        ibtnBack = findViewById(R.id.ibtnBack);
        ivSaveAudio = findViewById(R.id.ivSaveAudio);
        rvVoiceEffect = findViewById(R.id.rvVoiceEffect);
        tvStartStopAudio = findViewById(R.id.tvStartStopAudio);
        sbAudioDuration = findViewById(R.id.sbAudioDuration);
        llLoadingView = findViewById(R.id.llLoadingView);
        llBanner = findViewById(R.id.llBanner);
        ibtnBack.setOnClickListener(OnClickEffect);
        ivSaveAudio.setOnClickListener(OnClickEffect);
        tvStartStopAudio.setOnClickListener(OnClickEffect);
        tvStartStopAudio.setText(getString(R.string.start));
        Intent mIntent = getIntent();
        // Expects the AUDIO_PATH and AUDIO_DURATION extras; the duration must split into three
        // colon-separated parts, and spaces are allowed.
        if (mIntent != null) {
            String mFilePaht = mIntent.getStringExtra(Constants.AUDIO_PATH);
            String mAudiDuration = mIntent.getStringExtra(Constants.AUDIO_DURATION);
            SelectedAudioFile = new File(mFilePaht);
            Log.e("FilePath PCM==>", mFilePaht);
            // Example: "00 : 01 : 30" becomes "00:01:30" and splits into three parts, giving 1
            // minute and 30 seconds, so EndFramAudio = 60000 + 30000 = 90000 ms. Only the minute
            // and second parts enter the sum.
            String TotalDurtion = mAudiDuration.replaceAll(" ", "");
            String[] arrofStr = TotalDurtion.split(":");
            if (arrofStr.length == 3) {

                String hour = arrofStr[0];
                String minits = arrofStr[1];
                String secont = arrofStr[2];
                Log.e("CHK==>", "hour" + "\n" + hour + "Minits" + "\n" + minits + "Second" + "\n" + secont);
                long minute = Long.parseLong(minits);
                long second = Long.parseLong(secont);
                EndFramAudio = TimeUnit.MINUTES.toMillis(minute) + TimeUnit.SECONDS.toMillis(second);
                Log.e("FinalDuration PCm==>", "" + EndFramAudio);
                // Converting the PCM here also starts the first load, because rawToWave ends by
                // calling CallPrepairAudio. The label already reads Stop, since playSong starts
                // playback when that load succeeds.
                if (SelectedAudioFile != null) {
                    tvStartStopAudio.setText(getString(R.string.stop));
                    CallSaveSelectedAudiFriquincy("RecordPcmToWav");
                } else {
                    Constants.ShowCustomToast(activity, getString(R.string.something_went_wrong_try_agains));
                }
            } else {
                // A duration that does not split into exactly three parts closes the screen after
                // the toast.
                Constants.ShowCustomToast(activity, getString(R.string.something_went_wrong_try_agains));
                finish();
            }
        }

        rvVoiceEffect.setLayoutManager(new GridLayoutManager(activity, 3));
        rvVoiceEffect.setItemAnimator(new DefaultItemAnimator());
        rvVoiceEffect.setHasFixedSize(true);
        // Only the first entry starts out highlighted; SoundClickValue later moves the highlight
        // by adapter position.
        if (effectlist.size() > 0) {
            for (int i = 0; i < effectlist.size(); i++) {
                if (i == 0) {
                    effectlist.get(i).setSelectedVoice(true);
                } else {
                    effectlist.get(i).setSelectedVoice(false);
                }
            }
            voiceEffectAdapter = new VoiceEffectAdapter(activity, effectlist);
            // Registers this activity as the tap listener, so taps reach SoundClickValue.
            voiceEffectAdapter.RegisterSoundInteface(this);
            rvVoiceEffect.setAdapter(voiceEffectAdapter);
        }
        sbAudioDuration.setOnSeekBarChangeListener(seekBarChangeListener);
    }


    /**
     * Reloads the banner each time the screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoadBannersAd();
    }

    /**
     * Looks up the stored banner settings under this screen's key and hands them to AllBannerAds.
     * On success the new view replaces whatever llBanner holds, on failure llBanner is emptied,
     * and a close does nothing.
     */
    private void LoadBannersAd() {
        AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetBanner("atl_bnr_new_effect_rccord");
        AllBannerAds.getInstance().BannerAds(activity, admc.getAccountType(), admc.getAddSize(), admc.getId(), new AllBannerAds.MyCallback() {
            @Override
            public void callbackCallSuccess(View view) {
                if (llBanner != null) {
                    llBanner.removeAllViews();
                    llBanner.addView(view);
                }

            }

            @Override
            public void callbackCallFail(String ErrorMessage) {
                Log.e("Error banner", ErrorMessage);
                if (llBanner != null) {
                    llBanner.removeAllViews();
                }
            }

            @Override
            public void callbackCallClose() {

            }
        }, admc.getAccountNo());
    }

    protected void onStart() {
        super.onStart();

    }

    /**
     * Prepares the WAV copy of the recording. Any earlier file with the fixed name is deleted
     * first, so makeRingtoneFilename can return the plain name instead of a numbered one. Example:
     * once RecordPcmToWav.wav is gone, the target is media/audio/music/RecordPcmToWav.wav under
     * external storage.
     */
    private void CallSaveSelectedAudiFriquincy(String AudioNAme) {
        final File file = new File(android.os.Environment.getExternalStorageDirectory(), "media/audio/music/" + AudioNAme + ".wav");
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                Log.e("File Delete==>", "Yes");
            } else {
                Log.e("File Delete==>", "No");
            }
        } else {
            Log.e("File Delete==>", "Not Exit");
        }

        String outPath = makeRingtoneFilename(AudioNAme, ".wav");
        File outFile = new File(outPath);
        try {
            // An IOException from closing the input stream is caught here and only printed;
            // rawToWave then does not reach its own CallPrepairAudio.
            rawToWave(SelectedAudioFile, outFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("Record Path==>", outPath);
    }

    /**
     * Starts an asynchronous load of mFile at the given frequency and returns at once. The result
     * reaches the UI thread either as a new mPlayer followed by playSong, or as an alert posted
     * through mHandler.
     */
    private void CallPrepairAudio(final File mFile, final int Friquincy) {
        try {
            SelectedFriquincy = Friquincy;
            // Closes the gate for every load, the first one from onCreate included, so no effect
            // tap starts a second one meanwhile.
            isSelectlist = false;
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                Log.e("is Click Audio ", "Yes");
            }
            // The reference is dropped either way, after releasing the player, so run() and the
            // seek bar see no player until loading ends.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
            // A fresh Handler bound to the calling thread; the worker below posts to it, so it has
            // to exist before the thread starts.
            mHandler = new Handler();
            mLoadingLastUpdateTime = getCurrentTime();
            mLoadingKeepGoing = true;
            mFinishActivity = false;
            // Shows the loading overlay, which also makes onBackPressed ignore presses until a
            // branch below hides it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llLoadingView.setVisibility(View.VISIBLE);
                }
            });
            // SoundFile calls this while decoding. The timestamp advances only when more than 100
            // ms have passed since the last accepted report: reports at 0, 50 and 120 ms move it
            // to 120 only at the third. The return value is the keep-going flag.
            final SoundFile.ProgressListener listener =
                    new SoundFile.ProgressListener() {
                        public boolean reportProgress(double fractionComplete) {
                            long now = getCurrentTime();
                            if (now - mLoadingLastUpdateTime > 100) {

                                mLoadingLastUpdateTime = now;
                            }
                            return mLoadingKeepGoing;
                        }
                    };
            mLoadSoundFileThread = new Thread() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void run() {
                    try {
                        // Decoding runs here, off the UI thread; a null result means the file type
                        // was not accepted.
                        mSoundFile = SoundFile.create(mFile.getAbsolutePath(), listener, Friquincy);
                        if (mSoundFile == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    llLoadingView.setVisibility(View.GONE);
                                }
                            });
                            // Builds the error from the extension: "RecordPcmToWav.wav" splits
                            // into two parts and names "wav", while a name with no dot gives the
                            // no-extension message.
                            String[] components = mFile.getName().toLowerCase().split("\\.");
                            String err;
                            if (components.length < 2) {
                                err = getResources().getString(R.string.no_extension_error);
                            } else {
                                err = getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                            }
                            final String finalErr = err;
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    showFinalAlert(new Exception(), finalErr);
                                }
                            };
                            // Posted through mHandler because showFinalAlert shows UI and this
                            // code runs on the worker thread.
                            mHandler.post(runnable);
                            return;
                        }
                        // mPlayer is assigned on the worker thread, but playback starts only in
                        // the UI runnable below.
                        mPlayer = new SamplePlayer(mSoundFile, mFile.getAbsolutePath(), activity, mFile.getAbsolutePath());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The effect gate reopens before playback, so taps are accepted
                                // again from here on.
                                isSelectlist = true;
                                playSong();
                            }
                        });
                    } catch (final Exception e) {
                        // Any exception while loading hides the overlay, keeps the exception text
                        // and posts the read-error alert.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                llLoadingView.setVisibility(View.GONE);
                            }
                        });
                        e.printStackTrace();
                        mInfoContent = e.toString();
                        runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                        Runnable runnable = new Runnable() {
                            public void run() {

                                showFinalAlert(e, getResources().getText(R.string.read_error));
                            }
                        };
                        mHandler.post(runnable);
                        return;
                    }
                    // Reached only after a successful load; it hides the overlay.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llLoadingView.setVisibility(View.GONE);
                        }
                    });
                    // The first branch only posts an empty runnable; finish() runs only when the
                    // keep-going flag is false and mFinishActivity is set.
                    if (mLoadingKeepGoing) {
                        Runnable runnable = new Runnable() {
                            public void run() {
                            }
                        };
                        mHandler.post(runnable);
                    } else if (mFinishActivity) {
                        finish();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                llLoadingView.setVisibility(View.GONE);
                            }
                        });

                    }
                }
            };
            mLoadSoundFileThread.start();
        } catch (Exception e1) {
            // A failure while setting up the load, before the thread starts, also hides the
            // overlay.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llLoadingView.setVisibility(View.GONE);
                }
            });
            e1.printStackTrace();
        }
    }


    /**
     * Milliseconds from System.nanoTime, which is monotonic, so it suits measuring intervals and
     * not wall-clock time.
     */
    private long getCurrentTime() {
        return System.nanoTime() / 1000000;
    }

    /**
     * Marks the result as canceled only when an exception is given; the no-space save path passes
     * null and leaves the result unchanged. The alert comes from Utills, with the app name as its
     * title.
     */
    private void showFinalAlert(Exception e, CharSequence message) {
        if (e != null) {
            setResult(RESULT_CANCELED, new Intent());
        }
        Utills.showAlertWithFinis(activity, getString(R.string.app_name), message.toString(), false);
    }

    /**
     * Each entry pairs an icon and label with the frequency a tap passes to CallPrepairAudio and
     * on to SoundFile.create; Normal's 11025 equals the rate rawToWave writes into the WAV header.
     * Order matters, because adapter positions index this list and entry 0 is preselected.
     */
    private void FillSoundEffect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            effectlist.add(new EffectModel(R.drawable.ic_normal, "Normal", 11025));
            effectlist.add(new EffectModel(R.drawable.ic_robot, "Robot", 6000));
            effectlist.add(new EffectModel(R.drawable.ic_bee, "Bee", 40000));
            effectlist.add(new EffectModel(R.drawable.ic_child, "Child", 13000));
            effectlist.add(new EffectModel(R.drawable.ic_alien, "Alien", 7000));
            effectlist.add(new EffectModel(R.drawable.ic_snail, "Snail", 6000));
            effectlist.add(new EffectModel(R.drawable.ic_female, "Female", 21000));
            effectlist.add(new EffectModel(R.drawable.ic_oldman, "Old Man", 8000));
            effectlist.add(new EffectModel(R.drawable.ic_eco, "Eco", 22222));
            effectlist.add(new EffectModel(R.drawable.ic_cat, "Cat", 26666));
            effectlist.add(new EffectModel(R.drawable.ic_turtle, "Turtle", 8000));
            effectlist.add(new EffectModel(R.drawable.ic_rabbit, "Rabbit", 28000));
        } else {
            effectlist.add(new EffectModel(R.drawable.ic_normal, "Normal", 11025));
            effectlist.add(new EffectModel(R.drawable.ic_robot, "Robot", 6000));
            effectlist.add(new EffectModel(R.drawable.ic_bee, "Bee", 40000));
            effectlist.add(new EffectModel(R.drawable.ic_child, "Child", 13000));
            effectlist.add(new EffectModel(R.drawable.ic_alien, "Alien", 7000));
            effectlist.add(new EffectModel(R.drawable.ic_snail, "Snail", 6000));
            effectlist.add(new EffectModel(R.drawable.ic_female, "Female", 21000));
            effectlist.add(new EffectModel(R.drawable.ic_oldman, "Old Man", 8000));
            effectlist.add(new EffectModel(R.drawable.ic_eco, "Eco", 22222));
            effectlist.add(new EffectModel(R.drawable.ic_cat, "Cat", 26666));
            effectlist.add(new EffectModel(R.drawable.ic_turtle, "Turtle", 8000));
            effectlist.add(new EffectModel(R.drawable.ic_rabbit, "Rabbit", 28000));
        }

    }

    /**
     * Back is ignored while the loading overlay shows. Otherwise it asks whether to leave instead
     * of closing, and another press while that dialog shows does nothing.
     */
    @Override
    public void onBackPressed() {
        if (llLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (DialogCheckSave != null && DialogCheckSave.isShowing()) {

            Log.e("Save Dialog==>", "Already Show");
        } else {
            Log.e("Save Dialog==>", "Displau");
            ShowDiaologCheckSave();

        }
    }

    /**
     * Asks for a name in a full-screen dialog that only its buttons close. An empty name after
     * trimming shows an alert and keeps the dialog open; a valid name dismisses it and starts the
     * save.
     */
    private void ShowDialogSaveAudio() {
        try {
            DialogSaveAudio = new Dialog(activity, R.style.DialogTheme);
            DialogSaveAudio.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogSaveAudio.getWindow().setBackgroundDrawable(null);
            DialogSaveAudio.setContentView(R.layout.dialog_save_audio);
            DialogSaveAudio.setCancelable(false);
            DialogSaveAudio.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView tvSave, tvCancel;
            final EditText edtAudioName;
            tvSave = DialogSaveAudio.findViewById(R.id.tvSave);
            tvCancel = DialogSaveAudio.findViewById(R.id.tvCancel);
            edtAudioName = DialogSaveAudio.findViewById(R.id.edtAudioName);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String AudioNAme = edtAudioName.getText().toString().trim();
                    if (Utills.isEmpty(AudioNAme)) {
                        Utills.showAlert(activity, getString(R.string.app_name), getString(R.string.save_alert));
                    } else {
                        Log.e("AudioName==>", AudioNAme);
                        Utills.hideKeyBoard(tvSave, activity);
                        if (DialogSaveAudio != null && DialogSaveAudio.isShowing()) {
                            DialogSaveAudio.dismiss();
                            DialogSaveAudio = null;
                        }
                        // The typed name is passed on as is; makeRingtoneFilename strips it to
                        // letters and digits, while afterSavingRingtone keeps it as the title.
                        CallSaveSelectedFriquincy(AudioNAme);
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DialogSaveAudio != null && DialogSaveAudio.isShowing()) {
                        DialogSaveAudio.dismiss();
                        DialogSaveAudio = null;
                    }
                }
            });
            DialogSaveAudio.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the loaded effect on a worker thread behind a spinner that cannot be cancelled. It
     * tries M4A first and WAV if that throws, checks the written file by decoding it again, and
     * posts afterSavingRingtone to mHandler. The failure paths inside the thread post an alert
     * through mHandler instead.
     */
    private void CallSaveSelectedFriquincy(final String AudioNAme) {
        try {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setTitle(getString(R.string.saving_a));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            mSaveSoundFileThread = new Thread() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void run() {

                    String outPath;

                    boolean fallbackToWAV = false;

                    // Null here means all 100 candidate names are already taken.
                    outPath = makeRingtoneFilename(AudioNAme, ".m4a");
                    Log.e("outPathoutPath",outPath);
                    if (outPath == null) {
                        Runnable runnable = new Runnable() {
                            public void run() {
                                showFinalAlert(new Exception(), getString(R.string.no_unique_filename));
                            }
                        };
                        mHandler.post(runnable);
                        return;
                    }
                    File outFile = new File(outPath);
                    try {
                        // Converts milliseconds to frames at 20 frames per second: 90000 ms gives
                        // 90000 * 0.001 * 20 = 1800 frames after rounding. The long is narrowed to
                        // int before it becomes a double.
                        double dEndTime = (int) EndFramAudio;
                        double dEndFrame = dEndTime * 0.001 * 20.0;
                        int endFrame = (int) Math.round(dEndFrame);
                        // With no loaded sound nothing is written and nothing throws, so the save
                        // goes on with the M4A path.
                        if (mSoundFile != null) {
                            mSoundFile.WriteFile(outFile, 0, endFrame, SelectedFriquincy);
                        }
                    } catch (Exception e) {
                        // The partial file is removed so its name is free again, and the WAV
                        // fallback is chosen.
                        if (outFile.exists()) {
                            outFile.delete();
                        }
                        StringWriter writer = new StringWriter();
                        e.printStackTrace(new PrintWriter(writer));
                        Log.e("Ringdroid", "Error: Failed to create " + outPath);
                        Log.e("Ringdroid", writer.toString());
                        fallbackToWAV = true;
                    }
                    if (fallbackToWAV) {
                        // The WAV name is chosen on its own, so its numeric suffix can differ from
                        // the one the M4A attempt got.
                        outPath = makeRingtoneFilename(AudioNAme, ".wav");
                        if (outPath == null) {
                            Runnable runnable = new Runnable() {
                                public void run() {
                                    showFinalAlert(new Exception(), getString(R.string.no_unique_filename));
                                }
                            };
                            mHandler.post(runnable);
                            return;
                        }
                        outFile = new File(outPath);
                        try {
                            double dEndTime = (int) EndFramAudio;
                            double dEndFrame = dEndTime * 0.001 * 20.0;
                            int endFrame = (int) Math.round(dEndFrame);
                            Log.e("valuevalue", "" + dEndFrame + "value" + endFrame);
                            mSoundFile.WriteWAVFile(outFile, 0, endFrame);
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                    }
                                }
                            });

                            if (outFile.exists()) {
                                outFile.delete();
                            }
                            mInfoContent = e.toString();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                }
                            });
                            Exception finalException = null;
                            CharSequence finalMessage = "";
                            // An exact match on the exception text picks the no-space message and
                            // passes a null exception, so showFinalAlert does not mark the result
                            // canceled. Any other failure gives the write error together with the
                            // exception.
                            if (e.getMessage() != null && e.getMessage().equals("No space left on device")) {
                                finalMessage = getResources().getText(R.string.no_space_error);
                                finalException = null;
                            } else {
                                finalMessage = getResources().getText(R.string.write_error);
                                finalException = e;
                            }
                            // Copied into locals that are never reassigned, so the anonymous
                            // runnable can capture them.
                            Exception finalException1 = finalException;
                            CharSequence finalMessage1 = finalMessage;
                            Runnable runnable2 = new Runnable() {
                                public void run() {

                                    showFinalAlert(finalException1, finalMessage1);
                                }
                            };
                            mHandler.post(runnable2);
                            return;
                        }
                    }

                    try {
                        // Decoding the saved file again checks that it can be read back. The
                        // listener returns true on every report, so this decode is never asked to
                        // stop.
                        SoundFile.create(outPath, new SoundFile.ProgressListener() {
                            public boolean reportProgress(double frac) {
                                return true;
                            }
                        }, SelectedFriquincy);
                    } catch (final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                            }
                        });
                        e.printStackTrace();
                        mInfoContent = e.toString();
                        runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                        Runnable runnable3 = new Runnable() {
                            public void run() {

                                showFinalAlert(e, getResources().getText(R.string.write_error));
                            }
                        };
                        mHandler.post(runnable3);
                        return;
                    }

                    mProgressDialog.dismiss();
                    // Copied into a final local so the posted runnable can capture it; outPath
                    // itself may have been reassigned by the WAV fallback.
                    final String finalOutPath = outPath;
                    // The typed name becomes the title and the duration passed is 0.
                    Runnable runnable = new Runnable() {
                        public void run() {
                            afterSavingRingtone(AudioNAme,
                                    finalOutPath,
                                    0);

                        }
                    };
                    mHandler.post(runnable);
                }
            };
            mSaveSoundFileThread.start();
        } catch (Exception e1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            });
            e1.printStackTrace();
        }
    }


    /**
     * Runs through mHandler after a save. It rejects files of 512 bytes or less, registers the
     * rest in MediaStore as a ringtone with the app name as artist, reports RESULT_OK with the new
     * Uri, then opens SaveAudioShareActivity and finishes this screen.
     */
    private void afterSavingRingtone(CharSequence title,
                                     String outPath,
                                     int duration) {
        File outFile = new File(outPath);
        long fileSize = outFile.length();
        Log.e("Final Path==>", outPath);
        // Example: a 400-byte file is deleted and the failure dialog is shown, while a 513-byte
        // file goes on.
        if (fileSize <= 512) {
            outFile.delete();
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.alert_title_failure))
                    .setMessage(getString(R.string.too_small_error))
                    .setPositiveButton(R.string.alert_ok_button, null)
                    .setCancelable(false)
                    .show();
            return;
        }

        // The MIME type follows the extension: .m4a gives audio/mp4a-latm, .wav gives audio/wav,
        // and anything else stays audio/mpeg.
        String mimeType = "audio/mpeg";
        if (outPath.endsWith(".m4a")) {
            mimeType = "audio/mp4a-latm";
        } else if (outPath.endsWith(".wav")) {
            mimeType = "audio/wav";
        }

        String artist = "" + getResources().getText(R.string.app_name);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

        // The content Uri is picked from the path, internal or external storage; the Uri the
        // insert returns is only logged and sent back as the result data.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);
        final Uri newUri = this.getContentResolver().insert(uri, values);
        Log.e("newUri==", newUri + "");

        setResult(RESULT_OK, new Intent().setData(newUri));

        // Playback stops before the next screen opens.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        Intent intent = new Intent(activity, SaveAudioShareActivity.class);
        intent.putExtra(Constants.AUDIO_SAVE, outPath);
        intent.putExtra(Constants.CHK_FROM, "No");
        startActivity(intent);
        this.finish();
    }

    /**
     * Returns a path that does not exist yet, in media/audio/music under external storage, or in
     * the storage root if that folder cannot be made; it returns null if none of the 100 tries is
     * free.
     */
    private String makeRingtoneFilename(CharSequence title, String extension) {
        String subdir;
        String externalRootDir = Environment.getExternalStorageDirectory().getPath();
        if (!externalRootDir.endsWith("/")) {
            externalRootDir += "/";
        }
        subdir = "media/audio/music/";

        String parentdir = externalRootDir + subdir;
        // Create the parent directory
        File parentDirFile = new File(parentdir);
        parentDirFile.mkdirs();

        // If we can't write to that special path, try just writing
        // directly to the sdcard
        if (!parentDirFile.isDirectory()) {
            parentdir = externalRootDir;
        }

        // Turn the title into a filename
        String filename = "";
        // Example: "My Song #2!" becomes "MySong2"; a title with no letters or digits leaves only
        // the extension as the name.
        for (int i = 0; i < title.length(); i++) {
            if (Character.isLetterOrDigit(title.charAt(i))) {
                filename += title.charAt(i);
            }
        }

        // Try to make the filename unique
        String path = null;
        // Tries the plain name first, then suffixes 1 to 99: with MySong.m4a and MySong1.m4a
        // present, the result is MySong2.m4a.
        for (int i = 0; i < 100; i++) {
            String testPath;
            if (i > 0)
                testPath = parentdir + filename + i + extension;
            else
                testPath = parentdir + filename + extension;

            try {
                // A successful read-only open means the name is in use, so the loop moves on to
                // the next suffix.
                RandomAccessFile f = new RandomAccessFile(new File(testPath), "r");
                f.close();
            } catch (Exception e) {
                // The file could not be opened, so the name is free
                path = testPath;
                break;
            }
        }

        return path;
    }


    /**
     * Leave-without-saving dialog. Stay only closes it; Leave stops and releases the player,
     * clears the reference so later code sees no player, and finishes the activity.
     */
    private void ShowDiaologCheckSave() {
        try {
            DialogCheckSave = new Dialog(activity, R.style.DialogTheme);
            DialogCheckSave.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogCheckSave.getWindow().setBackgroundDrawable(null);
            DialogCheckSave.setContentView(R.layout.dialog_without_save);
            DialogCheckSave.setCancelable(false);
            DialogCheckSave.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView tvStay, tvLeave;
            tvStay = DialogCheckSave.findViewById(R.id.tvStay);
            tvLeave = DialogCheckSave.findViewById(R.id.tvLeave);
            tvStay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (DialogCheckSave != null && DialogCheckSave.isShowing()) {
                        DialogCheckSave.dismiss();
                        DialogCheckSave = null;
                    }
                }
            });
            tvLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (DialogCheckSave != null && DialogCheckSave.isShowing()) {
                        DialogCheckSave.dismiss();
                        DialogCheckSave = null;
                    }
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                    }
                    finish();
                }
            });
            DialogCheckSave.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Adapter callback for a tap on the effect at position pos. It moves the highlight, stops the
     * current playback and starts a load at the effect's frequency when the gate allows.
     */
    @Override
    public void SoundClickValue(String SoundEfect, int Friquincy, boolean isClick, int pos) {
        if (voiceEffectAdapter != null) {
            // A tap while an effect is loading is ignored, so the highlight stays on that effect.
            if (effectlist.size() > 0 && isSelectlist) {
                for (int i = 0; i < effectlist.size(); i++) {
                    effectlist.get(i).setSelectedVoice(false);
                }
                effectlist.get(pos).setSelectedVoice(true);
                voiceEffectAdapter.notifyDataSetChanged();
            }
            // With no source file there is nothing to load, so a toast is shown instead.
            if (SelectedAudioFile != null) {
                tvStartStopAudio.setText(getString(R.string.stop));
                // Only a playing player is released here; one that is not playing is left for
                // CallPrepairAudio to release.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                }
                // Closing the gate before the call turns rapid repeat taps into log lines instead
                // of parallel loads.
                if (isSelectlist) {
                    isSelectlist = false;
                    CallPrepairAudio(SelectedAudioFile, Friquincy);
                } else {
                    Log.e("SoundClickValue", "Is Multiple");
                }

            } else {
                Toast.makeText(activity, "Don't Play This Sound", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Seek bar updater: each run copies the current position into the bar and starts a new thread
     * with this same Runnable. The chain lasts while the player reports playing and ends at the
     * first run that finds it stopped or null; an exception also ends it after printing.
     */
    @Override
    public void run() {
        try {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    int currentPosition = mPlayer.getCurrentPosition();
                    sbAudioDuration.setProgress(currentPosition);
                    new Thread((Runnable) activity).start();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the UI thread after a successful load, so mPlayer is set. It puts up the Stop
     * label, sizes the bar to the player's duration, starts playback, installs a completion
     * listener that rewinds and restarts so the clip loops, and launches the first seek bar
     * thread.
     */
    public void playSong() {
        isPlayAudio = true;
        if (mPlayer != null && mPlayer.isPlaying()) {
            clearMediaPlayer();
        }
        tvStartStopAudio.setText(getString(R.string.stop));
        sbAudioDuration.setMax(mPlayer.getDuration());
        mPlayer.start();
        if (mPlayer != null && mPlayer.isPlaying()) {
            Log.e("Chk==", "Is Off");
            clearMediaPlayer();
        }
        tvStartStopAudio.setText(getString(R.string.stop));
        sbAudioDuration.setMax(mPlayer.getDuration());
        Log.e("Chk==", "Yes");
        mPlayer.start();
        mPlayer.setOnCompletionListener(new SamplePlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                Log.e("onCompletion", "onCompletion");
                mPlayer.start();
                mPlayer.seekTo(0);
                sbAudioDuration.setProgress(0);
                new Thread((Runnable) activity).start();
            }
        });
        new Thread((Runnable) activity).start();
    }

    /**
     * Stops and releases any player and dismisses a showing progress dialog, so neither outlives
     * the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Stops, rewinds and resets the bar without releasing, so the same player can be started
     * again.
     */
    private void clearMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.seekTo(0);
            sbAudioDuration.setProgress(0);
        }
    }

    /**
     * Wraps the raw recording in a 44-byte WAV header for 16-bit mono at 11025 Hz, writes it to
     * outPath, then makes that file the selected one and loads it at frequency 0. Example: a
     * 22050-byte recording gives ChunkSize 36 + 22050 = 22086 and Subchunk2Size 22050.
     */
    private void rawToWave(final File rawFile, File outPath) throws IOException {
        File waveFile = new File(String.valueOf(outPath));
        // The whole file is read into memory, so its length must fit in an int and in the heap.
        byte[] rawData = new byte[(int) rawFile.length()];

        DataInputStream input = null;
        try {
            input = new DataInputStream(new FileInputStream(rawFile));
            input.read(rawData);
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (input != null) {
                input.close();
            }
        }

        DataOutputStream output = null;
        try {
            output = new DataOutputStream(new FileOutputStream(waveFile));
            // WAVE header
            writeString(output, "RIFF"); // ChunkID
            writeInt(output, 36 + rawData.length); // ChunkSize
            writeString(output, "WAVE"); // Format
            writeString(output, "fmt "); // Subchunk1ID
            writeInt(output, 16); // Subchunk1Size
            writeShort(output, (short) 1); // AudioFormat
            writeShort(output, (short) 1); // NumChannels
            writeInt(output, 11025); // SampleRate
            writeInt(output, 11025 * 2); // ByteRate
            writeShort(output, (short) 2); // BlockAlign
            writeShort(output, (short) 16); // BitsPerSample
            writeString(output, "data"); // Subchunk2ID
            writeInt(output, rawData.length); // Subchunk2Size
            // Audio data: read as little-endian samples, written in the buffer's default byte order
            short[] shorts = new short[rawData.length / 2];
            ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
            ByteBuffer bytes = ByteBuffer.allocate(shorts.length * 2);
            for (short s : shorts) {
                bytes.putShort(s);
            }
            output.write(bytes.array());
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        // Errors from both streams are caught and printed above, so these lines run whether or not
        // the WAV was written.
        SelectedAudioFile = waveFile;
        CallPrepairAudio(SelectedAudioFile, 0);
    }

    /**
     * Writes the int little-endian: DataOutputStream.write(int) keeps only the low 8 bits, so the
     * shifts emit bytes 0 to 3 in order, and 16 becomes 0x10, 0x00, 0x00, 0x00.
     */
    private void writeInt(final DataOutputStream output, final int value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
        output.write(value >> 16);
        output.write(value >> 24);
    }

    /**
     * Same little-endian scheme over two bytes: 1 becomes 0x01, 0x00.
     */
    private void writeShort(final DataOutputStream output, final short value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
    }

    /**
     * Writes the low byte of each char, which for the ASCII chunk tags gives one byte per letter,
     * so "RIFF" takes four bytes.
     */
    private void writeString(final DataOutputStream output, final String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            output.write(value.charAt(i));
        }
    }
}
