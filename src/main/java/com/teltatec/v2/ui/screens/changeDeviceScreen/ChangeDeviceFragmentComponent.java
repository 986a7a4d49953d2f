package com.teltatec.v2.ui.screens.changeDeviceScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(c.class)
@l4.a_2(topLevelClass = ChangeDeviceFragment.class)
@n4.e
public interface ChangeDeviceFragmentComponent {
  /**
   * Called from ChangeDeviceFragmentBase.inject, whose flag limits it to one call per fragment.
   */
  void injectChangeDeviceFragment(ChangeDeviceFragment changeDeviceFragment);
}
