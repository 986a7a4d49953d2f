package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.KeepFieldType;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.IdentifierNameString
public final class SettingsViewModelRef {
    // Fully qualified name of the view model class.
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.settingsScreen.SettingsViewModel";
    /**
     * Same string and field as SettingsViewModelHolder, so a rename of SettingsViewModel must update both.
     */
    @KeepFieldType
    static SettingsViewModel viewModel;
}
