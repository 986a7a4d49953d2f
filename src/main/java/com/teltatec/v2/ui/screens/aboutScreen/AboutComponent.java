/*
 * Hilt entry point installed in the fragment component; Hilt_AboutFragment casts the object from
 * generatedComponent() to this type and calls inject to fill AboutFragment's fields.
 */
package com.teltatec.v2.ui.screens.aboutScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = AboutFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface AboutComponent {
  void inject(AboutFragment aboutFragment);
}
