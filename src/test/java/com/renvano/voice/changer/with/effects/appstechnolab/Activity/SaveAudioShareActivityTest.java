/*
 * Tests the share screen of one saved file. setUp writes a 64-byte voice.wav in the music folder,
 * registers it with ShadowMediaPlayer so a player can take it, and opens the screen through open,
 * which passes the path as AUDIO_SAVE and "No" as CHK_FROM. The tests cover play, pause and
 * replay, the share chooser with a content uri, going home, a file that can't be played, and
 * deletion after confirming. The player is read from the activity's private mediaPlayer field by
 * reflection, so renaming that field breaks these tests.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the share screen of one saved file. */
@RunWith(RobolectricTestRunner.class)
public class SaveAudioShareActivityTest {
    private File voice;
    private SaveAudioShareActivity activity;

    @Before
    public void setUp() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "media/audio/music");
        music.mkdirs();
        voice = new File(music, "voice.wav");
        FileOutputStream out = new FileOutputStream(voice);
        out.write(new byte[64]);
        out.close();
        // Declares the file 3000 ms long with no preparation delay, so the player can prepare it
        // at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        activity = open(voice);
    }

    private static SaveAudioShareActivity open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveAudioShareActivity.class);
        intent.putExtra(Constants.AUDIO_SAVE, file.getPath());
        intent.putExtra(Constants.CHK_FROM, "No");
        return Robolectric.buildActivity(SaveAudioShareActivity.class, intent).setup().get();
    }

    @Test
    public void playLoopsTheFileShareUsesTheFileProviderAndHomeReturns() {
        ImageView ivPlayAudio = (ImageView) activity.findViewById(R.id.ivPlayAudio);
        ivPlayAudio.performClick();
        // Reads the screen's private player so its state can be checked directly.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(R.drawable.ic_save_pause, shadowOf(ivPlayAudio.getDrawable()).getCreatedFromResId());
        ivPlayAudio.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_save_play, shadowOf(ivPlayAudio.getDrawable()).getCreatedFromResId());
        // Playing again makes a new player and releases the stopped one.
        ivPlayAudio.performClick();
        // END is the state of a released player, so the paused player was let go.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "mediaPlayer")).isPlaying());

        activity.findViewById(R.id.tvShareAudio).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content uri under the package name with the folder mapped to "music",
        // not a file path.
        assertEquals("content://com.renvano.voice.changer.with.effects.appstechnolab/music/voice.wav", stream.toString());

        activity.findViewById(R.id.ivRedirectHome).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSelectionActivity.class.getName(), home.getComponent().getClassName());
        // Checked by mask, since other flags may also be set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("No", home.getStringExtra("ISHOW"));
    }

    @Test
    public void aFileThatCantBePlayedShowsTheToast() {
        // gone.wav doesn't exist and has no media info in ShadowMediaPlayer, so playing it fails.
        SaveAudioShareActivity missing = open(new File(voice.getParentFile(), "gone.wav"));
        ImageView ivPlayAudio = (ImageView) missing.findViewById(R.id.ivPlayAudio);
        ivPlayAudio.performClick();
        assertEquals("Don't Play This Sound", ShadowToast.getTextOfLatestToast());
        // After the failure, the icon stays on play.
        assertEquals(R.drawable.ic_save_play, shadowOf(ivPlayAudio.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deleteAfterConfirmingRemovesTheFileAndCloses() {
        activity.findViewById(R.id.tvDeleteAudio).performClick();
        // The dialog's confirm button has the same id as the screen's delete button, so the lookup
        // goes through the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDeleteAudio).performClick();
        assertFalse(voice.exists());
        // Deleting the file also closes the screen.
        assertTrue(activity.isFinishing());
    }
}
