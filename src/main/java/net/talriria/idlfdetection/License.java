package net.talriria.idlfdetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
class License {
    // Referencing the helper ensures the native library is loaded
    private static final Object lib = Helper.NATIVE_LIBRARY;

    /**
     * Holds no state. setLicense is static and needs no instance.
     */
    public License() {
    }

    /**
     * Sets license to the detection library.
     * @throws NullPointerException if license is null
     */
    public static void setLicense(String license) {
        // Rejects null here so native code never gets a null string.
        Objects.requireNonNull(license);
        setLicenseInternal(license);
    }

    // "native" methods are implemented in library. JNI mapping should satisfy the following naming pattern:
    // Java_net_talriria_idlfdetection_License_<methodName>

    private static native void setLicenseInternal(String license);
}
