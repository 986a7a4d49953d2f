/*
 * Creates ManualAuthFirstViewModel instances for Dagger. The view model takes no dependencies, so
 * a single factory serves every request. Each get() call still builds a new view model through
 * newInstance.
 */
package com.teltatec.v2.ui.screens.manualAuth.first;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
@Instrumented
public final class ManualAuthFirstViewModelFactory implements Factory<ManualAuthFirstViewModel> {
    /**
     * The holder class is initialized only on the first getInstance call, so JVM class loading
     * creates the shared factory lazily and exactly once.
     */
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
