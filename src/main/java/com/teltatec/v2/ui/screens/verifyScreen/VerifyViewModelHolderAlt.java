package com.teltatec.v2.ui.screens.verifyScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.e;
import dagger.internal.m;

@Instrumented
@e
@dagger.internal.j
public final class VerifyViewModelHolderAlt {
    @m
    static VerifyViewModel viewModel;
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.verifyScreen.f0";
}
