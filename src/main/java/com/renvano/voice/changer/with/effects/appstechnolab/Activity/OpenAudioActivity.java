/*
 * Reads the name, path and duration of every audio row the media store lists, filling the file
 * list and a path-to-duration map in one pass. It then shows the list or, when no row was found,
 * an empty-state text. The query runs synchronously inside onCreate, so both collections are
 * complete before the adapter is made. A tap starts VoiceEffectActivity with the file name and
 * path from the adapter and the duration looked up by that path.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvano.voice.changer.with.effects.appstechnolab.Adapter.AudioFileAdapter;
import com.renvano.voice.changer.with.effects.appstechnolab.Common.Constants;
import com.renvano.voice.changer.with.effects.appstechnolab.R;
import com.renvano.voice.changer.with.effects.appstechnolab.beans.AudioFileList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Lists the device's audio files from the media store. Tapping one opens VoiceEffectActivity for
 * it with its name, path and "mm:ss" duration.
 */
public class OpenAudioActivity extends AppCompatActivity {
    /**
     * Kept so the anonymous listeners can reach the activity, where this would mean the listener
     * itself.
     */
    private Activity activity;
    private TextView tvEmpty;
    private RecyclerView rvAudioList;
    private ImageButton ibtnBack;
    private ArrayList<AudioFileList> audioFileLists;
    // "mm:ss" duration of each listed file, keyed by its path.
    private HashMap<String, String> audioDurations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_audio);
        activity = this;
        audioFileLists = new ArrayList<>();
        audioDurations = new HashMap<>();
        tvEmpty = findViewById(R.id.tvEmpty);
        rvAudioList = findViewById(R.id.rvAudioList);
        ibtnBack = findViewById(R.id.ibtnBack);
        rvAudioList.setLayoutManager(new LinearLayoutManager(activity));
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run before the size check below. With no rows the list stays empty, no adapter is
        // set and tvEmpty is shown instead.
        LoadAudioFiles();
        if (audioFileLists.size() > 0) {
            AudioFileAdapter audioFileAdapter = new AudioFileAdapter(activity, audioFileLists);
            audioFileAdapter.RegisterInterface(new AudioFileAdapter.ItemClickListener() {
                @Override
                public void onClick(String fileName, String filePath, String check) {
                    Intent intent = new Intent(activity, VoiceEffectActivity.class);
                    intent.putExtra(Constants.AUDIO_NAME, fileName);
                    intent.putExtra(Constants.AUDIO_PATH, filePath);
                    // Every listed path got an entry while loading; when two rows share a path,
                    // the map holds the later row's duration for both.
                    intent.putExtra(Constants.AUDIO_DURATION, audioDurations.get(filePath));
                    startActivity(intent);
                }

                // Nothing on this screen reacts to an empty filter result.
                @Override
                public void ShowArrayNull(String check) {
                }
            });
            rvAudioList.setAdapter(audioFileAdapter);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void LoadAudioFiles() {
        // All three columns are in the projection, so each getColumnIndex below finds its column
        // in the result.
        String[] projection = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // The query answers null when no media provider is there.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                // Rounded up to whole seconds, so that the saved copy holds the whole sound. For
                // example 125000 ms gives "02:05" and 125400 ms gives "02:06".
                long seconds = TimeUnit.MILLISECONDS.toSeconds(duration + 999);
                audioDurations.put(path, String.format(Locale.ENGLISH, "%02d:%02d",
                        TimeUnit.SECONDS.toMinutes(seconds), seconds % 60));
                audioFileLists.add(new AudioFileList(name, path));
            }
            cursor.close();
        }
    }
}
