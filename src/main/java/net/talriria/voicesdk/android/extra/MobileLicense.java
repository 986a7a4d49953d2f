/*
 * Loads the VoiceSdk native library when the class initializes and exposes its native setLicense.
 */
package net.talriria.voicesdk.android.extra;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class MobileLicense {
    static {
        System.loadLibrary("VoiceSdk");
    }

    public static native void setLicense(String license);
}
