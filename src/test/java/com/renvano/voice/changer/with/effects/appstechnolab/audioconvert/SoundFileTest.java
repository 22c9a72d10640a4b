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

    private final SoundFile.ProgressListener all = new SoundFile.ProgressListener() {
        public boolean reportProgress(double fractionComplete) {
            return true;
        }
    };

    @Test
    public void wavWrittenAtAnEffectRateKeepsTheSamplesUnderThatRate() throws Exception {
        short[] samples = ramp(8000);
        SoundFile soundFile = SoundFile.create(wav(dir.newFile("in.wav"), 8000, samples).getPath(), all, 16000);
        File out = dir.newFile("out.wav");
        soundFile.WriteWAVFile(out, 0, 20);

        ByteBuffer b = read(out);
        assertEquals(16000, b.getInt(24));
        assertEquals(32000, b.getInt(28));
        assertEquals(16000, b.getInt(40));
        for (int i = 0; i < samples.length; i++) {
            assertEquals(samples[i], b.getShort(44 + 2 * i));
        }
    }

    @Test
    public void rangePastTheEndStopsAtTheEnd() throws Exception {
        short[] samples = ramp(8000);
        SoundFile soundFile = SoundFile.create(wav(dir.newFile("in.wav"), 8000, samples).getPath(), all, 0);
        File out = dir.newFile("out.wav");
        soundFile.WriteWAVFile(out, 10, 1000);

        ByteBuffer b = read(out);
        assertEquals(8000, b.getInt(24));
        assertEquals(8000, b.getInt(40));
        assertEquals(44 + 8000, out.length());
        assertEquals(samples[4000], b.getShort(44));
        assertEquals(samples[7999], b.getShort(44 + 7998));
    }

    @Test
    public void progressAnsweredFalseStopsReading() throws Exception {
        short[] samples = ramp(40000);
        final int[] reports = {0};
        SoundFile soundFile = SoundFile.create(wav(dir.newFile("in.wav"), 8000, samples).getPath(),
                new SoundFile.ProgressListener() {
                    public boolean reportProgress(double fractionComplete) {
                        reports[0]++;
                        return false;
                    }
                }, 0);
        File out = dir.newFile("out.wav");
        soundFile.WriteWAVFile(out, 0, 1000);

        assertEquals(1, reports[0]);
        int dataSize = read(out).getInt(40);
        assertTrue(dataSize > 0 && dataSize < samples.length * 2);
        assertEquals(samples[dataSize / 2 - 1], read(out).getShort(44 + dataSize - 2));
    }
}
