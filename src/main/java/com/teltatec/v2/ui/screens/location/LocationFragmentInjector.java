package com.teltatec.v2.ui.screens.location;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.InstallIn;

/**
 * Member injection entry for LocationFragment, called only from HiltLocationFragment.injectOnce.
 */
@Instrumented
@InstallIn(c.class)
@l4.a_2(topLevelClass = LocationFragment.class)
@n4.e
public interface LocationFragmentInjector {
    void injectLocationFragment(LocationFragment locationFragment);
}
