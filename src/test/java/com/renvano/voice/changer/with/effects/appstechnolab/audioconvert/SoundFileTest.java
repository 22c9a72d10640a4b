/*
 * Tests SoundFile.WriteWAVFile on a 40000-sample ramp that is read as 8000 Hz audio. The header
 * takes the effect rate when one is given. A range that runs past the end stops at the last
 * sample. A progress listener that answers false stops reading after its first report, and only
 * what was read gets written.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.audioconvert;

import static com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport.ramp;
import static com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport.read;
import static com.renvano.voice.changer.with.effects.appstechnolab.AudioTestSupport.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class SoundFileTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final short[] samples = ramp(40000);
    /**
     * Counts reports within one test. JUnit creates a new instance for each test, so the count
     * starts at 0.
     */
    private int reports;

    /** Reads 5 s at 8000 Hz, answering the progress reports with keepGoing. */
    private SoundFile read8000(int friquincy, final boolean keepGoing) throws Exception {
        return SoundFile.create(wav(dir.newFile("in.wav"), 8000, samples).getPath(), new SoundFile.ProgressListener() {
            public boolean reportProgress(double fractionComplete) {
                reports++;
                return keepGoing;
            }
        }, friquincy);
    }

    @Test
    public void wavWrittenAtAnEffectRateKeepsTheSamplesUnderThatRate() throws Exception {
        File out = dir.newFile("out.wav");
        // 0 to 100 must cover all 40000 samples, because 80000 data bytes are expected. By these
        // checks, one range unit is 400 samples.
        read8000(16000, true).WriteWAVFile(out, 0, 100);

        ByteBuffer b = read(out);
        // Offsets in a 44-byte PCM header: 24 holds the sample rate, 28 the byte rate (16000 × 2
        // for mono 16-bit) and 40 the data size (40000 × 2).
        assertEquals(16000, b.getInt(24));
        assertEquals(32000, b.getInt(28));
        assertEquals(80000, b.getInt(40));
        for (int i = 0; i < samples.length; i++) {
            assertEquals(samples[i], b.getShort(44 + 2 * i));
        }
    }

    @Test
    public void rangePastTheEndStopsAtTheEnd() throws Exception {
        File out = dir.newFile("out.wav");
        // Start 90 is sample 36000 (90 × 400). The file ends at unit 100, so only 10 units are
        // written: 4000 samples, or 8000 data bytes.
        read8000(0, true).WriteWAVFile(out, 90, 1000);

        ByteBuffer b = read(out);
        assertEquals(8000, b.getInt(24));
        assertEquals(44 + 8000, out.length());
        assertEquals(samples[36000], b.getShort(44));
    }

    @Test
    public void progressAnsweredFalseStopsReading() throws Exception {
        File out = dir.newFile("out.wav");
        read8000(0, false).WriteWAVFile(out, 0, 1000);

        // Reading stops at the first report that is answered false.
        assertEquals(1, reports);
        int dataSize = read(out).getInt(40);
        assertTrue(dataSize > 0 && dataSize < samples.length * 2);
        // The last written sample equals the ramp at dataSize/2 − 1, so the partial output holds
        // the samples in order from the start.
        assertEquals(samples[dataSize / 2 - 1], read(out).getShort(44 + dataSize - 2));
    }
}
