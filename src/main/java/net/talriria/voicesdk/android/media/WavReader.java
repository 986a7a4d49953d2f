/*
 * Reads the first track of an audio file through MediaExtractor into a byte buffer or a float
 * array. The constructor caches the track format; getByteBuffer reads all samples and then
 * releases the extractor, so each instance yields data once.
 */
package net.talriria.voicesdk.android.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

@Instrumented
public class WavReader {

    private final MediaExtractor extractor;

    private final MediaFormat mediaFormat;

    public WavReader(String pathToFile) throws IOException {
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(pathToFile);
            extractor.selectTrack(0);
            mediaFormat = extractor.getTrackFormat(0);
        } catch (IOException e) {
            extractor.release();
            throw e;
        }
    }

    public ByteBuffer getByteBuffer() {
        double durationInSeconds = getMicrosecondsDuration() / 1_000_000.0;
        // Sizes the buffer as two bytes per sample per second of duration plus 1024 spare bytes:
        // 16000 Hz over 1.5 s gives 48000 + 1024 = 49024.
        ByteBuffer buffer = ByteBuffer.allocate((int) Math.round(getSampleRate() * 2 * durationInSeconds) + 1024);
        int bufferOffset = 0;
        do {
            int readBytes = extractor.readSampleData(buffer, bufferOffset);
            bufferOffset += readBytes;
        } while (extractor.advance());

        extractor.release();

        ((Buffer) buffer).rewind();
        return buffer;
    }

    public float[] getFloatArray() {

        ByteBuffer byteBuffer = getByteBuffer();
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();

        short[] shortArray = new short[shortBuffer.limit()];
        shortBuffer.get(shortArray);

        float[] outp = new float[shortBuffer.limit()];
        for (int i = 0, j = 0; i < shortArray.length; i++, j++) {
            // asShortBuffer reads big-endian pairs, so each short is byte-swapped to its
            // little-endian value and the float keeps that raw integer: bytes 01 00, read as 256,
            // become 1.
            outp[j] = Short.reverseBytes(shortArray[i]);
        }

        return outp;
    }

    public long getMicrosecondsDuration() {
        return mediaFormat.getLong(MediaFormat.KEY_DURATION);
    }

    public int getSampleRate() {
        return mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }
}
