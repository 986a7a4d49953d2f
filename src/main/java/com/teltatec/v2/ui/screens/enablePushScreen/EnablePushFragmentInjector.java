/*
 * Hilt entry point installed in the fragment component. Hilt_EnablePushFragment casts its
 * component to this type and calls inject once, when the fragment attaches.
 */
package com.teltatec.v2.ui.screens.enablePushScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = EnablePushFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface EnablePushFragmentInjector {
  void inject(EnablePushFragment enablePushFragment);
}
