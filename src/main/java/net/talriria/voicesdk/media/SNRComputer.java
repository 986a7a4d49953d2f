package net.talriria.voicesdk.media;

import com.newrelic.agent.android.instrumentation.Instrumented;

import net.talriria.voicesdk.common.VoiceSdkNativePeer;

/**
 * Each compute call returns a single float; the Java side keeps no state between calls.
 */
@Instrumented
public class SNRComputer extends VoiceSdkNativePeer {
    static {
        System.loadLibrary("VoiceSdk");
    }

    /**
     * Default constructor
     *
     * @param configPath Path to config
     */
    public SNRComputer(String configPath) {
        super(init(configPath));
    }

    /**
     * Compute SNR for input audio samples
     *
     * @param samples    Audio samples
     * @param dataLength Length of samples
     * @return SNR
     */
    public float compute(byte[] samples, int dataLength) {
        // dataLength is forwarded as given, with no check against samples.length.
        return compute1(samples, dataLength);
    }

    /**
     * Compute SNR for input audio samples
     *
     * @param samples    Audio samples
     * @param dataLength Length of samples
     * @return SNR
     */
    public float compute(short[] samples, int dataLength) {
        return compute2(samples, dataLength);
    }

    /**
     * Compute SNR for input audio samples
     *
     * @param samples    Audio samples
     * @param dataLength Length of samples
     * @return SNR
     */
    public float compute(float[] samples, int dataLength) {
        return compute3(samples, dataLength);
    }

    /**
     * Compute SNR for input audio from file
     *
     * @param path Path to file with audio
     * @return SNR
     */
    public float compute(String path) {
        return compute4(path);
    }

    protected static native long init(String configPath);

    @Override
    protected native void release();

    /**
     * Native methods bind by name and signature; keep the numbered names, parameter types and
     * package unchanged.
     */
    protected native float compute1(byte[] samples, int dataLength);

    protected native float compute2(short[] samples, int dataLength);

    protected native float compute3(float[] samples, int dataLength);

    protected native float compute4(String path);
}
