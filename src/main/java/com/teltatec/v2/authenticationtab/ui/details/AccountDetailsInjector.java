/*
 * Hilt entry point installed in the fragment component; the base fragment casts its component to
 * this type and calls its one method to fill an AccountDetailsFragment's injected fields.
 */
package com.teltatec.v2.authenticationtab.ui.details;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

import dagger.hilt.codegen.OriginatingElement;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = AccountDetailsFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
@Instrumented
public interface AccountDetailsInjector {
    void injectAccountDetailsFragment(AccountDetailsFragment accountDetailsFragment);
}
