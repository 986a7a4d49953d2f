package com.teltatec.v2.ui.screens.pairingScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.InstallIn;

/**
 * Injection entry point for PairingFragment; injectOnce calls it once per instance.
 */
@Instrumented
@InstallIn(c.class)
@l4.a_2(topLevelClass = PairingFragment.class)
@n4.e
public interface PairingFragmentComponent {
    void injectFragment(PairingFragment fragment);
}
