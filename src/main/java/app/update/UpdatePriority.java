/*
 * Two update levels, OPTIONAL and REQUIRED. A Kotlin-style entries list is built once from
 * values(), so callers can read the constants without cloning the array on each access.
 */
package app.update;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum UpdatePriority {
    OPTIONAL,
    REQUIRED;

    private static final EnumEntries<UpdatePriority> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<UpdatePriority> getEntries() {
        return entries;
    }
}
