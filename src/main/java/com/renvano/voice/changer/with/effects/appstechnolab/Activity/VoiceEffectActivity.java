/*
 * Plays an audio file, given by path and an "mm:ss" duration in the launching intent, through one
 * of twelve effect values picked from a three-column grid, and saves the effected result to
 * external storage. CallPrepairAudio decodes the file with SoundFile.create on a background
 * thread, builds a SamplePlayer from the result and returns to the UI thread, where playSong
 * starts looping playback and the activity itself, as a Runnable, keeps the seek bar in step. A
 * tap on another effect goes through SoundClickValue, which reruns the same decode with the new
 * value. The isSelectlist gate keeps such taps from starting a second decode while one runs.
 * Saving writes mSoundFile with the last decoded effect value (M4A first, WAV if that throws),
 * re-reads the written file, adds it to MediaStore and opens the share screen. The save thread
 * posts its alerts and its final step through the Handler that CallPrepairAudio creates, so a
 * decode must have been started before a save.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidads.adsdemo.AllBannerAds;
import com.androidads.adsdemo.AllInterstitialNewAd;
import com.renvano.voice.changer.with.effects.appstechnolab.Adapter.VoiceEffectAdapter;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.AdsIdReturnOnDeviceStore;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.AdsDataModelClass;
import com.renvano.voice.changer.with.effects.appstechnolab.Model.EffectModel;
import com.renvano.voice.changer.with.effects.appstechnolab.R;
import com.renvano.voice.changer.with.effects.appstechnolab.Utility.Utills;
import com.renvano.voice.changer.with.effects.appstechnolab.audioconvert.SamplePlayer;
import com.renvano.voice.changer.with.effects.appstechnolab.audioconvert.SoundFile;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Implements the adapter's click callback so effect taps arrive in SoundClickValue, and Runnable
 * so run() can serve as the seek bar update loop that new threads are started on.
 */
public class VoiceEffectActivity extends AppCompatActivity implements VoiceEffectAdapter.ClickSoundEffect, Runnable {
    private boolean isPlay = true;
    private ImageButton ibtnBack;
    private ImageView ivSaveAudio;
    private RecyclerView rvVoiceEffect;
    /**
     * Effect entries shown in the grid. The adapter is built on this same list, so selection flags
     * set here appear after notifyDataSetChanged.
     */
    private ArrayList<EffectModel> effectlist;
    private VoiceEffectAdapter voiceEffectAdapter;
    /**
     * File from the AUDIO_PATH extra. Every decode, effect changes included, reads this same
     * source file, so effects are never applied on top of each other.
     */
    private File SelectedAudioFile = null;
    private TextView tvStartStopAudio;
    /**
     * Kept in fields so onBackPressed can tell whether the leave dialog is already showing, and so
     * the dialog buttons can dismiss and clear them.
     */
    private Dialog DialogCheckSave = null, DialogSaveAudio = null;
    private LinearLayout llBanner;
    /**
     * Player for the decoded audio. It is null until a decode finishes and again while a new
     * decode is being prepared, which is why the click handlers check it before use.
     */
    private SamplePlayer mPlayer = null;
    private SeekBar sbAudioDuration;
    private Activity activity;
    /**
     * True when a new effect may be chosen. It is false while a decode is running, the first one
     * from onCreate included.
     */
    private boolean isSelectlist = true;
    /**
     * Visible while a decode runs. onBackPressed reads its visibility to ignore back during a
     * decode.
     */
    private LinearLayout llLoadingView;


    private Thread mLoadSoundFileThread;
    private Thread mSaveSoundFileThread;
    /**
     * Holds the text of the last decode or save exception.
     */
    private String mInfoContent;
    private long mLoadingLastUpdateTime;
    private boolean mLoadingKeepGoing;
    private boolean mFinishActivity;
    /**
     * Created in CallPrepairAudio on the UI thread. Background threads post alerts and the
     * post-save step through it so that they run on the UI thread.
     */
    private Handler mHandler;
    /**
     * Spinner shown during a save. It is dismissed on the UI thread when the save succeeds or a
     * write fails, and in onDestroy.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Decoded audio from the latest successful decode. The save thread writes from it, so the
     * saved file carries the effect that was being played.
     */
    private SoundFile mSoundFile;

    // Audio duration in milliseconds, parsed from the "mm:ss" extra
    private long EndFramAudio = 0;
    private int mStartPos;
    /**
     * Effect value of the latest decode, set at the start of CallPrepairAudio. Saving passes it to
     * WriteFile and to the re-read that checks the saved file.
     */
    private int SelectedFriquincy = 0;

    /**
     * Start/stop toggle state: true while the label reads stop and playback is meant to run.
     * playSong sets it back to true after each decode.
     */
    private boolean isPlayAudio = true;

    /**
     * Builds the effect list before the views so the adapter can be created from it, reads the
     * intent extras, starts the first decode with value 0, and wires up the grid and the seek bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_effect);
        activity = this;
        effectlist = new ArrayList<>();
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
        if (mIntent != null) {
            mIntent.getStringExtra(Constants.AUDIO_NAME);
            String AudioPath = mIntent.getStringExtra(Constants.AUDIO_PATH);
            String duration = mIntent.getStringExtra(Constants.AUDIO_DURATION);
            // The duration extra must split into exactly two parts. For "02:30", minutes 2 and
            // seconds 30 give 120000 + 30000 = 150000 ms, which the save step later turns into an
            // end position.
            String spl[] = duration.split(":");

            if (spl.length == 2) {
                String MiniteString = spl[0];
                String SecondString = spl[1];
                long Minite = Long.parseLong(MiniteString);
                long Second = Long.parseLong(SecondString);
                Log.e("SecondSecond", MiniteString + "MilitiS" + SecondString);
                EndFramAudio = TimeUnit.MINUTES.toMillis(Minite) + TimeUnit.SECONDS.toMillis(Second);
                Log.e("Selected Audio Dur==>", EndFramAudio + "");
            } else {
                Constants.ShowCustomToast(activity, getString(R.string.something_went_wrong_try_agains));
                finish();
            }

            SelectedAudioFile = new File(AudioPath);
            if (SelectedAudioFile != null) {
                // The label reads stop at once because a finished decode starts playback by itself
                // through playSong.
                tvStartStopAudio.setText(getString(R.string.stop));
                CallPrepairAudio(SelectedAudioFile, 0);
            } else {
                Constants.ShowCustomToast(activity, getString(R.string.something_went_wrong_try_agains));
            }


        }
        // Three-column grid of effect tiles.
        rvVoiceEffect.setLayoutManager(new GridLayoutManager(activity, 3));
        rvVoiceEffect.setItemAnimator(new DefaultItemAnimator());
        rvVoiceEffect.setHasFixedSize(true);
        // Only index 0, the Normal entry with value 0, starts selected, which matches the value
        // the first decode uses. The adapter gets this activity as its click callback.
        if (effectlist.size() > 0) {
            for (int i = 0; i < effectlist.size(); i++) {
                if (i == 0) {
                    effectlist.get(i).setSelectedVoice(true);
                } else effectlist.get(i).setSelectedVoice(false);
            }
            voiceEffectAdapter = new VoiceEffectAdapter(activity, effectlist);
            voiceEffectAdapter.RegisterSoundInteface(this);
            rvVoiceEffect.setAdapter(voiceEffectAdapter);

        }


        sbAudioDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes are only logged. Seeking happens when the drag ends.
                if (progress > 0 && mPlayer != null && !mPlayer.isPlaying()) {
                    Log.e("Is Progress finish==", "yes");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag seeks the player only while it is playing. With playback stopped or
                // paused, the thumb moves without a seek.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.seekTo(seekBar.getProgress());

                } else {
                    Log.e("Is onStopTracki==", "yes");
                }


            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Stops and releases any current player, records the effect value, shows the loading view and
     * starts a background decode of mFile with that value. On success the new player is built off
     * the UI thread and playSong runs on the UI thread. On a null result or an exception the
     * loading view is hidden and an alert is posted through mHandler.
     */
    private void CallPrepairAudio(final File mFile, final int Friquincy) {
        try {
            SelectedFriquincy = Friquincy;
            // Closes the gate for every decode, so no effect tap starts a second one meanwhile.
            isSelectlist = false;
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                Log.e("is Click Audio ", "Yes");
            }
            // The player, playing or not, is released before it is dropped.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
            // A fresh Handler bound to the calling thread, which is the UI thread for both
            // callers, so runnables posted from the worker run on the UI thread.
            mHandler = new Handler();
            // Resets the progress throttle and the keep-going flag that the listener returns to
            // the decoder.
            mLoadingLastUpdateTime = getCurrentTime();
            mLoadingKeepGoing = true;
            mFinishActivity = false;

            // Because this is called from the UI thread, runOnUiThread runs the block at once. The
            // loading view is therefore up before the worker starts, and onBackPressed ignores
            // back until the view is hidden.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llLoadingView.setVisibility(View.VISIBLE);
                }
            });

            final SoundFile.ProgressListener listener = new SoundFile.ProgressListener() {
                // Updates the timestamp at most once per 100 ms. The return value tells the
                // decoder whether to continue and stays true while mLoadingKeepGoing is true.
                public boolean reportProgress(double fractionComplete) {
                    long now = getCurrentTime();
                    if (now - mLoadingLastUpdateTime > 100) {
                        mLoadingLastUpdateTime = now;
                    }
                    return mLoadingKeepGoing;
                }
            };

            // Decode the audio with the selected effect in the background, then start playback
            mLoadSoundFileThread = new Thread() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {
                    // Blocking decode that applies the effect value. The result is kept in
                    // mSoundFile for saving as well as for playback.
                    try {
                        mSoundFile = SoundFile.create(mFile.getAbsolutePath(), listener, Friquincy);

                        if (mSoundFile == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    llLoadingView.setVisibility(View.GONE);
                                }
                            });
                            // A null result is explained by the extension. "Song.MP3" lowercases
                            // and splits on the literal dot into song and mp3, giving the
                            // bad-extension text plus " mp3". "song" has one part and gets the
                            // no-extension text.
                            String[] components = mFile.getName().toLowerCase().split("\\.");
                            final String finalErr;
                            if (components.length < 2) {
                                finalErr = getResources().getString(R.string.no_extension_error);
                            } else {
                                finalErr = getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                            }

                            Runnable runnable = new Runnable() {
                                public void run() {
                                    showFinalAlert(new Exception(), finalErr);
                                }
                            };

                            mHandler.post(runnable);
                            return;
                        }

                        // Built on the worker thread. Only after that does the UI thread reopen
                        // the effect gate and start playback, so taps during the decode stay
                        // ignored.
                        mPlayer = new SamplePlayer(mSoundFile, mFile.getAbsolutePath(), activity, mFile.getAbsolutePath());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isSelectlist = true;
                                playSong();
                            }
                        });

                    } catch (final Exception e) {
                        // Any decode exception hides the loading view, keeps its text in
                        // mInfoContent and posts a read-error alert. Because a non-null exception
                        // is passed, the alert also sets RESULT_CANCELED.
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
                    // Reached only after a successful decode, since both failure paths return
                    // first.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llLoadingView.setVisibility(View.GONE);
                        }
                    });
                    // The first branch is taken while the listener kept returning true. Finishing
                    // the activity happens only for a stopped decode with mFinishActivity set.
                    if (mLoadingKeepGoing) {
                        Runnable runnable = new Runnable() {
                            public void run() {
                            }
                        };
                        mHandler.post(runnable);
                    } else if (mFinishActivity) {
                        try {
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            mLoadSoundFileThread.start();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llLoadingView.setVisibility(View.GONE);
                }
            });
            e.printStackTrace();
        }

    }

    /**
     * Monotonic milliseconds from System.nanoTime: 2,500,000,000 ns becomes 2500 ms. The value is
     * used only for differences, so its arbitrary origin does not matter.
     */
    private long getCurrentTime() {
        return System.nanoTime() / 1000000;
    }


    /**
     * Sets RESULT_CANCELED only when an exception is given, then shows the message through Utills
     * in an alert titled with the app name. The save path passes null in the no-space case, so
     * that case shows its message without changing the result.
     */
    private void showFinalAlert(Exception e, CharSequence message) {
        if (e != null) {
            setResult(RESULT_CANCELED, new Intent());
        }


        Utills.showAlertWithFinis(activity, getString(R.string.app_name), message.toString(), true);
    }


    /**
     * Loads the banner configured under the atl_bnr_effect key. Success replaces whatever llBanner
     * holds with the ad view, and failure empties it. Runs on every onResume.
     */
    private void LoadBannersAd() {
        AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetBanner("atl_bnr_effect");
        AllBannerAds.getInstance().BannerAds(activity, admc.getAccountType(), admc.getAddSize(), admc.getId(), new AllBannerAds.MyCallback() {
            @Override
            public void callbackCallSuccess(View adsView) {
                if (llBanner != null) {
                    llBanner.removeAllViews();
                    llBanner.addView(adsView);
                }
            }

            @Override
            public void callbackCallFail(String msg) {
                Log.e("Error banner", msg);
                if (llBanner != null) {
                    llBanner.removeAllViews();
                }
            }

            @Override
            public void callbackCallClose() {
            }

        }, admc.getAccountNo());

    }

    /**
     * A single listener for the back button, the save icon and the start/stop label, told apart by
     * view id.
     */
    private View.OnClickListener OnClickEffect = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtnBack:
                    onBackPressed();
                    break;

                case R.id.ivSaveAudio:
                    // Pauses playback while the name dialog is open. Cancel resumes it. There is no
                    // player yet while a decode runs.
                    if (mPlayer != null && mPlayer.isPlaying()) mPlayer.pause();
                    ShowDialogSaveAudio();

                    break;

                case R.id.tvStartStopAudio:
                    // There is nothing to start or stop while a decode is still making the player.
                    if (mPlayer == null) {
                        break;
                    }
                    // Stop branch: it rewinds, stops and resets the bar, so the next start begins
                    // at the top rather than resuming.
                    if (isPlayAudio) {
                        isPlayAudio = false;
                        mPlayer.seekTo(0);
                        mPlayer.stop();
                        sbAudioDuration.setProgress(0);
                        tvStartStopAudio.setText(getString(R.string.start));

                    } else {
                        // Start branch. The repeated start, clear and start steps end with the
                        // player started from position 0, because each clearMediaPlayer stop and
                        // rewind is followed by another start. The seek bar max is set to the
                        // player duration, and the progress loop is started on new threads.
                        tvStartStopAudio.setText(getString(R.string.stop));
                        isPlayAudio = true;
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            Log.e("Chk==", "Is Off");
                            mPlayer.seekTo(0);
                            mPlayer.start();
                        }
                        tvStartStopAudio.setText(getString(R.string.stop));
                        sbAudioDuration.setMax(mPlayer.getDuration());
                        Log.e("Chk==", "Yes");
                        mPlayer.start();
                        // On completion the player restarts, rewinds and clears the bar, so
                        // playback loops instead of ending.
                        mPlayer.setOnCompletionListener(new SamplePlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion() {
                                Log.e("onCompletion", "onCompletion");
                                mPlayer.start();
                                mPlayer.seekTo(0);
                                sbAudioDuration.setProgress(0);


                            }
                        });
                        // Runs run() on a new thread. It keeps relaunching itself only while the
                        // player is playing.
                        new Thread((Runnable) activity).start();
                        if (mPlayer != null && mPlayer.isPlaying()) clearMediaPlayer();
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


                    break;

            }
        }
    };


    /**
     * Adds twelve effect entries, each with an icon, a label and the value later passed to
     * SoundFile.create. API 21 and up uses one set of values and older releases use another.
     * Normal is 0 and Snail is 9900 in both, while Robot, for example, is 31900 on API 21+ and
     * 14000 below.
     */
    private void FillSoundEffect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            effectlist.add(new EffectModel(R.drawable.ic_normal, "Normal", 0));
            effectlist.add(new EffectModel(R.drawable.ic_robot, "Robot", 31900));
            effectlist.add(new EffectModel(R.drawable.ic_bee, "Bee", 89000));
            effectlist.add(new EffectModel(R.drawable.ic_child, "Child", 67000));

            effectlist.add(new EffectModel(R.drawable.ic_alien, "Alien", 29999));
            effectlist.add(new EffectModel(R.drawable.ic_snail, "Snail", 9900));
            effectlist.add(new EffectModel(R.drawable.ic_female, "Female", 65000));
            effectlist.add(new EffectModel(R.drawable.ic_oldman, "Old Man", 32500));

            effectlist.add(new EffectModel(R.drawable.ic_eco, "Eco", 57999));
            effectlist.add(new EffectModel(R.drawable.ic_cat, "Cat", 85010));
            effectlist.add(new EffectModel(R.drawable.ic_turtle, "Turtle", 25000));
            effectlist.add(new EffectModel(R.drawable.ic_rabbit, "Rabbit", 75000));
            Log.e("is Low==>:", "MMMMMM");
        } else {
            effectlist.add(new EffectModel(R.drawable.ic_normal, "Normal", 0));
            effectlist.add(new EffectModel(R.drawable.ic_robot, "Robot", 14000));
            effectlist.add(new EffectModel(R.drawable.ic_bee, "Bee", 47999));
            effectlist.add(new EffectModel(R.drawable.ic_child, "Child", 24000));

            effectlist.add(new EffectModel(R.drawable.ic_alien, "Alien", 12500));
            effectlist.add(new EffectModel(R.drawable.ic_snail, "Snail", 9900));
            effectlist.add(new EffectModel(R.drawable.ic_female, "Female", 48000));
            effectlist.add(new EffectModel(R.drawable.ic_oldman, "Old Man", 19000));

            effectlist.add(new EffectModel(R.drawable.ic_eco, "Eco", 43777));
            effectlist.add(new EffectModel(R.drawable.ic_cat, "Cat", 45550));
            effectlist.add(new EffectModel(R.drawable.ic_turtle, "Turtle", 16000));
            effectlist.add(new EffectModel(R.drawable.ic_rabbit, "Rabbit", 46000));
            Log.e("is Low==>:", "KKKKKKK LLLLLL");
        }


    }


    /**
     * Pauses playback, then asks whether to leave without saving. While the loading view shows,
     * back does nothing beyond the pause. A dialog already on screen is not shown a second time.
     */
    @Override
    public void onBackPressed() {
        if (mPlayer != null && mPlayer.isPlaying()) mPlayer.pause();
        if (llLoadingView.getVisibility() != View.VISIBLE) {
            if (DialogCheckSave != null && DialogCheckSave.isShowing()) {
                Log.e("Save Dialog==>", "Already Show");
            } else {
                Log.e("Save Dialog==>", "Displau");
                ShowDiaologCheckSave();
            }
        }
    }

    /**
     * Reloads the banner, prepares the atl_int_save_audio interstitial that the save button later
     * displays, and resumes a player that onPause or onStop paused.
     */
    @Override
    protected void onResume() {
        super.onResume();

        LoadBannersAd();
        AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_save_audio");
        AllInterstitialNewAd.getInstance().AllInterstitialNewAd(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(), true);
        if (mPlayer != null && mPlayer.isPaused()) mPlayer.start();
    }

    /**
     * Shows a full-screen, non-cancelable dialog that asks for the file name. Save with a name
     * that is blank after trimming only shows an alert and leaves the dialog open. Otherwise it
     * hides the keyboard, closes the dialog and starts the save thread.
     */
    private void ShowDialogSaveAudio() {
        try {
            DialogSaveAudio = new Dialog(activity, R.style.DialogTheme);
            DialogSaveAudio.requestWindowFeature(DialogSaveAudio.getWindow().FEATURE_NO_TITLE);
            DialogSaveAudio.getWindow().setBackgroundDrawable(null);
            DialogSaveAudio.setContentView(R.layout.dialog_save_audio);
            DialogSaveAudio.setCancelable(false);
            DialogSaveAudio.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            final TextView tvSave = DialogSaveAudio.findViewById(R.id.tvSave);
            TextView tvCancel = DialogSaveAudio.findViewById(R.id.tvCancel);
            final EditText edtAudioName = DialogSaveAudio.findViewById(R.id.edtAudioName);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String AudioName = edtAudioName.getText().toString().trim();
                    if (Utills.isEmpty(AudioName)) {
                        Utills.showAlert(activity, getString(R.string.app_name), getString(R.string.save_alert));
                    } else {
                        Log.e("AudioName==>", AudioName);
                        Utills.hideKeyBoard(tvSave, activity);
                        if (DialogSaveAudio != null && DialogSaveAudio.isShowing()) {
                            DialogSaveAudio.dismiss();
                            DialogSaveAudio = null;
                        }
                        CallSaveSelectedFriquincy(AudioName);


                    }
                    // Runs after either branch, so the interstitial display is attempted on each
                    // Save tap, blank name included.
                    AdsDataModelClass admc = AdsIdReturnOnDeviceStore.GetInterstitial("atl_int_save_audio");
                    AllInterstitialNewAd.getInstance().displayInterstitial(activity, admc.getAccountType(), admc.getId(), admc.getAccountNo(), new AllInterstitialNewAd.MyCallback() {
                        @Override
                        public void callbackCall(String adName) {
                            Log.e("is Suc==>", adName);
                        }

                    }, true, true);

                }
            });

            // Cancel closes the dialog and resumes the playback that the save icon paused.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DialogSaveAudio != null && DialogSaveAudio.isShowing()) {
                        DialogSaveAudio.dismiss();
                        if (mPlayer != null && mPlayer.isPaused()) mPlayer.start();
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
     * Pauses only an active player. onResume restarts it through isPaused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * The same pause as onPause, for when the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();

        }

    }


    /**
     * Shows a blocking spinner, then on a worker thread picks a unique .m4a name and writes
     * mSoundFile with the last effect value, falling back to .wav if that throws. It then
     * re-decodes the written file as a check and posts afterSavingRingtone through mHandler. Each
     * failure posts an alert instead and returns.
     */
    private void CallSaveSelectedFriquincy(final String audiName) {
        try {
            mProgressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
            mProgressDialog.setMessage("Please wait ...");
            mProgressDialog.show();
            mProgressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setTitle("Please wait");
            mProgressDialog.setMessage("Save audio file...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();


            // Write the effected audio in the background, falling back to WAV if M4A fails
            mSaveSoundFileThread = new Thread() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {
                    String outPath = makeRingtoneFilename(audiName, ".m4a");


                    Log.e("outPathoutPath", outPath);
                    // Null means no free name was found within 100 tries.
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


                    Boolean fallbackToWAV = false;
                    try {
                        // Write the new file
                        double totalFrame = (int) EndFramAudio * 0.001 * 20.0;
                        // The end position is 20 per second of the duration: 150000 ms gives
                        // 150000 × 0.001 × 20 = 3000. It is rounded to an int, and the write
                        // covers 0 up to that value.
                        int EndFran = (int) Math.round(totalFrame);
                        if (mSoundFile != null) {
                            mSoundFile.WriteFile(outFile, 0, EndFran, SelectedFriquincy);
                        }

                    } catch (Exception e) {

                        // A failed write deletes any partial file before the WAV attempt picks its
                        // own name.
                        if (outFile.exists()) {
                            outFile.delete();
                        }
                        // Try to write again in a different file type
                        StringWriter writer = new StringWriter();
                        e.printStackTrace(new PrintWriter(writer));
                        Log.e("Ringdroid", "Error: Failed to create " + outPath);
                        Log.e("Ringdroid", writer.toString());
                        fallbackToWAV = true;
                    }

                    if (fallbackToWAV) {
                        // The WAV name is chosen again with the .wav extension, so its numeric
                        // suffix can differ from the M4A attempt.
                        outPath = makeRingtoneFilename(audiName, ".wav");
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
                            Log.e("mStartPos", mStartPos + "");

                            // The same 20-per-second end position as the M4A write. This call
                            // takes no effect value.
                            double duration = (int) EndFramAudio * 0.001 * 20.0;
                            int TotalTime = (int) Math.round(duration);
                            Log.e("valuevalue", duration + "value" + TotalTime);
                            mSoundFile.WriteWAVFile(outFile, 0, TotalTime);

                        } catch (final Exception e) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog != null) mProgressDialog.dismiss();
                                }
                            });

                            // Handle the error first
                            if (outFile.exists()) {
                                outFile.delete();
                            }
                            mInfoContent = e.toString();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                }
                            });

                            Exception handlerException = null;
                            CharSequence errorMessage;
                            // An exact "No space left on device" message gets its own text and a
                            // null exception, so showFinalAlert leaves the result unchanged. Any
                            // other error shows the generic write error and sets RESULT_CANCELED.
                            if (e.getMessage() != null && e.getMessage().equals("No space left on device")) {
                                errorMessage = getResources().getText(R.string.no_space_error);
                                handlerException = null;
                            } else {
                                errorMessage = getResources().getText(R.string.write_error);
                                handlerException = e;
                            }
                            final Exception finalException = handlerException;
                            final CharSequence finalErrorMessage = errorMessage;

                            Runnable runnable = new Runnable() {
                                public void run() {
                                    showFinalAlert(finalException, finalErrorMessage);
                                }
                            };
                            mHandler.post(runnable);

                            return;
                        }
                    }

                    try {
                        // Decodes the saved file again as a check that it can be read. The result
                        // is discarded, and the listener always continues.
                        SoundFile.create(outPath, new SoundFile.ProgressListener() {
                            public boolean reportProgress(double frac) {
                                return true;
                            }
                        }, SelectedFriquincy);

                    } catch (final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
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
                                showFinalAlert(e, getResources().getText(R.string.write_error));
                            }
                        };
                        mHandler.post(runnable);
                        return;
                    }
                    // On success the spinner is closed on the UI thread, and the MediaStore step
                    // is posted through mHandler with the typed name as title.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null) mProgressDialog.dismiss();
                        }
                    });
                    final String finalOutPath = outPath;
                    Runnable runnable = new Runnable() {
                        public void run() {
                            afterSavingRingtone(
                                    audiName,
                                    finalOutPath,
                                    0);
                        }
                    };
                    mHandler.post(runnable);

                }
            };

            mSaveSoundFileThread.start();

        } catch (Exception e) {
            // Catches errors during setup, such as the dialog failing to show, not errors on the
            // worker.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null) mProgressDialog.dismiss();

                }
            });
            e.printStackTrace();
        }


    }

    /**
     * Rejects a file of 512 bytes or less by deleting it and showing a failure dialog. Otherwise
     * it inserts a MediaStore audio row flagged as a ringtone, with the app name as artist, and
     * returns RESULT_OK with the new row URI. It then stops playback and hands the path to
     * SaveAudioShareActivity before finishing.
     */
    private void afterSavingRingtone(CharSequence title, String outPath, int duration) {
        File outFile = new File(outPath);
        long fileSize = outFile.length();
        Log.e("Final Path==>", outPath);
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


        // Create the database record, pointing to the existing file path
        String mimeType;
        // The MIME type follows the extension that makeRingtoneFilename appended, .m4a or .wav.
        if (outPath.endsWith(".m4a")) {
            mimeType = "audio/mp4a-latm";
        } else if (outPath.endsWith(".wav")) {
            mimeType = "audio/wav";
        } else {
            // This should never happen.
            mimeType = "audio/mpeg";
        }

        String artist = "" + getResources().getText(R.string.app_name);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);


        // MediaStore picks the content URI from the file path. The row's DATA column points at the
        // file already written.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);
        final Uri newUri = activity.getContentResolver().insert(uri, values);
        Log.e("newUri==", "" + newUri);
        setResult(RESULT_OK, new Intent().setData(newUri));


        // Open the share screen for the saved audio
        if (mPlayer != null && mPlayer.isPlaying()) mPlayer.stop();
        // The share screen receives the saved path and CHK_FROM "yes". This activity then
        // finishes, so back does not return to it.
        Intent shareAudio = new Intent(activity, SaveAudioShareActivity.class);
        shareAudio.putExtra(Constants.AUDIO_SAVE, outPath);
        shareAudio.putExtra(Constants.CHK_FROM, "yes");
        startActivity(shareAudio);
        finish();


    }

    /**
     * Builds a free path under the external storage root in media/audio/music/, or in the root
     * itself if that folder cannot be made. Candidates are tried in order up to suffix 99, and the
     * first one that cannot be opened for reading is returned. If all 100 exist, the result is
     * null.
     */
    private String makeRingtoneFilename(CharSequence title, String extension) {
        String subdir;
        String externalRootDir = Environment.getExternalStorageDirectory().getPath();
        // Adds the separator when the root lacks a trailing slash, so the subfolder is joined
        // correctly.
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


        // Only letters and digits of the title are kept, so "My Song #1" becomes "MySong1". A
        // title with none of them leaves the name empty, giving paths like ".m4a", then "1.m4a".
        for (int i = 0; i < title.length(); i++) {
            if (Character.isLetterOrDigit(title.charAt(i))) {
                filename += title.charAt(i);
            }
        }

        // Try to make the filename unique
        String path = null;
        for (int i = 0; i < 100; i++) {
            String testPath;
            // The counter is appended straight after the name, so "MySong1" gives MySong1.m4a,
            // then MySong11.m4a, MySong12.m4a and so on.
            if (i > 0) testPath = parentdir + filename + i + extension; else testPath = parentdir + filename + extension;

            try {
                // Opening for read is the existence test. Success means the name is taken, so the
                // file is closed and the next suffix is tried.
                RandomAccessFile f = new RandomAccessFile(new File(testPath), "r");
                f.close();
            } catch (Exception e) {
                // Good, the file didn't exist
                path = testPath;
                break;
            }
        }
        return path;
    }

    /**
     * Confirms leaving without saving in a full-screen, non-cancelable dialog. Stay closes it and
     * resumes the player that onBackPressed paused. Leave stops and releases the player before
     * finishing.
     */
    private void ShowDiaologCheckSave() {
        try {
            DialogCheckSave = new Dialog(activity, R.style.DialogTheme);
            DialogCheckSave.requestWindowFeature(DialogCheckSave.getWindow().FEATURE_NO_TITLE);
            DialogCheckSave.getWindow().setBackgroundDrawable(null);
            DialogCheckSave.setContentView(R.layout.dialog_without_save);
            DialogCheckSave.setCancelable(false);
            DialogCheckSave.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            TextView tvStay = DialogCheckSave.findViewById(R.id.tvStay);
            TextView tvLeave = DialogCheckSave.findViewById(R.id.tvLeave);

            tvStay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DialogCheckSave != null && DialogCheckSave.isShowing()) {
                        DialogCheckSave.dismiss();
                        DialogCheckSave = null;
                    }
                    if (mPlayer != null && mPlayer.isPaused()) {
                        mPlayer.start();
                    }
                }
            });

            tvLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DialogCheckSave != null && DialogCheckSave.isShowing()) {
                        DialogCheckSave.dismiss();
                        DialogCheckSave = null;
                    }
                    // The player is released here, so onDestroy later finds the field null and
                    // skips its own release.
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
     * Marks only the tapped position as selected, unless a decode is running and the tap is
     * ignored. If a file is loaded, it stops the current player and re-decodes with the new effect
     * value.
     */
    @Override
    public void SoundClickValue(String SoundEfect, final int Friquincy, boolean isClick, int pos) {
        if (voiceEffectAdapter != null) {
            // Selection flags change only while the gate is open, so the highlighted tile keeps
            // matching the effect being decoded.
            if (effectlist.size() > 0 && isSelectlist) {
                for (int i = 0; i < effectlist.size(); i++) {
                    effectlist.get(i).setSelectedVoice(false);
                }
                effectlist.get(pos).setSelectedVoice(true);
                voiceEffectAdapter.notifyDataSetChanged();
            }

            // is Play then stop Playing
            if (SelectedAudioFile != null) {
                tvStartStopAudio.setText(getString(R.string.stop));

                // Only a playing player is released here. A paused or stopped one is released by
                // CallPrepairAudio.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                }
                // The gate is closed before the call as well as inside it. A tap during a decode
                // is only logged.
                if (isSelectlist) {
                    isSelectlist = false;
                    CallPrepairAudio(SelectedAudioFile, Friquincy);
                } else Log.e("SoundClickValue", "Is Multiple");
            } else {
                Toast.makeText(activity, "Don't Play This Sound", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Seek bar update loop. It reads the playback position, sets it as progress and starts a new
     * thread running this same method. The chain ends the first time the player is null or not
     * playing, so a pause stops the updates until playSong or the completion listener starts the
     * loop again.
     */
    @Override
    public void run() {
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                int mCurrentProgress = mPlayer.getCurrentPosition();
                sbAudioDuration.setProgress(mCurrentProgress);
                new Thread((Runnable) activity).start(); // <== start it again
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the UI thread once a decode has produced mPlayer, which must be non-null here. It
     * marks the toggle as playing and sets the seek bar max to the duration. Through its start and
     * clear steps, it leaves the player started from position 0. The completion listener loops
     * playback and restarts the seek bar loop, which is also started here.
     */
    public void playSong() {

        isPlayAudio = true;
        if (mPlayer != null && mPlayer.isPlaying()) clearMediaPlayer();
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
     * Stops and releases any remaining player, and closes a save spinner still on screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }


    }

    /**
     * Stops and rewinds without releasing, so the same player can be started again, and resets the
     * bar to 0.
     */
    private void clearMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.seekTo(0);
            sbAudioDuration.setProgress(0);

        }
    }


}
