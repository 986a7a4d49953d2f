/*
 * Enumerates five kinds of content intent: auth, saved, OTP and two push variants.
 */
package com.alveria;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum ContentIntentType {
    CONTENT_INTENT_TYPE_AUTH,
    CONTENT_INTENT_TYPE_SAVED,
    CONTENT_INTENT_TYPE_OTP,
    CONTENT_INTENT_TYPE_FR_PUSH,
    CONTENT_INTENT_TYPE_PING_ONE_PUSH;

    /**
     * Built once at class load from values(), so getEntries returns the same list, in declaration
     * order, on every call.
     */
    private static final EnumEntries<ContentIntentType> entries = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static EnumEntries<ContentIntentType> getEntries() {
        return entries;
    }
}
