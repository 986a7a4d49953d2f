package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.m;

@Instrumented
@dagger.internal.e
@dagger.internal.j
public final class UserInfoViewModelHolder {
    // Fully qualified name of the view model class.
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.settingsScreen.g";
    /**
     * Being static, this is one slot per process. The class name string above must follow any
     * rename of g.
     */
    @m
    static g viewModel;
}
