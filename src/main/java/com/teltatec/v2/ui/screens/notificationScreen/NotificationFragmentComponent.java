package com.teltatec.v2.ui.screens.notificationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.InstallIn;

/**
 * Injection entry point for NotificationFragment; the base fragment calls it once per instance.
 */
@Instrumented
@InstallIn(c.class)
@l4.a_2(topLevelClass = NotificationFragment.class)
@n4.e
public interface NotificationFragmentComponent {
    void injectFragment(NotificationFragment fragment);
}
