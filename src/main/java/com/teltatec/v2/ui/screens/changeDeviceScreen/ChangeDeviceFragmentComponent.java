/*
 * Hilt entry point in the fragment component. ChangeDeviceFragmentBase.inject casts its generated
 * component to this type and calls injectChangeDeviceFragment once.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ChangeDeviceFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ChangeDeviceFragmentComponent {
  void injectChangeDeviceFragment(ChangeDeviceFragment changeDeviceFragment);
}
