/*
 * Hilt entry point on the singleton component, letting code that is not injected fetch the shared
 * PreferenceManager binding by hand.
 */
package com.alveria.access;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

import org.jetbrains.annotations.NotNull;

import dagger.hilt.components.SingletonComponent;

@EntryPoint
@InstallIn(
    SingletonComponent.class
)
@Instrumented
public interface PreferenceManagerComponent {
    @NotNull
    PreferenceManager getPreferenceManager();
}
