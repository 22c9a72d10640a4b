/*
 * Drives the audio-listing screen under Robolectric against a content provider registered under
 * the "media" authority, which answers every query with one static cursor. openListing fills that
 * cursor, registers the provider, grants read permission, builds the activity and drains the main
 * looper, in that order, so the rows are bound before it returns. The tests check the names shown,
 * the extras a tap sends to the effect screen, and the empty text. The effect-screen tests reuse
 * openListing, and each call replaces the cursor an earlier call set.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: open an audio file from the media store. */
@RunWith(RobolectricTestRunner.class)
public class OpenAudioActivityTest {
    /**
     * Static because Robolectric creates the provider from its class, so the provider can only
     * reach the test's rows through shared state; openListing reassigns it on every call.
     */
    private static MatrixCursor audioFiles;

    /** The media store, answering every query with audioFiles. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Gives back the same cursor for any uri, projection, selection or sort order, so
            // whatever columns or order the screen asks for has no effect on the rows it gets.
            return audioFiles;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Opens the screen on a media store that lists the rows: name, path, duration in ms. */
    static OpenAudioActivity openListing(Object[]... rows) {
        // The column order fixes the order inside each row array: name, path, then duration.
        audioFiles = new MatrixCursor(new String[]{MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION});
        for (Object[] row : rows) {
            audioFiles.addRow(row);
        }
        // "media" is the MediaStore authority, so the screen's queries through the content
        // resolver reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Granted before the activity is built, so the screen's permission check passes during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        OpenAudioActivity activity = Robolectric.buildActivity(OpenAudioActivity.class).setup().get();
        // Runs posted work so the listing is loaded and laid out before the tests read
        // rvAudioList.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tapOnAListedFileOpensTheEffectScreenForIt() {
        OpenAudioActivity activity = openListing(new Object[]{"song.mp3", "/sdcard/Music/song.mp3", 65000L},
                new Object[]{"talk.wav", "/sdcard/Music/talk.wav", 125000L});
        RecyclerView rvAudioList = (RecyclerView) activity.findViewById(R.id.rvAudioList);
        // getChildCount counts laid-out rows; both rows fit.
        assertEquals(2, rvAudioList.getChildCount());
        assertEquals("song.mp3", ((TextView) rvAudioList.getChildAt(0).findViewById(R.id.tvAudioName)).getText().toString());
        View talk = rvAudioList.getChildAt(1);
        assertEquals("talk.wav", ((TextView) talk.findViewById(R.id.tvAudioName)).getText().toString());

        talk.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceEffectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("talk.wav", started.getStringExtra(Constants.AUDIO_NAME));
        assertEquals("/sdcard/Music/talk.wav", started.getStringExtra(Constants.AUDIO_PATH));
        // 125000 ms is 125 s, which is 2 min 5 s, so the duration is sent as "02:05".
        assertEquals("02:05", started.getStringExtra(Constants.AUDIO_DURATION));
    }

    @Test
    public void noAudioFileShowsTheEmptyText() {
        // With no rows the cursor is empty, and the screen shows tvEmpty.
        OpenAudioActivity activity = openListing();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
    }
}
