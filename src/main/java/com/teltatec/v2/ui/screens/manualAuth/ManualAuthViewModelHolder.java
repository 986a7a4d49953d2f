package com.teltatec.v2.ui.screens.manualAuth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model class and its name for the lazy class map key
@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class ManualAuthViewModelHolder {

    /**
     * Only the declared type matters here. It keeps the view model class from being stripped.
     */
    @KeepFieldType
    static ManualAuthViewModel viewModelInstance;

    /**
     * Must match the class's runtime name, or the lazy key lookup finds nothing.
     */
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModel";
}
