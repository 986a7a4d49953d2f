/*
 * Shared error callback with a single onError method that takes a non-null AppError and a non-null
 * DataCenter; ActivationView and UserInfoCallback both extend it.
 */
package com.teltatec.v2.repositories;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.network.errors.AppError;

import datacenter.DataCenter;

@Instrumented
public interface ErrorCallback {
    void onError(@NotNull AppError error, @NotNull DataCenter dataCenter);

}
