package net.talriria.voicesdk.media;

import com.newrelic.agent.android.instrumentation.Instrumented;

import net.talriria.voicesdk.common.VoiceSdkNativePeer;

/**
 * Stateful: each addSamples call adds to earlier ones until reset, and isSpeechEnded reports on
 * all audio added since then.
 */
@Instrumented
public class SpeechEndpointDetector extends VoiceSdkNativePeer {
    static {
        System.loadLibrary("VoiceSdk");
    }

    /**
     * Default constructor
     *
     * @param windowLengthMs          Analysis window length in milliseconds
     * @param windowShiftMs           Analysis window shift in milliseconds
     * @param maximumSilenceLengthMs  Maximum duration of a contiguous silence after which speech is
     *                                considered ended in milliseconds
     */
    public SpeechEndpointDetector(int windowLengthMs, int windowShiftMs, int maximumSilenceLengthMs) {
        // Window sizes and silence limit reach native init unchecked; nothing here rejects zero or
        // negative values.
        super(init(windowLengthMs, windowShiftMs, maximumSilenceLengthMs));
    }

    /**
     * Adds next piece of audio to process
     *
     * @param samples Audio samples
     */
    public void addSamples(byte[] samples) {
        // The whole array is passed; there is no dataLength, so a prefix can't be selected.
        addSamples1(samples);
    }

    /**
     * Adds next piece of audio to process
     *
     * @param samples Audio samples
     */
    public void addSamples(short[] samples) {
        addSamples2(samples);
    }

    /**
     * Adds next piece of audio to process
     *
     * @param samples Audio samples
     */
    public void addSamples(float[] samples) {
        addSamples3(samples);
    }

    /**
     * Indicates whether speech has ended
     *
     * @return Whether speech has ended
     */
    public native boolean isSpeechEnded();

    /**
     * Resets state of detector
     */
    public native void reset();

    protected static native long init(int windowLengthMs, int windowShiftMs, int maximumSilenceLengthMs);

    @Override
    protected native void release();

    protected native void addSamples1(byte[] samples);

    protected native void addSamples2(short[] samples);

    protected native void addSamples3(float[] samples);
}
