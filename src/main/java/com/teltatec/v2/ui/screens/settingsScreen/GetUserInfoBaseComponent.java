package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.e(d4.a_2.class)
@l4.a_2(topLevelClass = GetUserInfoBaseActivity.class)
@n4.e
public interface GetUserInfoBaseComponent {
    /**
     * Called at most once per activity, from Hilt_GetUserInfoBaseActivity.injectActivity.
     */
    void inject(GetUserInfoBaseActivity activity);
}
