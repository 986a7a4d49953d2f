/*
 * Holds one license feature with its expiration date, which is kept as the string passed in, never
 * parsed or checked, and returned as given.
 */
package net.talriria.voicesdk.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class LicenseFeatureInfo {
    private LicenseFeature feature;
    private String expirationDate;

    /**
     * Either argument may be null; nothing is validated.
     */
    public LicenseFeatureInfo(LicenseFeature feature, String expirationDate) {
        this.feature = feature;
        this.expirationDate = expirationDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public LicenseFeature getFeature() {
        return feature;
    }

    @Override
	public String toString() {
		return "LicenseFeatureInfo{ feature=" + feature + ", expirationDate=" + expirationDate + "}";
	}
}
