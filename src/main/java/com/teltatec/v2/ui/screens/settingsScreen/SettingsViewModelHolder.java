package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.KeepFieldType;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.IdentifierNameString
public final class SettingsViewModelHolder {
    // Fully qualified name of the view model class.
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.settingsScreen.SettingsViewModel";
    /**
     * Being static, this is one slot per process. The class name string above must follow any
     * rename of SettingsViewModel.
     */
    @KeepFieldType
    static SettingsViewModel viewModel;
}
