/*
 * Treats null, empty and whitespace-only strings as blank; everything else is not blank.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class StringUtils {
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
