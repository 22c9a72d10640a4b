/*
 * Tests the list of saved files. setUp grants storage permissions, creates the music folder under
 * external storage with two empty files, builds the screen and drains the main looper so rows are
 * bound before any test reads rvAudioList. One test checks the names, filtering by search text and
 * the tap that opens the share screen; the other checks that delete-all removes the folder only
 * after the positive button. Names are compared as sets and rows are looked up by name, so the
 * tests don't depend on listing order.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the saved list of media/audio/music. */
@RunWith(RobolectricTestRunner.class)
public class SaveAudioListActivityTest {
    /**
     * Recreated by setUp for every test, like the two fields after it.
     */
    private File music;
    private SaveAudioListActivity activity;
    private RecyclerView rvAudioList;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        music = new File(Environment.getExternalStorageDirectory(), "media/audio/music");
        // The folder must exist before createNewFile, which throws otherwise.
        music.mkdirs();
        // The name has a space, so the search must match inside a name with spaces.
        new File(music, "Robot voice.m4a").createNewFile();
        new File(music, "bee.wav").createNewFile();
        activity = Robolectric.buildActivity(SaveAudioListActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        rvAudioList = (RecyclerView) activity.findViewById(R.id.rvAudioList);
    }

    @Test
    public void filesAreListedFilteredByNameAndOpenTheShareScreen() throws Exception {
        assertEquals(new HashSet<>(Arrays.asList("Robot voice.m4a", "bee.wav")), shownNames());

        // "voice" occurs only in "Robot voice.m4a", so one row is left.
        typeAndWait("voice", 1);
        assertEquals(new HashSet<>(Arrays.asList("Robot voice.m4a")), shownNames());
        // No name contains "tiger": the empty text shows and the list is hidden.
        typeAndWait("tiger", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(View.GONE, rvAudioList.getVisibility());
        // An empty query brings back both files.
        typeAndWait("", 2);

        // Starts from the first row, then moves to the row named bee.wav, because the order of the
        // rows is not fixed.
        View bee = rvAudioList.getChildAt(0);
        for (int i = 0; i < rvAudioList.getChildCount(); i++) {
            if (name(rvAudioList.getChildAt(i)).equals("bee.wav")) {
                bee = rvAudioList.getChildAt(i);
            }
        }
        bee.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAudioShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(music, "bee.wav").getPath(), started.getStringExtra(Constants.AUDIO_SAVE));
        // The list passes "No" as CHK_FROM.
        assertEquals("No", started.getStringExtra(Constants.CHK_FROM));
    }

    @Test
    public void deleteAllRemovesTheFolderOnlyAfterConfirming() throws Exception {
        activity.findViewById(R.id.ivDeleteAllAudio).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, music.list().length);
        assertEquals(View.VISIBLE, rvAudioList.getVisibility());

        activity.findViewById(R.id.ivDeleteAllAudio).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The folder itself is gone, not just emptied.
        assertFalse(music.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
        // With nothing left, the delete-all button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ivDeleteAllAudio).getVisibility());
        // A search after deleting finds none of the deleted files.
        typeAndWait("o", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
    }

    /** Types into the search field; the filter runs on its own thread and publishes on the main one. */
    private void typeAndWait(String text, final int expectedCount) throws Exception {
        ((EditText) activity.findViewById(R.id.editSearches)).setText(text);
        // Polls the adapter count because the filter's result arrives from another thread; the
        // idle that follows lets the published rows be laid out.
        AudioTestSupport.waitUntil(new AudioTestSupport.Condition() {
            public boolean met() {
                return rvAudioList.getAdapter().getItemCount() == expectedCount;
            }
        });
        shadowOf(getMainLooper()).idle();
        // Checked again after the idle, so a late publish that changed the count would fail here.
        assertEquals(expectedCount, rvAudioList.getAdapter().getItemCount());
    }

    private HashSet<String> shownNames() {
        HashSet<String> names = new HashSet<>();
        // Reads only laid-out children, which holds all rows for the two files in these tests.
        for (int i = 0; i < rvAudioList.getChildCount(); i++) {
            names.add(name(rvAudioList.getChildAt(i)));
        }
        return names;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvAudioName)).getText().toString();
    }
}
