package net.talriria.voicesdk.media;

import com.newrelic.agent.android.instrumentation.Instrumented;

import net.talriria.voicesdk.common.VoiceSdkNativePeer;

@Instrumented
public class SpeechSummaryEngine extends VoiceSdkNativePeer {
    static {
        System.loadLibrary("VoiceSdk");
    }

    /**
     * Default constructor
     *
     * @param configPath Path to SDK configuration file
     */
    public SpeechSummaryEngine(String configPath) {
        // init runs before the superclass constructor, so a failure reading the config throws out
        // of this constructor.
        super(init(configPath));
    }

    /**
     * Creates stream for processing of consecutive chunks of audio
     *
     * @param maximumSilenceLengthMs maximum duration of a contiguous silence after which speech is
     *                               considered ended
     * @return SpeechSummaryStream instance
     */
    public native SpeechSummaryStream createStream(int maximumSilenceLengthMs);

    /**
     * Computes speech summary of audio located by specified path
     *
     * @param path Path to the file with audio data
     * @return Speech summary for the processed audio
     */
    public SpeechSummary getSpeechSummary(String path) {
        // Processes the whole file in one call; createStream is the route for consecutive chunks.
        return getSpeechSummary4(path);
    }

    /**
     * Computes speech summary of audio
     *
     * @param data       Byte buffer with audio data
     * @param dataLength Length of samples
     * @return Speech summary for the processed audio
     */
    public SpeechSummary getSpeechSummary(byte[] data, int dataLength) {
        // Suffixes pair path with getSpeechSummary4, byte[] with 1, short[] with 2, float[] with
        // 3; keep each pairing when editing. dataLength is forwarded with no check against
        // data.length.
        return getSpeechSummary1(data, dataLength);
    }

    /**
     * Computes speech summary of audio
     *
     * @param data       Audio data
     * @param dataLength Length of samples
     * @return Speech summary for the processed audio
     */
    public SpeechSummary getSpeechSummary(short[] data, int dataLength) {
        return getSpeechSummary2(data, dataLength);
    }

    /**
     * Computes speech summary of audio
     *
     * @param data       Audio data
     * @param dataLength Length of samples
     * @return Speech summary for the processed audio
     */
    public SpeechSummary getSpeechSummary(float[] data, int dataLength) {
        return getSpeechSummary3(data, dataLength);
    }

    protected static native long init(String configPath);

    @Override
    protected native void release();

    /**
     * Native methods bind by name and signature; renaming them, changing parameters or moving the
     * package breaks linking.
     */
    protected native SpeechSummary getSpeechSummary4(String path);

    protected native SpeechSummary getSpeechSummary1(byte[] data, int dataLength);

    protected native SpeechSummary getSpeechSummary2(short[] data, int dataLength);

    protected native SpeechSummary getSpeechSummary3(float[] data, int dataLength);
}
