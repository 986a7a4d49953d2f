package com.teltatec.v2.wallet.walletscreens.removecreds;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(c.class)
@l4.a_2(
        topLevelClass = RemoveCredsFragment.class
)
@n4.e
public interface RemoveCredsFragmentComponent {

    void injectFragment(RemoveCredsFragment fragment);
}
