package com.teltatec.v2.data;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

@Instrumented
public interface EncryptedPreferenceManager {
    long getLong(@f8.l String key, long defaultValue);

    int getInt(@f8.l String key, int defaultValue);

    void putLong(@f8.l String key, long value);

    void putInt(@f8.l String key, int value);

    /**
     * Declared non-null, unlike getStringWithDefault.
     */
    @f8.l
    String getString2(@f8.l String key);

    @f8.l
    Set<String> getStringSet(@f8.l String key, @f8.l Set<String> defaultValue);

    /**
     * The only put method whose value parameter is declared nullable.
     */
    void putString2(@f8.l String key, @f8.m String value);

    void putStringSet(@f8.l String key, @f8.l Set<String> value);

    void clear();

    void remove(@f8.l String key);

    /**
     * Declared nullable, so callers must handle a null result.
     */
    @f8.m
    String getStringWithDefault(@f8.l String key, @f8.m String defaultValue);

    boolean getBoolean(@f8.l String key, boolean defaultValue);

    void putBoolean(@f8.l String key, boolean value);
}
