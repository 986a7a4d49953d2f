package com.alveria.featureFlags;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.e;
import dagger.internal.h;
import dagger.internal.w_2;
import dagger.internal.x_2;

@Instrumented
@e
@w_2
@x_2
public final class FeatureFlagsFactory implements h<LaunchDarklyFeatureFlags> {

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
