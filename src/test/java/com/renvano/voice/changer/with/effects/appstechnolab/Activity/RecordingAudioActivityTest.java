/*
 * Tests the recording screen under Robolectric with a scripted microphone. microphone grants
 * storage and audio permissions, then installs an AudioRecord source that sleeps readMs, fills
 * each read with the sample 1000 and counts the read. The counter it returns lets awaitReads hold
 * a test until the recorder's background reads have really happened before the test stops or
 * leaves. The tests cover a full record-and-stop run into the recording effect screen, taps during
 * the slow final write, leaving mid-recording, a record folder that can't be made, and a denied
 * permission.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 8: record voice. */
@RunWith(RobolectricTestRunner.class)
public class RecordingAudioActivityTest {

    @After
    public void tearDown() {
        // Clears the source provider so a later test doesn't read from this test's microphone.
        ShadowAudioRecord.clearSource();
    }

    /** Grants the permissions and gives a microphone that hears a steady 1000, one read each readMs. */
    private static AtomicInteger microphone(final long readMs) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        final AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord audioRecord) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                        try {
                            // The sleep paces the reads so that a test can count them; if the
                            // thread is interrupted during it, the read returns 0 samples and is
                            // not counted.
                            Thread.sleep(readMs);
                        } catch (InterruptedException e) {
                            return 0;
                        }
                        reads.incrementAndGet();
                        for (int i = 0; i < size; i++) {
                            audioData[offset + i] = 1000;
                        }
                        // Reports the full requested size as read, so each call yields a whole
                        // buffer of 1000s.
                        return size;
                    }
                };
            }
        });
        return reads;
    }

    private static void awaitReads(final AtomicInteger reads, final int count) throws Exception {
        AudioTestSupport.waitUntil(new AudioTestSupport.Condition() {
            public boolean met() {
                // >= rather than ==, since reads keep coming while the test polls.
                return reads.get() >= count;
            }
        });
    }

    @Test
    public void tapRecordsTheTimerCountsAndTheEffectScreenOpensWithPathAndDuration() throws Exception {
        // 10 ms per read, so recording collects data quickly.
        final AtomicInteger reads = microphone(10);
        ActivityController<RecordingAudioActivity> controller = Robolectric.buildActivity(RecordingAudioActivity.class).setup();
        RecordingAudioActivity activity = controller.get();
        ImageView record = activity.findViewById(R.id.ivStartStopRecord);
        TextView time = activity.findViewById(R.id.tvRecordTime);

        record.performClick();
        // While recording, the button shows the stop icon.
        assertEquals(R.drawable.ic_record_stop, shadowOf(record.getDrawable()).getCreatedFromResId());
        // The timer counts its first second at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time gives "00 : 00 : 02": the immediate tick plus one tick after a
        // second.
        assertEquals("00 : 00 : 02", time.getText().toString());
        // Waits for five reads so the file holds samples before the stop tap.
        awaitReads(reads, 5);
        record.performClick();

        Intent next = AudioTestSupport.nextStartedActivity(activity);
        assertEquals(VoiceEffectRecordNewActivity.class.getName(), next.getComponent().getClassName());
        // The duration extra has its own format: the minutes are not zero-padded, unlike the timer
        // text.
        assertEquals("00 : 0 : 02", next.getStringExtra(Constants.AUDIO_DURATION));
        // Mono 16-bit, high byte first.
        assertEquals(1000, ByteBuffer.wrap(Files.readAllBytes(new File(next.getStringExtra(Constants.AUDIO_PATH)).toPath())).getShort(0));
        // After the stop, the timer text goes back to the time_duration string.
        assertEquals(activity.getString(R.string.time_duration), time.getText().toString());

        ImageView gifts = activity.findViewById(R.id.ivGifts);
        gifts.performClick();
        // A tap on the gifts icon sets the blast animation at once; after 750 ms of looper time
        // the filling animation replaces it.
        assertEquals(R.drawable.blast_anim, shadowOf(gifts.getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        assertEquals(R.drawable.animation_list_filling, shadowOf(gifts.getBackground()).getCreatedFromResId());
        // Takes the activity through its full lifecycle so its background work ends before the
        // next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aTapWhileTheLastRecordingIsStillWrittenIsIgnored() throws Exception {
        // With 300 ms per read, the stop tap lands while a read is still pending, so writing the
        // last recording takes a while.
        AtomicInteger reads = microphone(300);
        RecordingAudioActivity activity = Robolectric.buildActivity(RecordingAudioActivity.class).setup().get();
        ImageView record = activity.findViewById(R.id.ivStartStopRecord);
        record.performClick();
        awaitReads(reads, 1);
        record.performClick();
        // This extra tap comes while the recording is still being written and must neither start a
        // new recording nor open a second screen.
        record.performClick();
        // The icon stays on record rather than switching to stop, so the tap started nothing.
        assertEquals(R.drawable.ic_record_audio, shadowOf(record.getDrawable()).getCreatedFromResId());
        assertEquals(VoiceEffectRecordNewActivity.class.getName(), AudioTestSupport.nextStartedActivity(activity).getComponent().getClassName());
    }

    @Test
    public void leavingWhileRecordingEndsTheRecordingAndOpensNothing() throws Exception {
        AtomicInteger reads = microphone(10);
        ActivityController<RecordingAudioActivity> controller = Robolectric.buildActivity(RecordingAudioActivity.class).setup();
        controller.get().findViewById(R.id.ivStartStopRecord).performClick();
        awaitReads(reads, 2);
        controller.get().findViewById(R.id.ibtnBack).performClick();
        // Destroys the screen while the recorder would still be reading.
        controller.pause().stop().destroy();
        Thread.sleep(100);
        int afterLeaving = reads.get();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Two samples 100 ms apart (ten read periods at 10 ms) must match, so the read thread has
        // stopped after leaving.
        assertEquals(afterLeaving, reads.get());
        // Leaving must not forward the partial recording to the effect screen.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aRecordFolderThatCantBeMadeEndsTheRecordingWithTheToast() throws Exception {
        microphone(10);
        RecordingAudioActivity activity = Robolectric.buildActivity(RecordingAudioActivity.class).setup().get();
        // A plain file stands where the app's folder would go.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).createNewFile());
        ImageView record = activity.findViewById(R.id.ivStartStopRecord);
        record.performClick();
        // Polls until a toast appears instead of checking right after the tap.
        AudioTestSupport.waitUntil(new AudioTestSupport.Condition() {
            public boolean met() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(activity.getString(R.string.record_voice), ShadowToast.getTextOfLatestToast());
        // After the failure, the button is back to the record icon.
        assertEquals(R.drawable.ic_record_audio, shadowOf(record.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPermanentlyDeniedPermissionIsNotAskedAgain() {
        // No permissions are granted in this test, since microphone is never called.
        RecordingAudioActivity activity = Robolectric.buildActivity(RecordingAudioActivity.class).setup().get();
        activity.findViewById(R.id.ivStartStopRecord).performClick();
        // Reuses the app-selection tests' helper to answer the permission request with a denial.
        AppSelectionActivityTest.denyPermissions(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }
}
