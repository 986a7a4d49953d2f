/*
 * Same pairing as AuthenticationHomeViewModelLookupA: the view model's fully qualified class name
 * as a static string, beside a static field of that type marked KeepFieldType.
 */
package com.teltatec.v2.authenticationtab.ui.main;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
@Instrumented
public final class AuthenticationHomeViewModelLookupB {
    public static String viewModelClassName = "com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeViewModel";

    @KeepFieldType
    static AuthenticationHomeViewModel viewModelInstance;
}
