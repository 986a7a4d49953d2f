package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.m;

@Instrumented
@dagger.internal.e
@dagger.internal.j
public final class SettingsViewModelHolder {
    // Fully qualified name of the view model class.
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.settingsScreen.q0";
    /**
     * Being static, this is one slot per process. The class name string above must follow any
     * rename of q0.
     */
    @m
    static q0 viewModel;
}
