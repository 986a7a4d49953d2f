/*
 * Tests for ASCII letters and digits only. The exclusive upper bounds are the characters just
 * after Z, z and 9.
 */
package com.teltatec.v2.utils.extensions;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CharExtensionsKt {

    public static final boolean isAsciiAlphanumeric(char c) {
        return ('A' <= c && c < '[')
                || ('a' <= c && c < '{')
                || ('0' <= c && c < ':');
    }
}
