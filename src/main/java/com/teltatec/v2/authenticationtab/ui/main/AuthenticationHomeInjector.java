/*
 * Hilt entry point in the fragment component; the base fragment casts its component to this
 * interface and calls its single method to populate an AuthenticationHomeFragment's injected
 * fields.
 */
package com.teltatec.v2.authenticationtab.ui.main;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

import dagger.hilt.codegen.OriginatingElement;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = AuthenticationHomeFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
@Instrumented
public interface AuthenticationHomeInjector {
    void injectAuthenticationHomeFragment(AuthenticationHomeFragment authenticationHomeFragment);
}
