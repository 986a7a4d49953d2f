// Stand-in for LaunchDarkly's Android client SDK (not served): analytics-event settings, kept only.
package com.launchdarkly.sdk.android.integrations;

public final class EventProcessorBuilder {
    private int flushIntervalMillis = 30_000;

    public EventProcessorBuilder flushIntervalMillis(int flushIntervalMillis) {
        this.flushIntervalMillis = flushIntervalMillis;
        return this;
    }
}
