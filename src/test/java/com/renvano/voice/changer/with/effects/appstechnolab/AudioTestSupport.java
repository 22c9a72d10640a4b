package com.renvano.voice.changer.with.effects.appstechnolab;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Test data and waiting for the screens' background threads. */
public class AudioTestSupport {

    public interface Condition {
        boolean met() throws Exception;
    }

    /** Writes a mono 16-bit PCM WAV of the samples at the rate. */
    public static File wav(File file, int rate, short[] samples) throws IOException {
        file.getParentFile().mkdirs();
        ByteBuffer b = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples.length * 2);
        for (short s : samples) {
            b.putShort(s);
        }
        Files.write(file.toPath(), b.array());
        return file;
    }

    public static short[] ramp(int n) {
        short[] samples = new short[n];
        for (int i = 0; i < n; i++) {
            samples[i] = (short) (i * 7 - 3000);
        }
        return samples;
    }

    public static ByteBuffer read(File file) throws IOException {
        return ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Idles the main looper until the condition holds, failing after 10 s. */
    public static void waitUntil(Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the activity to start another, and returns that intent. */
    public static Intent nextStartedActivity(final Activity activity) throws Exception {
        final Intent[] next = {null};
        waitUntil(new Condition() {
            public boolean met() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * A device that saves as WAV: Robolectric's stand-in codec would take any type, so the AAC
     * encoder is made to refuse its configuration; and Robolectric's media store, which refuses
     * audio/wav, is replaced by one taking any insert (the resolver keeps a record of them).
     */
    public static void savingAsWav() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1024, 1024,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    public void process(ByteBuffer in, ByteBuffer out) {
                    }

                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        throw new IllegalArgumentException("no AAC encoder");
                    }
                }));
    }

    /** Records the sample rate of every write to an AudioTrack. */
    public static class PlayedRates implements ShadowAudioTrack.OnAudioDataWrittenListener {
        public final List<Integer> rates = Collections.synchronizedList(new ArrayList<Integer>());

        public PlayedRates() {
            ShadowAudioTrack.addAudioDataListener(this);
        }

        @Override
        public void onAudioDataWritten(AudioTrack audioTrack, byte[] audioData, AudioFormat format) {
            rates.add(format.getSampleRate());
        }

        /** Waits until something is played at the rate. */
        public void await(final int rate) throws Exception {
            waitUntil(new Condition() {
                public boolean met() {
                    return rates.contains(rate);
                }
            });
        }

        public void remove() {
            ShadowAudioTrack.removeAudioDataListener(this);
        }
    }

    public static class MediaStoreStandIn extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "1");
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
