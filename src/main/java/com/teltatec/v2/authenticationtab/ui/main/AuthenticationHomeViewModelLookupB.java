package com.teltatec.v2.authenticationtab.ui.main;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.e;
import dagger.internal.j;
import dagger.internal.m;

@e
@j
@Instrumented
public final class AuthenticationHomeViewModelLookupB {
    /**
     * The class name is held as a plain string, so renaming that class will not update it.
     */
    public static String viewModelClassName = "com.teltatec.v2.authenticationtab.ui.main.f1";

    /**
     * Static, so any instance stored here outlives a single fragment.
     */
    @m
    static AuthenticationHomeViewModel viewModelInstance;
}
