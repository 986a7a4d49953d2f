// Stand-in for LaunchDarkly's Android client SDK (not served): the factory of configuration builders.
package com.launchdarkly.sdk.android;

import com.launchdarkly.sdk.android.integrations.EventProcessorBuilder;

public final class Components {
    private Components() {
    }

    public static EventProcessorBuilder sendEvents() {
        return new EventProcessorBuilder();
    }
}
