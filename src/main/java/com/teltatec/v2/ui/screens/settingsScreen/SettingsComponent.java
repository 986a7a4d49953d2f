/*
 * Activity-component entry point whose inject method Hilt_SettingsActivity calls to fill
 * SettingsActivity's injected fields.
 */
package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = SettingsActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface SettingsComponent {
    void inject(SettingsActivity activity);
}
