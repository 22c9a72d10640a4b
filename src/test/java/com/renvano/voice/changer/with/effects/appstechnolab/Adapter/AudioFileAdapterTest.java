/*
 * Checks that AudioFileAdapter's filter matches file names regardless of case and tells the
 * registered listener, through ShowArrayNull, whether anything is left. The filtered list is only
 * read after the listener has answered, because the adapter reports on the main looper after
 * filtering elsewhere; waitForAnswer idles that looper until the expected number of answers has
 * arrived.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Adapter;

import android.app.Activity;

import com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport;
import com.renvano.voice.changer.with.effects.appstechnolab.beans.AudioFileList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AudioFileAdapterTest {
    /**
     * Collects every ShowArrayNull answer across both filter calls, so the first check reads index
     * 0 and the second reads index 1.
     */
    private final ArrayList<String> shown = new ArrayList<>();

    @Test
    public void filterIgnoresCaseAndReportsWhenNoneIsLeft() throws Exception {
        ArrayList<AudioFileList> files = new ArrayList<>();
        files.add(new AudioFileList("Robot Voice.m4a", "/music/Robot Voice.m4a"));
        files.add(new AudioFileList("bee.wav", "/music/bee.wav"));
        AudioFileAdapter adapter = new AudioFileAdapter(Robolectric.buildActivity(Activity.class).get(), files);
        adapter.RegisterInterface(new AudioFileAdapter.ItemClickListener() {
            @Override
            public void onClick(String fileName, String filePath, String check) {
            }

            @Override
            public void ShowArrayNull(String check) {
                shown.add(check);
            }
        });

        // "rOBOT vOICE" matches "Robot Voice.m4a" once case is ignored, leaving 1 item and an
        // answer of "No".
        adapter.getFilter().filter("rOBOT vOICE");
        waitForAnswer(1);
        assertEquals(1, adapter.getItemCount());
        assertEquals("No", shown.get(0));

        // "BEES" is longer than "bee" and appears in neither name, so nothing is left and the
        // answer is "Yes".
        adapter.getFilter().filter("BEES");
        waitForAnswer(2);
        assertEquals(0, adapter.getItemCount());
        assertEquals("Yes", shown.get(1));
    }

    /** The filter runs on its own thread and answers on the main one. */
    private void waitForAnswer(final int answers) throws Exception {
        AudioTestSupport.waitUntil(new AudioTestSupport.Condition() {
            public boolean met() {
                return shown.size() >= answers;
            }
        });
    }
}
