/*
 * Hilt entry point on the application-wide component that gives code outside injection the
 * SettingsScreenViewModel, resolved from that singleton component.
 */
package com.teltatec.v2.di;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

@Instrumented
@EntryPoint
@InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface SettingsModelEntryPoint {
    @NotNull
    SettingsScreenViewModel getSettingsModel();
}
