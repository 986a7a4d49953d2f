/*
 * Same name string and typed field as UserInfoViewModelHolder, so a rename of GetUserInfoViewModel
 * must update both classes.
 */
package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.KeepFieldType;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.IdentifierNameString
public final class UserInfoViewModelRef {
    // Fully qualified name of the view model class.
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.settingsScreen.GetUserInfoViewModel";
    @KeepFieldType
    static GetUserInfoViewModel viewModel;
}
