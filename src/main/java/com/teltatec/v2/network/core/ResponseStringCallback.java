/*
 * Single-method callback receiving the Response<String> type that ApiService.postRequest completes
 * with.
 */
package com.teltatec.v2.network.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Response;

import org.jetbrains.annotations.NotNull;

@Instrumented
public interface ResponseStringCallback {
    void onResponse(@NotNull Response<String> response);
}
