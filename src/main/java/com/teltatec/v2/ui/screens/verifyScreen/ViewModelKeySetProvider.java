package com.teltatec.v2.ui.screens.verifyScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.e;
import dagger.internal.w_2;
import dagger.internal.x_2;

@Instrumented
@e
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class ViewModelKeySetProvider implements dagger.internal.h<Boolean> {

    /**
     * Created on the first getInstance call; JVM class initialization makes this happen once.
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
        // Always TRUE, since the module flag is a constant.
        return Boolean.valueOf(getViewModelFlag());
    }
}
