/*
 * Keeps the fully qualified name of ManualAuthOtpViewModel as a string, plus a typed field that is
 * never assigned. The field keeps the class referenced by type.
 */
package com.teltatec.v2.ui.screens.manualAuth.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
@Instrumented
public final class ManualAuthOtpViewModelKeyHolder {
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.manualAuth.otp.ManualAuthOtpViewModel";
    @KeepFieldType
    static ManualAuthOtpViewModel viewModel;
}
