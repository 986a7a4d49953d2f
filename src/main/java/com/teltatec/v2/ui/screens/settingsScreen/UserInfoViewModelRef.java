package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.m;

@Instrumented
@dagger.internal.e
@dagger.internal.j
public final class UserInfoViewModelRef {
    // Fully qualified name of the view model class.
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.settingsScreen.g";
    /**
     * Same string and field as UserInfoViewModelHolder, so a rename of g must update both.
     */
    @m
    static g viewModel;
}
