package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@dagger.internal.DaggerGenerated
@IdentifierNameString
@Instrumented
public final class PinCodeViewModelHolder {
    @KeepFieldType
    static PinCodeViewModel viewModel;

    // Class name used as the lazy map key for the view model
    public static String VIEW_MODEL_CLASS_NAME = "com.teltatec.v2.pincode.d0";
}
