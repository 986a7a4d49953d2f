/*
 * Lets the fragment-level component inject the fields of UnpairFragment, and is what
 * UnpairFragmentBase casts its generated component to.
 */
package com.teltatec.v2.ui.screens.unpairScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = com.teltatec.v2.ui.screens.unpairScreen.UnpairFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface UnpairFragmentComponent {
  void injectUnpairFragment(UnpairFragment unpairFragment);
}
