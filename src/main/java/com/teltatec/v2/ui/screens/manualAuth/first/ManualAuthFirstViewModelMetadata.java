package com.teltatec.v2.ui.screens.manualAuth.first;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.e;
import dagger.internal.j;
import dagger.internal.m;

@e
@j
@Instrumented
public final class ManualAuthFirstViewModelMetadata {
    /**
     * Kept as a plain string, so moving or renaming the view model class leaves it unchanged.
     */
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.manualAuth.first.s";
    @m
    static ManualAuthFirstViewModel viewModel;
}
