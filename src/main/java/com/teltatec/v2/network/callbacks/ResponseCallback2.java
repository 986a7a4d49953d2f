/*
 * Callback for a network request: onStart signals the start, onError receives an AppError, and
 * onResponse accepts any BaseResponse subtype chosen per call.
 */
package com.teltatec.v2.network.callbacks;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.network.errors.AppError;
import com.teltatec.v2.network.response.beans.BaseResponse;

import org.jetbrains.annotations.NotNull;

@Instrumented
public interface ResponseCallback2<T> {
    void onStart();

    void onError(@NotNull AppError error);

    <T extends BaseResponse> void onResponse(@NotNull T response);
}
