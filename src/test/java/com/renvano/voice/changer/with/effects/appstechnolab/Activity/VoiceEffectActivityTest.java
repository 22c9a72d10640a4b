package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import static com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport.read;
import static com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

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

import java.io.File;
import java.nio.file.Files;

/** Job 11: effects on an opened file. */
@RunWith(RobolectricTestRunner.class)
public class VoiceEffectActivityTest {

    @After
    public void tearDown() {
        ShadowMediaCodec.clearCodecs();
    }

    /** As OpenAudioActivity starts the screen. */
    private ActivityController<VoiceEffectActivity> open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceEffectActivity.class)
                .putExtra(Constants.AUDIO_NAME, file.getName()).putExtra(Constants.AUDIO_PATH, file.getPath())
                .putExtra(Constants.AUDIO_DURATION, "00:01");
        return Robolectric.buildActivity(VoiceEffectActivity.class, intent).setup();
    }

    @Test
    public void openedWavPlaysAtItsOwnRateAndIsSaved() throws Exception {
        AudioTestSupport.savingAsWav();
        File storage = Environment.getExternalStorageDirectory();
        AudioTestSupport.PlayedRates played = new AudioTestSupport.PlayedRates();
        ActivityController<VoiceEffectActivity> controller = open(AudioTestSupport.wav(new File(storage, "Music/talk.wav"), 8000, AudioTestSupport.ramp(8000)));
        VoiceEffectActivity activity = controller.get();
        played.await(8000);
        played.remove();

        activity.findViewById(R.id.ivSaveAudio).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.edtAudioName)).setText("Talk");
        save.findViewById(R.id.tvSave).performClick();
        Intent next = AudioTestSupport.nextStartedActivity(activity);
        assertEquals(SaveAudioShareActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(storage, "media/audio/music/Talk.wav");
        assertEquals(saved.getPath(), next.getStringExtra(Constants.AUDIO_SAVE));
        assertEquals(8000, read(saved).getInt(24));
        assertEquals(8000 * 2, read(saved).getInt(40));
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void unreadableTypeShowsTheAlertNamingItsExtension() throws Exception {
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        Files.write(notes.toPath(), "hello".getBytes());
        ActivityController<VoiceEffectActivity> controller = open(notes);
        waitUntil(new AudioTestSupport.Condition() {
            public boolean met() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(controller.get().getString(R.string.bad_extension_error) + " txt", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
