/*
 * Tests SamplePlayer on a ramp WAV written to a temporary folder. The reported duration follows
 * the rate handed to SoundFile.create, not the file's rate. When played, the completion listener
 * fires only after the full clip length has passed on the clock, and the player is then stopped at
 * its end position.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.audioconvert;

import static com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport.ramp;
import static com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport.waitUntil;
import static com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SamplePlayerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Always answers true, so SoundFile reads the whole file.
     */
    private final SoundFile.ProgressListener all = new SoundFile.ProgressListener() {
        public boolean reportProgress(double fractionComplete) {
            return true;
        }
    };

    /**
     * Writes samples of a ramp at rate Hz and passes friquincy to SoundFile.create. The activity
     * supplies the player's context.
     */
    private SamplePlayer player(int samples, int rate, int friquincy) throws Exception {
        String path = wav(dir.newFile("in.wav"), rate, ramp(samples)).getPath();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new SamplePlayer(SoundFile.create(path, all, friquincy), path, activity, path);
    }

    @Test
    public void durationIsThatOfPlayingAtTheEffectRate() throws Exception {
        // 11025 samples last one second at 11025 Hz, but at 22050 Hz they last 500 ms.
        assertEquals(500, player(11025, 11025, 22050).getDuration());
    }

    @Test
    public void completionComesWhenTheClockReachesTheEnd() throws Exception {
        // 1600 samples at 8000 Hz take 200 ms. The expected 200 ms shows that friquincy 0 leaves
        // the file's own rate in force.
        final SamplePlayer player = player(1600, 8000, 0);
        // A one-element array lets the anonymous listener set a flag that the test can read.
        final boolean[] completed = {false};
        player.setOnCompletionListener(new SamplePlayer.OnCompletionListener() {
            public void onCompletion() {
                completed[0] = true;
            }
        });
        long started = System.nanoTime();
        player.start();
        waitUntil(new AudioTestSupport.Condition() {
            public boolean met() {
                return completed[0];
            }
        });

        // Requires at least 190 of the 200 ms, which leaves 10 ms of slack for clock granularity.
        assertTrue((System.nanoTime() - started) / 1000000 >= 190);
        assertFalse(player.isPlaying());
        assertEquals(200, player.getCurrentPosition());
    }
}
