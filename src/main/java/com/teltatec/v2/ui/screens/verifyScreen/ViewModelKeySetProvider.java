/*
 * Dagger factory for VerifyViewModel's key-set entry; get boxes the flag from ViewModelFlagModule,
 * which is always true, into a Boolean.
 */
package com.teltatec.v2.ui.screens.verifyScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ViewModelKeySetProvider implements dagger.internal.Factory<Boolean> {

    /**
     * Lazy holder: INSTANCE is created when getInstance first runs, through JVM class
     * initialization, which happens only once even under concurrent calls.
     */
    @Instrumented
    private static final class SingletonHolder {
        static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();
    }

    public static ViewModelKeySetProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static boolean getViewModelFlag() {
        return VerifyViewModelModule.ViewModelFlagModule.provideViewModelFlag();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(getViewModelFlag());
    }
}
