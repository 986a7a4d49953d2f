/*
 * Declares the fragment-scoped entry point installed in Hilt's FragmentComponent that fills in a
 * WelcomeFragment's injected fields.
 */
package com.teltatec.v2.ui.screens.welcomeScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = WelcomeFragment.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface WelcomeFragmentComponent {
  /**
   * Called once per fragment instance, from the base class's injectOnce.
   */
  void inject(WelcomeFragment fragment);
}
