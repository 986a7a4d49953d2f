package com.teltatec.v2.ui.screens.manualAuth.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.e;
import dagger.internal.h;
import dagger.internal.x_2;

@e
@dagger.internal.w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
@Instrumented
public final class ManualAuthOtpViewModelKeySetProvider implements h<Boolean> {
    @Instrumented
    private static final class InstanceHolder {
        static final ManualAuthOtpViewModelKeySetProvider instance = new ManualAuthOtpViewModelKeySetProvider();
    }

    @Override
    public Boolean get() {
        return provideEnabled();
    }

    public static ManualAuthOtpViewModelKeySetProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static boolean provideEnabled() {
        return ManualAuthOtpViewModelModule.ManualAuthOtpViewModelKeys.isViewModelEnabled();
    }
}
