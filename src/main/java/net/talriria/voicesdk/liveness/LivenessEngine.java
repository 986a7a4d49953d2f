package net.talriria.voicesdk.liveness;

import com.newrelic.agent.android.instrumentation.Instrumented;

import net.talriria.voicesdk.common.VoiceSdkNativePeer;

/**
 * Each engine class loads VoiceSdk in its own static block; repeat loads of the same library name
 * are ignored.
 */
@Instrumented
public class LivenessEngine extends VoiceSdkNativePeer {
    static {
        // Runs on first use of the class, before the constructor calls the static native init,
        // which would otherwise throw UnsatisfiedLinkError.
        System.loadLibrary("VoiceSdk");
    }

    /**
     * Default constructor
     *
     * @param configPath Path to config
     */
    public LivenessEngine(String configPath) {
        super(init(configPath));
    }

    /**
     * Checks if speaker is alive
     *
     * @param samples    Audio samples
     * @param dataLength Length of samples
     * @return Liveness result
     */
    public LivenessResult checkLiveness(byte[] samples, int dataLength) {
        // dataLength goes to native code as given; nothing here checks it against samples.length.
        return checkLiveness1(samples, dataLength);
    }

    /**
     * Checks if speaker is alive
     *
     * @param samples    Audio samples
     * @param dataLength Length of samples
     * @return Liveness result
     */
    public LivenessResult checkLiveness(short[] samples, int dataLength) {
        return checkLiveness2(samples, dataLength);
    }

    /**
     * Checks if speaker is alive
     *
     * @param samples    Audio samples
     * @param dataLength Length of samples
     * @return Liveness result
     */
    public LivenessResult checkLiveness(float[] samples, int dataLength) {
        return checkLiveness3(samples, dataLength);
    }

    /**
     * Checks if speaker is alive
     *
     * @param path Path to file with audio data
     * @return Liveness result
     */
    public LivenessResult checkLiveness(String path) {
        return checkLiveness4(path);
    }

    protected static native long init(String configPath);

    @Override
    protected native void release();

    /**
     * Native methods bind by name and signature; renaming these, changing parameter types or
     * moving the package breaks linking.
     */
    protected native LivenessResult checkLiveness1(byte[] samples, int dataLength);

    protected native LivenessResult checkLiveness2(short[] samples, int dataLength);

    protected native LivenessResult checkLiveness3(float[] samples, int dataLength);

    protected native LivenessResult checkLiveness4(String path);
}
