package com.teltatec.v2.authenticationtab.ui.main;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.InstallIn;

import l4.a_2;

@InstallIn(c.class)
@a_2(topLevelClass = AuthenticationHomeFragment.class)
@n4.e
@Instrumented
public interface AuthenticationHomeInjector {
    /**
     * Fills the fragment's injected fields. AuthenticationHomeBaseFragment.inject() calls this at
     * most once per fragment.
     */
    void injectAuthenticationHomeFragment(AuthenticationHomeFragment authenticationHomeFragment);
}
