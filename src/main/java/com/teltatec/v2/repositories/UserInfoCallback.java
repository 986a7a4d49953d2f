/*
 * Receives user-info outcomes: onUserInfo delivers a non-null UserInfoResponse, onResult reports
 * an integer state with a DataCenter that may be null, and onError comes from ErrorCallback.
 */
package com.teltatec.v2.repositories;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.network.response.beans.UserInfoResponse;

import datacenter.DataCenter;

@Instrumented
public interface UserInfoCallback extends ErrorCallback {

    void onUserInfo(@NotNull UserInfoResponse userInfoResponse);

    void onResult(int resultState, @Nullable DataCenter dataCenter);
}
