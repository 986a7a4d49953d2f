package com.alveria.gcm;

import android.util.Pair;

import com.alveria.communication.NetworkException;
import com.alveria.communication.beans.BaseResponse2;
import com.alveria.communication.beans.UpdateRegistrationIdRequest;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface RegistrationUpdateGateway {
    @f8.l
    Pair<Integer, BaseResponse2> sendRegistrationUpdate(@f8.l UpdateRegistrationIdRequest request, int dataCenterNumber) throws NetworkException;
}
