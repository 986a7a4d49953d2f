/*
 * Same content as VerifyViewModelHolder: a static VerifyViewModel field kept for its type, and the
 * class name in a string that shrinking updates on rename.
 */
package com.teltatec.v2.ui.screens.verifyScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.KeepFieldType;

@Instrumented
@DaggerGenerated
@dagger.internal.IdentifierNameString
public final class VerifyViewModelHolderAlt {
    @KeepFieldType
    static VerifyViewModel viewModel;
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.verifyScreen.VerifyViewModel";
}
