/*
 * Supplies PingOneVerifyLauncher objects to Dagger; create hands out one shared factory, while
 * each get call builds a fresh launcher through newInstance, with no caching.
 */
package com.teltatec.pingid.sdk.verify.impl;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@Instrumented
public final class VerifyImplFactory implements Factory<PingOneVerifyLauncher> {
    public static VerifyImplFactory create() {
        return Holder.INSTANCE;
    }

    public static PingOneVerifyLauncher newInstance() {
        return new PingOneVerifyLauncher();
    }

    @Override
    public PingOneVerifyLauncher get() {
        return newInstance();
    }

    @Instrumented
    private static final class Holder {
        /**
         * The JVM initializes Holder on first access from create, so this single factory is built
         * lazily and only once.
         */
        static final VerifyImplFactory INSTANCE = new VerifyImplFactory();
    }
}
