package com.teltatec.v2.authenticationtab.ui.details;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.InstallIn;

import l4.a_2;

@InstallIn(c.class)
@a_2(topLevelClass = AccountDetailsFragment.class)
@n4.e
@Instrumented
public interface AccountDetailsInjector {
    /**
     * Sets the fragment's injected fields. AccountDetailsBaseFragment.inject() calls this at most
     * once per fragment.
     */
    void injectAccountDetailsFragment(AccountDetailsFragment accountDetailsFragment);
}
