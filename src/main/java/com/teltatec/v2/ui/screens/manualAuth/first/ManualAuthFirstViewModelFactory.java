package com.teltatec.v2.ui.screens.manualAuth.first;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.e;
import dagger.internal.h;

@e
@dagger.internal.w_2
@dagger.internal.x_2
@Instrumented
public final class ManualAuthFirstViewModelFactory implements h<ManualAuthFirstViewModel> {
    @Instrumented
    private static final class SingletonHolder {
        static final ManualAuthFirstViewModelFactory instance = new ManualAuthFirstViewModelFactory();
    }

    @Override
    public ManualAuthFirstViewModel get() {
        return newInstance();
    }

    public static ManualAuthFirstViewModelFactory getInstance() {
        return SingletonHolder.instance;
    }

    public static ManualAuthFirstViewModel newInstance() {
        return new ManualAuthFirstViewModel();
    }
}
