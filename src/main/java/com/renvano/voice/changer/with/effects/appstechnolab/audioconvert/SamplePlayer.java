package com.renvano.voice.changer.with.effects.appstechnolab.audioconvert;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays a SoundFile's samples through an AudioTrack at its effect rate, on a thread of its own.
 * Positions and the duration are milliseconds of that playback. The track exists only while
 * playing, so a player that is stopped holds no audio resources. onCompletion is called on the
 * activity's UI thread. All methods may be called from any thread.
 */
public class SamplePlayer {

    public interface OnCompletionListener {
        void onCompletion();
    }

    private final Object mLock = new Object();
    private final short[] mSamples;
    private final int mChannels;
    private final int mNumSamples;
    private final int mRate;
    private final Activity mActivity;
    private final int mBufferSamples;

    private OnCompletionListener mListener;
    private boolean mPlaying;
    private boolean mPaused;
    /**
     * While playing, the next sample (per channel) to write; otherwise where playback resumes.
     */
    private int mPosition;
    /**
     * Sample and System.nanoTime at which the current stretch of playback began, which give the
     * position being heard.
     */
    private int mClockSample;
    private long mClockStart;
    /**
     * Changed by every start, pause, stop and seek, so a play thread or a pending completion
     * knows when it is out of date.
     */
    private int mGeneration;
    private Thread mPlayThread;

    public SamplePlayer(SoundFile soundFile, String path, Activity activity, String audioPath) {
        mSamples = soundFile.getSamples();
        mChannels = soundFile.getChannels();
        mNumSamples = soundFile.getNumSamples();
        mRate = soundFile.getEffectRate();
        mActivity = activity;
        int minBufferBytes = AudioTrack.getMinBufferSize(mRate, channelConfig(), AudioFormat.ENCODING_PCM_16BIT);
        // At least a tenth of a second per write.
        mBufferSamples = Math.max(minBufferBytes / (2 * mChannels), mRate / 10);
    }

    private int channelConfig() {
        return mChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        synchronized (mLock) {
            mListener = listener;
        }
    }

    /**
     * Starts or resumes playback; a player that is at the end starts over.
     */
    public void start() {
        synchronized (mLock) {
            if (mPlaying) {
                return;
            }
            if (mPosition >= mNumSamples) {
                mPosition = 0;
            }
            mPlaying = true;
            mPaused = false;
            mGeneration++;
            mClockSample = mPosition;
            mClockStart = System.nanoTime();
            final int generation = mGeneration;
            mPlayThread = new Thread() {
                @Override
                public void run() {
                    play(generation);
                }
            };
            mPlayThread.start();
        }
    }

    public void pause() {
        endPlayback(true);
    }

    /**
     * Ends playback and rewinds to the start.
     */
    public void stop() {
        endPlayback(false);
    }

    public void release() {
        stop();
    }

    private void endPlayback(boolean pause) {
        Thread thread;
        synchronized (mLock) {
            if (mPlaying) {
                mPosition = heardPosition();
            }
            if (!pause) {
                mPosition = 0;
            }
            mPaused = pause && mPlaying;
            mPlaying = false;
            mGeneration++;
            thread = mPlayThread;
            mPlayThread = null;
            mLock.notifyAll();
        }
        // Waits for the thread to let go of its track.
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isPlaying() {
        synchronized (mLock) {
            return mPlaying;
        }
    }

    public boolean isPaused() {
        synchronized (mLock) {
            return mPaused;
        }
    }

    public void seekTo(int msec) {
        synchronized (mLock) {
            mPosition = (int) Math.min((long) msec * mRate / 1000, mNumSamples);
            if (mPlaying) {
                mGeneration++;
                mClockSample = mPosition;
                mClockStart = System.nanoTime();
                mLock.notifyAll();
            }
        }
    }

    public int getCurrentPosition() {
        synchronized (mLock) {
            return (int) ((long) (mPlaying ? heardPosition() : mPosition) * 1000 / mRate);
        }
    }

    public int getDuration() {
        return (int) ((long) mNumSamples * 1000 / mRate);
    }

    /**
     * The sample being heard now, going by the clock since playback (or the last seek) began.
     */
    private int heardPosition() {
        long elapsedNanos = System.nanoTime() - mClockStart;
        return (int) Math.min(mClockSample + elapsedNanos * mRate / 1000000000L, mNumSamples);
    }

    private void play(int generation) {
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mRate, channelConfig(),
                AudioFormat.ENCODING_PCM_16BIT, mBufferSamples * 2 * mChannels, AudioTrack.MODE_STREAM);
        ByteBuffer buffer = ByteBuffer.allocate(mBufferSamples * 2 * mChannels).order(ByteOrder.nativeOrder());
        audioTrack.play();
        boolean completed = false;
        try {
            while (true) {
                int n;
                boolean seeked = false;
                synchronized (mLock) {
                    // Waits while more than a buffer has been written ahead of the clock, and
                    // after the last write until the clock reaches the end.
                    while (true) {
                        if (mPlayThread != Thread.currentThread()) {
                            return;
                        }
                        if (generation != mGeneration) {
                            generation = mGeneration;
                            seeked = true;
                        }
                        int heard = heardPosition();
                        if (mPosition >= mNumSamples && heard >= mNumSamples) {
                            mPlaying = false;
                            mPosition = mNumSamples;
                            mPlayThread = null;
                            completed = true;
                            return;
                        }
                        int ahead = mPosition >= mNumSamples ? mNumSamples - heard : mPosition - heard - mBufferSamples;
                        if (ahead <= 0) {
                            break;
                        }
                        try {
                            mLock.wait(Math.max(1, (long) ahead * 1000 / mRate));
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    n = Math.min(mBufferSamples, mNumSamples - mPosition);
                    buffer.clear();
                    buffer.asShortBuffer().put(mSamples, mPosition * mChannels, n * mChannels);
                    mPosition += n;
                }
                if (seeked) {
                    // Drops what was queued before the seek.
                    audioTrack.pause();
                    audioTrack.flush();
                    audioTrack.play();
                }
                audioTrack.write(buffer.array(), 0, n * 2 * mChannels);
            }
        } finally {
            audioTrack.stop();
            audioTrack.release();
            if (completed) {
                final int completedGeneration = generation;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OnCompletionListener listener;
                        synchronized (mLock) {
                            // Not when the player was started, stopped or moved since.
                            if (completedGeneration != mGeneration || mPlaying) {
                                return;
                            }
                            listener = mListener;
                        }
                        if (listener != null) {
                            listener.onCompletion();
                        }
                    }
                });
            }
        }
    }
}
