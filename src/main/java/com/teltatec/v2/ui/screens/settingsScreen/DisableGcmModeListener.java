/*
 * Callbacks through which DisableGcmModeCallback logs, shows a headline and message
 * string-resource pair, and reports the data center index that succeeded.
 */
package com.teltatec.v2.ui.screens.settingsScreen;

import androidx.core.util.Pair;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DisableGcmModeListener {
    void logError(String message, Throwable t);

    void logEvent(String message);

    void showError(Pair<Integer, Integer> message);

    void onGcmModeDisabled(Integer index);
}
