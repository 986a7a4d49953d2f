/*
 * Callback for an auth-form request. One method accepts a GetAuthFormResponse that may be null,
 * the other a non-null one, and errors come through ErrorCallback.
 */
package com.teltatec.v2.repositories.getAuthForm;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.network.response.beans.GetAuthFormResponse;
import com.teltatec.v2.repositories.ErrorCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public interface GetAuthFormCallback extends ErrorCallback {

    void onAuthFormResult(@Nullable GetAuthFormResponse response);

    void onAuthFormSuccess(@NotNull GetAuthFormResponse response);

}
