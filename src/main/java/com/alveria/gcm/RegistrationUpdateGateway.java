/*
 * Sends one registration id update to a single data center, given by its number. It returns an
 * Integer paired with the response body, and network failures surface as NetworkException.
 */
package com.alveria.gcm;

import org.jetbrains.annotations.NotNull;

import android.util.Pair;

import com.alveria.communication.NetworkException;
import com.alveria.communication.beans.BaseResponse2;
import com.alveria.communication.beans.UpdateRegistrationIdRequest;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface RegistrationUpdateGateway {
    @NotNull
    Pair<Integer, BaseResponse2> sendRegistrationUpdate(@NotNull UpdateRegistrationIdRequest request, int dataCenterNumber) throws NetworkException;
}
