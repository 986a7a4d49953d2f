/*
 * Supplies the key-set flag for NotificationViewModel by delegating to ViewModelFlagModule, so get
 * always yields Boolean.TRUE. A single shared instance is exposed through getInstance.
 */
package com.teltatec.v2.ui.screens.notificationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ViewModelKeySetProvider implements Factory<Boolean> {

    public static ViewModelKeySetProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static boolean provideViewModelFlag() {
        return NotificationScreenModule.ViewModelFlagModule.provideViewModelFlag();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provideViewModelFlag());
    }

    /**
     * Holder idiom: the instance is created on the first call to getInstance, and JVM class
     * initialisation makes sure that creation happens only once.
     */
    @Instrumented
    private static final class SingletonHolder {
        static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();
    }
}
