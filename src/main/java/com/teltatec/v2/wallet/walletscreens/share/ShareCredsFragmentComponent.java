package com.teltatec.v2.wallet.walletscreens.share;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(c.class)
@l4.a_2(
        topLevelClass = ShareCredsFragment.class
)
@n4.e
public interface ShareCredsFragmentComponent {

    void injectFragment(ShareCredsFragment fragment);
}
