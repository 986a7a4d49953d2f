// Stand-in for LaunchDarkly's Android client SDK (not served): the configuration the app builds.
// Only the members the app calls; it keeps the values, nothing connects anywhere.
package com.launchdarkly.sdk.android;

import com.launchdarkly.sdk.android.integrations.EventProcessorBuilder;

public final class LDConfig {
    private final String mobileKey;
    private final EventProcessorBuilder events;

    private LDConfig(String mobileKey, EventProcessorBuilder events) {
        this.mobileKey = mobileKey;
        this.events = events;
    }

    public String getMobileKey() {
        return mobileKey;
    }

    public static final class Builder {
        public enum AutoEnvAttributes { Enabled, Disabled }

        private String mobileKey;
        private EventProcessorBuilder events = Components.sendEvents();

        public Builder(AutoEnvAttributes autoEnvAttributes) {
        }

        public Builder mobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public Builder events(EventProcessorBuilder events) {
            this.events = events;
            return this;
        }

        public LDConfig build() {
            return new LDConfig(mobileKey, events);
        }
    }
}
