/*
 * Declares a key-value store for longs, ints, booleans, strings and string sets, with typed get
 * and put pairs and with removal of one key or of all keys. Every getter except getString2 takes a
 * default value, and getString2 is declared to return non-null.
 */
package com.teltatec.v2.data;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

@Instrumented
public interface EncryptedPreferenceManager {
    long getLong(@NotNull String key, long defaultValue);

    int getInt(@NotNull String key, int defaultValue);

    void putLong(@NotNull String key, long value);

    void putInt(@NotNull String key, int value);

    @NotNull
    String getString2(@NotNull String key);

    @NotNull
    Set<String> getStringSet(@NotNull String key, @NotNull Set<String> defaultValue);

    /**
     * Unlike putStringSet, this put accepts a null value.
     */
    void putString2(@NotNull String key, @Nullable String value);

    void putStringSet(@NotNull String key, @NotNull Set<String> value);

    void clear();

    void remove(@NotNull String key);

    @Nullable
    String getStringWithDefault(@NotNull String key, @Nullable String defaultValue);

    boolean getBoolean(@NotNull String key, boolean defaultValue);

    void putBoolean(@NotNull String key, boolean value);
}
