/*
 * Tests the effect screen for a fresh recording, built from a raw PCM file written the way the
 * recorder writes it; the intent carries AUDIO_PATH and AUDIO_DURATION in the recording screen's
 * format. The single test follows one run: the PCM is turned into RecordPcmToWav.wav at 11025 Hz
 * and played, switched to robot, stopped and restarted, the leave dialog is dismissed, and the
 * file is saved under a name after an empty name is refused. tearDown removes the codecs
 * registered with ShadowMediaCodec.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import static com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/** Job 9: effects on a recording. */
@RunWith(RobolectricTestRunner.class)
public class VoiceEffectRecordNewActivityTest {

    @After
    public void tearDown() {
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void recordingPlaysThroughTheEffectsAndIsSavedUnderAName() throws Exception {
        AudioTestSupport.savingAsWav();
        File storage = Environment.getExternalStorageDirectory();
        // One second as the recorder writes it: 11025 Hz, high byte first.
        File pcm = new File(storage, "Voice Changer/Record/10_00_00.pcm");
        pcm.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(pcm));
        for (int i = 0; i < 11025; i++) {
            // Samples run from -5000 to 6024; writeShort writes the high byte first.
            out.writeShort(i - 5000);
        }
        out.close();
        AudioTestSupport.PlayedRates played = new AudioTestSupport.PlayedRates();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceEffectRecordNewActivity.class)
                .putExtra(Constants.AUDIO_PATH, pcm.getPath()).putExtra(Constants.AUDIO_DURATION, "00 : 0 : 01");
        ActivityController<VoiceEffectRecordNewActivity> controller = Robolectric.buildActivity(VoiceEffectRecordNewActivity.class, intent).setup();
        VoiceEffectRecordNewActivity activity = controller.get();
        SeekBar bar = activity.findViewById(R.id.sbAudioDuration);
        TextView startStop = activity.findViewById(R.id.tvStartStopAudio);

        // The conversion to WAV has already run during setup, so the file can be read at once.
        ByteBuffer wav = read(new File(storage, "media/audio/music/RecordPcmToWav.wav"));
        assertEquals(11025, wav.getInt(24));
        // The first sample comes right after the 44-byte header and keeps its value of -5000.
        assertEquals(-5000, wav.getShort(44));
        played.await(11025);

        // Robot plays at 6000 Hz: the same second lasts 1837 ms.
        RecyclerView effects = activity.findViewById(R.id.rvVoiceEffect);
        effects.findViewHolderForAdapterPosition(1).itemView.performClick();
        played.await(6000);
        // 11025 / 6000 s is 1837.5 ms, which becomes a seek bar maximum of 1837.
        assertEquals(1837, bar.getMax());

        // The first tap stops playback, so the label then reads start.
        startStop.performClick();
        assertEquals(activity.getString(R.string.start), startStop.getText().toString());
        // Cleared so the next await only sees playback from the restart.
        played.rates.clear();
        startStop.performClick();
        assertEquals(activity.getString(R.string.stop), startStop.getText().toString());
        played.await(6000);
        played.remove();

        activity.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        // Choosing to stay closes the dialog and keeps the screen open.
        leave.findViewById(R.id.tvStay).performClick();
        assertFalse(leave.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ivSaveAudio).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        // With no name typed, saving shows the save_alert and the save dialog stays open.
        save.findViewById(R.id.tvSave).performClick();
        assertEquals(activity.getString(R.string.save_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(save.isShowing());
        ((EditText) save.findViewById(R.id.edtAudioName)).setText("My Voice");
        save.findViewById(R.id.tvSave).performClick();
        Intent next = AudioTestSupport.nextStartedActivity(activity);
        assertEquals(SaveAudioShareActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(storage, "media/audio/music/MyVoice.wav");
        assertEquals(saved.getPath(), next.getStringExtra(Constants.AUDIO_SAVE));
        ByteBuffer effect = read(saved);
        assertEquals(6000, effect.getInt(24));
        // 11025 samples × 2 bytes = 22050, the whole recording, saved at the robot's 6000 Hz.
        assertEquals(11025 * 2, effect.getInt(40));
        // The first media store insert records the saved path and the audio/wav type.
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getPath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("audio/wav", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        controller.pause().stop().destroy();
    }
}
