package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.j;
import dagger.internal.m;

@dagger.internal.e
@j
@Instrumented
public final class PinCodeViewModelHolder {
    @m
    static d0_2 viewModel;

    // Class name used as the lazy map key for the view model
    public static String VIEW_MODEL_CLASS_NAME = "com.teltatec.v2.pincode.d0";
}
