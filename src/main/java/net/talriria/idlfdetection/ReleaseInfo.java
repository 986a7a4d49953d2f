/*
 * Holds a version string and an expiration date string, each stored as given. Getters return them,
 * and toString prints both.
 */
package net.talriria.idlfdetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
class ReleaseInfo {
    // Referencing the helper ensures the native library is loaded
    private static final Object lib = Helper.NATIVE_LIBRARY;
    private final String version;
    private final String expirationDate;

    public ReleaseInfo(String version, String expirationDate) {
        this.version = version;
        this.expirationDate = expirationDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return Helper.toStringGenerator(this)
                .field("version", version)
                .field("expirationDate", expirationDate)
                .generate();
    }

    /**
     * Being static, this needs no instance. The lib field is initialized with the class before
     * this call runs.
     */
    public static native ReleaseInfo getReleaseInfo();
}
