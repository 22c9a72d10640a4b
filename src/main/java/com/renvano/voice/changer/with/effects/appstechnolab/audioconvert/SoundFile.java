/*
 * Loads a sound into memory as interleaved 16-bit samples and writes parts of it back out.
 * create() picks the reader from the file's extension: ReadWAVFile parses a PCM WAV directly,
 * DecodeFile runs the other listed types through the platform decoder, and both set the channel
 * count, source rate and sample array that every later call relies on. WriteFile encodes a frame
 * range to AAC in an .m4a and WriteWAVFile writes it as WAV; both turn frames into sample indices
 * at the source rate but stamp the output with the effect rate, so a higher rate makes the written
 * clip shorter and higher.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.audioconvert;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

/**
 * A whole sound held as 16-bit PCM, together with the effect rate ("Friquincy") it was created
 * with: the sample rate at which it is played and written, so a higher rate sounds higher and
 * faster. 0 means the file's own rate. Positions for writing are given in frames, a frame being a
 * twentieth of a second of the source.
 */
public class SoundFile {

    /**
     * ReadWAVFile reports after each chunk read; DecodeFile reports after each compressed sample
     * is queued, and only when the file's duration is known.
     */
    public interface ProgressListener {
        /**
         * Returns false to stop reading; the sound then holds what was read so far.
         */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Compressed types left to the device's own decoders.
     */
    private static final List<String> DECODED_EXTENSIONS = Arrays.asList("mp3", "m4a", "aac", "3gp", "amr", "ogg");
    /**
     * MIME type used both to create the AAC encoder and to describe its input format.
     */
    private static final String AAC_MIME = "audio/mp4a-latm";
    /**
     * One frame covers sampleRate / 20 samples per channel, e.g. 2205 at 44100 Hz.
     */
    private static final int FRAMES_PER_SECOND = 20;
    /**
     * Bytes per WAV read or write step: 8192 bytes is 4096 samples, or 2048 per channel for
     * stereo.
     */
    private static final int READ_CHUNK = 8192;
    /**
     * Each dequeue waits up to 10 ms; the loops simply try again on a timeout.
     */
    private static final long CODEC_TIMEOUT_US = 10000;

    /**
     * The constructor's effect rate, used by getEffectRate and so by WriteWAVFile; WriteFile takes
     * its rate as an argument instead.
     */
    private int mFriquincy;
    private int mSampleRate;
    private int mChannels;
    /**
     * Samples per channel.
     */
    private int mNumSamples;
    /**
     * Interleaved samples, mNumSamples * mChannels of them.
     */
    private short[] mSamples;

    /**
     * Only create() builds instances, so every object it returns has been filled by one of the two
     * readers.
     */
    private SoundFile(int friquincy) {
        mFriquincy = friquincy;
    }

    /**
     * Reads the whole file, or returns null when its extension is not a type this class reads.
     */
    public static SoundFile create(String path, ProgressListener listener, int friquincy) throws IOException {
        // Takes the text after the last dot, lower-cased: "Voice.MP3" gives "mp3", while a name
        // with no dot splits into one part and yields null.
        String[] components = new File(path).getName().toLowerCase().split("\\.");
        if (components.length < 2) {
            return null;
        }
        String extension = components[components.length - 1];
        SoundFile soundFile = new SoundFile(friquincy);
        if (extension.equals("wav")) {
            soundFile.ReadWAVFile(new File(path), listener);
        } else if (DECODED_EXTENSIONS.contains(extension)) {
            soundFile.DecodeFile(path, listener);
        } else {
            return null;
        }
        return soundFile;
    }

    /**
     * The rate the sound is played and written at.
     */
    int getEffectRate() {
        // E.g. a 44100 Hz file created with friquincy 0 plays at 44100; created with 22050 it
        // plays at half speed and lower.
        return mFriquincy > 0 ? mFriquincy : mSampleRate;
    }

    int getChannels() {
        return mChannels;
    }

    int getNumSamples() {
        return mNumSamples;
    }

    short[] getSamples() {
        return mSamples;
    }

    private void ReadWAVFile(File file, ProgressListener listener) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            byte[] header = new byte[12];
            in.readFully(header);
            // The first 12 bytes must read "RIFF", a size, then "WAVE"; the size field is not
            // checked.
            if (!new String(header, 0, 4, "US-ASCII").equals("RIFF") || !new String(header, 8, 4, "US-ASCII").equals("WAVE")) {
                throw new IOException("Not a WAV file: " + file);
            }
            int format = 0;
            int bits = 0;
            long dataSize;
            // Walks the chunks up to "data", reading the sound's format from "fmt ".
            while (true) {
                byte[] chunk = new byte[8];
                in.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                // Chunk sizes are unsigned 32-bit, so the mask keeps sizes above 2^31 from turning
                // negative.
                long size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
                // Stops with the file pointer at the first byte of sample data; a file without a
                // data chunk runs into its end and readFully throws.
                if (id.equals("data")) {
                    dataSize = size;
                    break;
                }
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[(int) size];
                    in.readFully(fmt);
                    ByteBuffer b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    // Offsets within fmt: 0 format tag, 2 channels, 4 sample rate, 14 bits per
                    // sample.
                    format = b.getShort(0);
                    mChannels = b.getShort(2);
                    mSampleRate = b.getInt(4);
                    bits = b.getShort(14);
                    // Chunks are padded to even length, so an odd size is followed by one filler
                    // byte.
                    in.skipBytes((int) (size % 2));
                } else {
                    in.seek(in.getFilePointer() + size + size % 2);
                }
            }
            // A file with no fmt chunk before data leaves format at 0 and is refused here too.
            if (format != 1 || bits != 16) {
                throw new IOException("Only 16-bit PCM WAV files can be read: " + file);
            }
            // A data size larger than what the file holds (as streaming writers leave it) stops at
            // the file's end.
            int total = (int) Math.min(dataSize, in.length() - in.getFilePointer());
            // Drops a trailing partial frame: for stereo, 10 bytes give 10 % 4 = 2 and shrink to
            // 8.
            total -= total % (2 * mChannels);
            mSamples = new short[total / 2];
            byte[] buffer = new byte[READ_CHUNK];
            int done = 0;
            while (done < total) {
                int n = Math.min(buffer.length, total - done);
                in.readFully(buffer, 0, n);
                // Each chunk lands at sample index done / 2; n stays even because total and
                // READ_CHUNK both are.
                ByteBuffer.wrap(buffer, 0, n).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(mSamples, done / 2, n / 2);
                done += n;
                if (!listener.reportProgress((double) done / total)) {
                    break;
                }
            }
            // Counts whole frames read, e.g. 8192 bytes of stereo give 2048, and copyOf trims the
            // array to that length so later code can rely on mSamples.length.
            mNumSamples = done / 2 / mChannels;
            mSamples = Arrays.copyOf(mSamples, mNumSamples * mChannels);
        } finally {
            in.close();
        }
    }

    /**
     * Decodes the first audio track through MediaExtractor and MediaCodec into 16-bit PCM.
     */
    @SuppressWarnings("deprecation")
    private void DecodeFile(String path, ProgressListener listener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            // Only the first track whose MIME type starts with audio/ is used; the rest are
            // ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("No audio track in " + path);
            }
            // Container values are a starting guess; an output format change below replaces them.
            mChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            mSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            // 0 when unknown, which turns off progress reports entirely.
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;

            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            // Buffer arrays from the pre-API-21 interface; they must be fetched again when the
            // codec reports a change.
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            // Grows to the largest output buffer seen and is reused for each copy.
            byte[] chunk = new byte[0];
            boolean inputDone = false;
            boolean keepGoing = true;
            while (keepGoing) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(CODEC_TIMEOUT_US);
                    if (inIndex >= 0) {
                        int size = extractor.readSampleData(inputBuffers[inIndex], 0);
                        if (size < 0) {
                            // An empty buffer with the end-of-stream flag tells the decoder no
                            // more input follows.
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            long sampleTime = extractor.getSampleTime();
                            codec.queueInputBuffer(inIndex, 0, size, sampleTime, 0);
                            extractor.advance();
                            if (durationUs > 0) {
                                // A false from the listener ends the outer loop after this pass,
                                // keeping the PCM gathered so far.
                                keepGoing = listener.reportProgress(Math.min(1.0, (double) sampleTime / durationUs));
                            }
                        }
                    }
                }
                // Output is drained on every pass, even after input is done, until the
                // end-of-stream buffer appears.
                int outIndex = codec.dequeueOutputBuffer(info, CODEC_TIMEOUT_US);
                if (outIndex >= 0) {
                    ByteBuffer buffer = outputBuffers[outIndex];
                    if (chunk.length < info.size) {
                        chunk = new byte[info.size];
                    }
                    // Limits the copy to this buffer's valid bytes, then clears it for the codec's
                    // reuse.
                    buffer.limit(info.offset + info.size);
                    buffer.position(info.offset);
                    buffer.get(chunk, 0, info.size);
                    buffer.clear();
                    pcm.write(chunk, 0, info.size);
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = codec.getOutputBuffers();
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The decoder's own output format is what the samples really are.
                    MediaFormat outputFormat = codec.getOutputFormat();
                    mChannels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    mSampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                }
            }
            codec.stop();
            byte[] bytes = pcm.toByteArray();
            // The decoder's bytes are read in native order; e.g. 4000 bytes of stereo give 1000
            // samples per channel.
            mNumSamples = bytes.length / 2 / mChannels;
            mSamples = new short[mNumSamples * mChannels];
            ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).asShortBuffer().get(mSamples);
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    /**
     * First sample (per channel) of a frame, stopping at the end of the sound.
     */
    private int sampleOfFrame(long frame) {
        // Long arithmetic avoids overflow; e.g. frame 40 at 44100 Hz is sample 88200, and frames
        // past the end clamp to mNumSamples.
        return (int) Math.min(frame * mSampleRate / FRAMES_PER_SECOND, mNumSamples);
    }

    /**
     * Writes numFrames frames from startFrame as AAC in an MPEG-4 (.m4a) file at the rate
     * friquincy (0: the file's own rate). Throws where the device has no encoder for that.
     */
    @SuppressWarnings("deprecation")
    public void WriteFile(File outputFile, int startFrame, int numFrames, int friquincy) throws IOException {
        // MediaMuxer exists from API 18 on, so older devices fail before any file is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            throw new IOException("MediaMuxer needs Android 4.3");
        }
        int rate = friquincy > 0 ? friquincy : mSampleRate;
        int start = sampleOfFrame(startFrame);
        // The cast keeps startFrame + numFrames from overflowing int before sampleOfFrame.
        int end = sampleOfFrame((long) startFrame + numFrames);
        int frameBytes = 2 * mChannels;

        MediaFormat format = MediaFormat.createAudioFormat(AAC_MIME, rate, mChannels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // 64 kbps per channel, e.g. 128000 for stereo.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * mChannels);
        MediaCodec codec = MediaCodec.createEncoderByType(AAC_MIME);
        MediaMuxer muxer = null;
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Stays -1 until the encoder reports its output format, when the track is added and
            // the muxer started.
            int track = -1;
            int position = start;
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(CODEC_TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = inputBuffers[inIndex];
                        buffer.clear();
                        // Fills as many whole frames as fit; once position reaches end, n is 0 and
                        // the end-of-stream flag is queued.
                        int n = Math.min(buffer.capacity() / frameBytes, end - position);
                        // Presentation time at the effect rate.
                        long timeUs = (long) (position - start) * 1000000L / rate;
                        if (n <= 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            buffer.order(ByteOrder.nativeOrder()).asShortBuffer().put(mSamples, position * mChannels, n * mChannels);
                            codec.queueInputBuffer(inIndex, 0, n * frameBytes, timeUs, 0);
                            position += n;
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, CODEC_TIMEOUT_US);
                if (outIndex >= 0) {
                    // The codec config data reaches the muxer through the track's format.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        ByteBuffer buffer = outputBuffers[outIndex];
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);
                        muxer.writeSampleData(track, buffer, info);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = codec.getOutputBuffers();
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // addTrack and start have to come before the first writeSampleData call.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                }
            }
            // The muxer is stopped before the codec so the file is finished; both are released in
            // finally either way.
            muxer.stop();
            codec.stop();
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            codec.release();
        }
    }

    /**
     * Writes numFrames frames from startFrame as a 16-bit PCM WAV file at the effect rate.
     */
    public void WriteWAVFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int rate = getEffectRate();
        int start = sampleOfFrame(startFrame);
        int end = sampleOfFrame((long) startFrame + numFrames);
        int frameBytes = 2 * mChannels;
        // Bytes of sample data, e.g. 2205 stereo samples per channel give 8820.
        int dataSize = (end - start) * frameBytes;

        // The standard 44-byte header: RIFF size 36 + dataSize, a 16-byte PCM fmt chunk, then the
        // data chunk.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII"));
        header.putInt(36 + dataSize);
        header.put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII"));
        header.putInt(16);
        header.putShort((short) 1);
        header.putShort((short) mChannels);
        header.putInt(rate);
        // Byte rate and block align follow the effect rate: 44100 Hz stereo gives 176400 and 4.
        header.putInt(rate * frameBytes);
        header.putShort((short) frameBytes);
        header.putShort((short) 16);
        header.put("data".getBytes("US-ASCII"));
        header.putInt(dataSize);

        OutputStream out = new FileOutputStream(outputFile);
        try {
            out.write(header.array());
            ByteBuffer buffer = ByteBuffer.allocate(READ_CHUNK).order(ByteOrder.LITTLE_ENDIAN);
            int position = start;
            while (position < end) {
                // Whole frames per 8192-byte chunk, 2048 for stereo, with the last chunk shorter.
                int n = Math.min(READ_CHUNK / frameBytes, end - position);
                buffer.clear();
                buffer.asShortBuffer().put(mSamples, position * mChannels, n * mChannels);
                out.write(buffer.array(), 0, n * frameBytes);
                position += n;
            }
        } finally {
            // Closes the file even when a write fails.
            out.close();
        }
    }
}
