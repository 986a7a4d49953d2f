package com.teltatec.v2.ui.screens.manualAuth.enterKey;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model class and its name for the lazy class map key
@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class EnterKeyViewModelHolder {

    /**
     * Only the field's type is used, so that the class survives shrinking.
     */
    @KeepFieldType
    static ManualAuthEnterCodeViewModel viewModelInstance;

    /**
     * Must match the class's runtime name, or the lazy key lookup finds nothing.
     */
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.manualAuth.enterKey.ManualAuthEnterCodeViewModel";
}
