/*
 * Builds, once at class load, a table from LogLevel ordinals to switch case numbers 1 to 4 for
 * DEBUG, INFO, WARN and ERROR.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.log.LogLevel;

// Ordinal lookup table used by switch statements over LogLevel.
@Instrumented
public abstract class LogLevelMap {
    public static final int[] $SwitchMap$com$teltatec$pingidsdkv2$log$LogLevel;

    static {
        int[] table = new int[LogLevel.values().length];
        try {
            // Each entry has its own try, so a LogLevel constant missing at runtime only skips its
            // entry; that slot, like any unmapped ordinal, stays 0, which no case matches.
            table[LogLevel.DEBUG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[LogLevel.INFO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[LogLevel.WARN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[LogLevel.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$teltatec$pingidsdkv2$log$LogLevel = table;
    }
}
