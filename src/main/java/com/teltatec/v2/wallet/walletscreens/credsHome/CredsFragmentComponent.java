package com.teltatec.v2.wallet.walletscreens.credsHome;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.InstallIn;

import l4.a_2;

@Instrumented
@InstallIn(c.class)
@a_2(topLevelClass = CredsFragment.class)
@n4.e
public interface CredsFragmentComponent {
  /**
   * Called once per fragment, from CredsHomeFragmentBase.inject() behind its injected flag.
   */
  void injectCredsFragment(CredsFragment CredsFragment);
}
