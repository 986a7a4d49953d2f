/*
 * Dagger factory for LaunchDarklyFeatureFlags, which takes no dependencies. One shared factory is
 * exposed through getInstance, while get and create construct a new LaunchDarklyFeatureFlags on
 * every call.
 */
package com.alveria.featureFlags;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class FeatureFlagsFactory implements Factory<LaunchDarklyFeatureFlags> {

    @Instrumented
    private static final class SingletonHolder {
        static final FeatureFlagsFactory INSTANCE = new FeatureFlagsFactory();
    }

    public static FeatureFlagsFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public LaunchDarklyFeatureFlags get() {
        return create();
    }

    public static LaunchDarklyFeatureFlags create() {
        return new LaunchDarklyFeatureFlags();
    }
}
