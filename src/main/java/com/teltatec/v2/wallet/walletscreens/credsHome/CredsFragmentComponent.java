/*
 * Declares the Hilt entry point, installed in the fragment component, through which a
 * CredsFragment has its members injected; CredsHomeFragmentBase.inject casts its component to this
 * type.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

import dagger.hilt.codegen.OriginatingElement;

@Instrumented
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = CredsFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface CredsFragmentComponent {
  void injectCredsFragment(CredsFragment CredsFragment);
}
