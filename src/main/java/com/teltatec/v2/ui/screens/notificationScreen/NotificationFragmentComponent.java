/*
 * Entry point installed in the Hilt fragment component; NotificationBaseFragment casts its
 * component to this type and calls injectFragment to fill the fragment's injected members.
 */
package com.teltatec.v2.ui.screens.notificationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = NotificationFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface NotificationFragmentComponent {
    void injectFragment(NotificationFragment fragment);
}
