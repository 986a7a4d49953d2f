package com.teltatec.v2.ui.screens.manualAuth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model class and its name for the lazy class map key
@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class ManualAuthViewModelProviderHolder {

    /**
     * Only the field's type is used, so that the class survives shrinking.
     */
    @KeepFieldType
    static ManualAuthViewModel viewModelInstance;

    /**
     * Has to equal the class's runtime name for the lazy map key to resolve.
     */
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModel";
}
