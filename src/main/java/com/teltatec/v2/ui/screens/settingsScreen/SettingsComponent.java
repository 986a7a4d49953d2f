package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.e(d4.a_2.class)
@l4.a_2(topLevelClass = SettingsActivity.class)
@n4.e
public interface SettingsComponent {
    /**
     * Called at most once per activity, from Hilt_SettingsActivity.injectActivity.
     */
    void inject(SettingsActivity activity);
}
