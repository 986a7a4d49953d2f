package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.internal.e
@dagger.internal.w_2
@dagger.internal.x_2
public final class ServiceFactory implements dagger.internal.h<SyncRequestSender> {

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
