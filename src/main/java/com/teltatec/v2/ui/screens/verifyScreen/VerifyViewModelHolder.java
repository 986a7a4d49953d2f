package com.teltatec.v2.ui.screens.verifyScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.e;
import dagger.internal.m;

@Instrumented
@e
@dagger.internal.j
public final class VerifyViewModelHolder {
    /**
     * Static and shared by all users of this class; starts as null.
     */
    @m
    static VerifyViewModel viewModel;
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.verifyScreen.f0";
}
