package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.m;

@Instrumented
@dagger.internal.e
@dagger.internal.j
public final class SettingsViewModelRef {
    // Fully qualified name of the view model class.
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.settingsScreen.q0";
    /**
     * Same string and field as SettingsViewModelHolder, so a rename of q0 must update both.
     */
    @m
    static q0 viewModel;
}
