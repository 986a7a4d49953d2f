/*
 * Enum of six operation kinds; entries holds Kotlin EnumEntries built from values() in the static
 * block, for Kotlin callers.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum OperationType {
    TRUST, PAIRING, MIGRATION, SEND_LOGS, TEST_REMOTE_NOTIFICATION, UNPAIR;

    public static final kotlin.enums.EnumEntries<OperationType> entries;

    static {
        OperationType[] values = values();
        entries = kotlin.enums.EnumEntriesKt.enumEntries(values);
    }
}
