/*
 * Static entry points into the native VoiceSdk library for decoding WAV audio as float samples,
 * 16-bit float samples or raw PCM values, or for reading its AudioInfo. Each reader has a
 * file-path form and a byte-array form.
 */
package net.talriria.voicesdk.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class WavUtils {

    static {
        // Loaded when the class initializes, before any native method can run; if the library
        // cannot be found, loading fails with UnsatisfiedLinkError.
        System.loadLibrary("VoiceSdk");
    };

    
    public static native float[] readAsFloatSamples16Bit(String wavFile);

    protected static native float[] readAsFloatSamples16Bit1(byte[] wavBytes);

    /**
     * Byte-array overloads forward to protected natives with a distinct name, so the same public
     * name also serves in-memory WAV data.
     */
    public static float[] readAsFloatSamples16Bit(byte[] wavBytes) {
        return WavUtils.readAsFloatSamples16Bit1(wavBytes);
    }

    public static native float[] readAsFloatSamples(String wavFile);

    protected static native float[] readAsFloatSamples1(byte[] wavBytes);

    public static float[] readAsFloatSamples(byte[] wavBytes) {
        return WavUtils.readAsFloatSamples1(wavBytes);
    }

    public static native short[] readAsPCM16Samples(String wavFile);

    protected static native short[] readAsPCM16Samples1(byte[] wavBytes);

    public static short[] readAsPCM16Samples(byte[] wavBytes) {
        return WavUtils.readAsPCM16Samples1(wavBytes);
    }

    public static native byte[] readAsPCM16Bytes(String wavFile);

    protected static native byte[] readAsPCM16Bytes1(byte[] wavBytes);

    public static byte[] readAsPCM16Bytes(byte[] wavBytes) {
        return WavUtils.readAsPCM16Bytes1(wavBytes);
    }

    public static native AudioInfo getAudioInfo(String wavFile);

    protected static native AudioInfo getAudioInfo1(byte[] wavBytes);

    public static AudioInfo getAudioInfo(byte[] wavBytes) {
        return WavUtils.getAudioInfo1(wavBytes);
    }
}
