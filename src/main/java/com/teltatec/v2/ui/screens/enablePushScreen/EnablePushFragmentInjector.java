package com.teltatec.v2.ui.screens.enablePushScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(c.class)
@l4.a_2(topLevelClass = EnablePushFragment.class)
@n4.e
public interface EnablePushFragmentInjector {
  /**
   * Called from Hilt_EnablePushFragment.inject(), whose injected flag limits this to one call per
   * fragment instance.
   */
  void inject(EnablePushFragment enablePushFragment);
}
