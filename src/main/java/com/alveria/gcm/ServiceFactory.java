/*
 * Dagger factory for SyncRequestSender with no dependencies. getInstance returns one shared
 * factory, while get and create build a new sender on each call.
 */
package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class ServiceFactory implements dagger.internal.Factory<SyncRequestSender> {

    @Instrumented
    private static final class SingletonHolder {
        static final ServiceFactory INSTANCE = new ServiceFactory();
    }

    public static ServiceFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public SyncRequestSender get() {
        return create();
    }

    public static SyncRequestSender create() {
        return new SyncRequestSender();
    }
}
