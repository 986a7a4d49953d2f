/*
 * Hilt entry point installed in the fragment component. Its inject method fills the members of an
 * ActivationFragment, and HiltInjectedFragment.injectOnce calls it.
 */
package com.teltatec.v2.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@Instrumented
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ActivationFragment.class
)
@GeneratedEntryPoint
public interface ActivationFragment_GeneratedInjector {
  void inject(ActivationFragment activationFragment);
}
