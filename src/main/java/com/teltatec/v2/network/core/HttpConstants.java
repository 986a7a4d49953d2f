/*
 * HTTP header values and a status code stored as strings. Because 204 is kept as text, it compares
 * against strings, not ints.
 */
package com.teltatec.v2.network.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class HttpConstants {
    @NotNull
    public static final String CONTENT_TYPE_JSON = "application/json";

    @NotNull
    public static final String CONTENT_TYPE_JSON_UTF8 = "application/json; charset=utf-8";

    @NotNull
    public static final String CONNECTION_CLOSE = "close";

    @NotNull
    public static final String NO_CONTENT_CODE = "204";

    private static final int DEFAULT_COUNT = 1;
}
