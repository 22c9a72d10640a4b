/*
 * Tests the effect screen for a file opened from the list. open reuses
 * OpenAudioActivityTest.openListing to list the file, taps its row and builds VoiceEffectActivity
 * from the intent that tap started, so the extras are exactly what the list sends. Playback is
 * observed through AudioTestSupport.PlayedRates, which the tests await by sample rate. The tests
 * cover a WAV that is played and saved with the robot effect, taps that arrive while an mp3 is
 * still decoding, and a file type the screen can't read.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import static com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport.read;
import static com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

/** Job 11: effects on an opened file. */
@RunWith(RobolectricTestRunner.class)
public class VoiceEffectActivityTest {

    @After
    public void tearDown() {
        // Removes decoders registered with ShadowMediaCodec so they don't carry over into later
        // tests.
        ShadowMediaCodec.clearCodecs();
    }

    /** Lists the file in the media store with its duration and taps it on the open-audio screen. */
    private ActivityController<VoiceEffectActivity> open(File file, long durationMs) {
        // A single row, so the row to tap is always child 0.
        OpenAudioActivity list = OpenAudioActivityTest.openListing(new Object[]{file.getName(), file.getPath(), durationMs});
        ((RecyclerView) list.findViewById(R.id.rvAudioList)).getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(VoiceEffectActivity.class, intent).setup();
    }

    @Test
    public void openedWavPlaysAtItsOwnRateAndIsSavedWholeWithAnEffect() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        AudioTestSupport.PlayedRates played = new AudioTestSupport.PlayedRates();
        // 2.6 s: the listed duration is rounded up, so the saved copy is not cut to 2 s.
        ActivityController<VoiceEffectActivity> controller = open(AudioTestSupport.wav(new File(storage, "Music/talk.wav"), 8000, AudioTestSupport.ramp(20800)), 2600L);
        AudioTestSupport.savingAsWav();
        VoiceEffectActivity activity = controller.get();
        // Playback first runs at the file's own 8000 Hz.
        played.await(8000);
        // Robot plays at 31900 Hz.
        ((RecyclerView) activity.findViewById(R.id.rvVoiceEffect)).findViewHolderForAdapterPosition(1).itemView.performClick();
        played.await(31900);
        played.remove();

        activity.findViewById(R.id.ivSaveAudio).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.edtAudioName)).setText("Talk");
        save.findViewById(R.id.tvSave).performClick();
        Intent next = AudioTestSupport.nextStartedActivity(activity);
        assertEquals(SaveAudioShareActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(storage, "media/audio/music/Talk.wav");
        assertEquals(saved.getPath(), next.getStringExtra(Constants.AUDIO_SAVE));
        // Offset 24 of a 44-byte WAV header holds the sample rate, so the effect is saved as a
        // 31900 Hz rate on the same samples.
        assertEquals(31900, read(saved).getInt(24));
        // Offset 40 holds the data size: 20800 samples × 2 bytes = 41600, all 2.6 s; cut to 2 s it
        // would be 32000.
        assertEquals(20800 * 2, read(saved).getInt(40));
        // Saving adds exactly one entry to the media store.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void tapsWhileTheFileIsStillDecodingLeaveTheDecodeAndTheShownEffectAlone() throws Exception {
        // An mp3 whose decoder holds each buffer until the test lets it go.
        final CountDownLatch decoding = new CountDownLatch(1);
        final CountDownLatch go = new CountDownLatch(1);
        ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(4000, 4000, new ShadowMediaCodec.CodecConfig.Codec() {
            public void process(ByteBuffer in, ByteBuffer out) {
                // Tells the test that decoding has started, then blocks until go is released.
                decoding.countDown();
                try {
                    go.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                // Passes the input through unchanged, so decoding keeps the data but gives the
                // test control over when it ends.
                out.put(in);
            }
        }));
        File song = new File(Environment.getExternalStorageDirectory(), "Music/long.mp3");
        // 16000 bytes of silence as an mpeg track at 8000 Hz, mono.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.getAbsolutePath()), MediaFormat.createAudioFormat("audio/mpeg", 8000, 1), new byte[16000]);
        AudioTestSupport.PlayedRates played = new AudioTestSupport.PlayedRates();
        ActivityController<VoiceEffectActivity> controller = open(song, 1000L);
        VoiceEffectActivity activity = controller.get();
        // From here the screen is stuck mid-decode.
        decoding.await();

        // Save, cancel, play/stop and an effect tap all arrive while decoding is blocked.
        activity.findViewById(R.id.ivSaveAudio).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        activity.findViewById(R.id.tvStartStopAudio).performClick();
        RecyclerView effects = activity.findViewById(R.id.rvVoiceEffect);
        effects.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Releases the decoder so decoding can finish.
        go.countDown();
        // Playback at the plain 8000 Hz shows that the robot tap made during decoding was dropped.
        played.await(8000);
        played.remove();
        MainActivityTest.laidOut(effects);
        // The plain effect at position 0 is still marked as selected, and robot at position 1 is
        // not.
        assertEquals(activity.getColor(R.color.selected_effect), ((ColorDrawable) effects.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());
        assertEquals(activity.getColor(R.color.card_background), ((ColorDrawable) effects.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());
        controller.pause().stop().destroy();
    }

    @Test
    public void unreadableTypeShowsTheAlertNamingItsExtension() throws Exception {
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        // A .txt file with text content, which the screen has no reader for.
        Files.write(notes.toPath(), "hello".getBytes());
        ActivityController<VoiceEffectActivity> controller = open(notes, 1000L);
        // Polls until the screen's alert has appeared.
        waitUntil(new AudioTestSupport.Condition() {
            public boolean met() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the bad_extension_error string followed by a space and the extension
        // "txt".
        assertEquals(controller.get().getString(R.string.bad_extension_error) + " txt", shadowOf(alert).getMessage().toString());
        // Confirming the alert finishes the screen.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
