/*
 * Checks whether a name can be used.
 */
package com.alveria.gcm;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
@Instrumented
public final class NameValidator {
    public static final int $stable = 0;

    public final boolean isUsableName(@Nullable String name) {
        // Returns false for null, empty or whitespace-only names, and for any name containing
        // "MESSENGER" in any letter case, such as "my messenger".
        return name != null && !kotlin.text.StringsKt.isBlank(name) && !kotlin.text.StringsKt.contains(name, "MESSENGER", true);
    }
}
