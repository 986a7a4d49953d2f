/*
 * Five service regions, each pairing a short region code with the base URL of that region's
 * versioned API. Callers read the two public final fields directly.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum ApiRegion {
    NA("NA", "https://api.pingone.com/v1"),
    EU("EU", "https://api.pingone.eu/v1"),
    AU("AU", "https://api.pingone.com.au/v1"),
    CA("CA", "https://api.pingone.ca/v1"),
    SG("SG", "https://api.pingone.sg/v1");

    public final String code;
    public final String baseUrl;
    /**
     * Kotlin EnumEntries view of the constants in declaration order, from NA to SG.
     */
    public static final EnumEntries<ApiRegion> $ENTRIES =
            EnumEntriesKt.enumEntries(new ApiRegion[]{NA, EU, AU, CA, SG});

    private ApiRegion(String code, String baseUrl) {
        this.code = code;
        this.baseUrl = baseUrl;
    }
}
