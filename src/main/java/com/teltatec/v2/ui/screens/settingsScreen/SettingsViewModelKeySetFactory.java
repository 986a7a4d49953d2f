/*
 * Supplies, as a Boolean, the flag that marks SettingsViewModel as present in Hilt's view model
 * key set; the value comes from SettingsViewModelModule and is true. The holder class creates one
 * shared instance on the first create call.
 */
package com.teltatec.v2.ui.screens.settingsScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class SettingsViewModelKeySetFactory implements dagger.internal.Factory<Boolean> {

    @Instrumented
    private static final class SingletonHolder {
        /**
         * Holder idiom: the JVM initializes this class on first access, so the instance is built
         * exactly once, thread-safely, without locking.
         */
        static final SettingsViewModelKeySetFactory INSTANCE = new SettingsViewModelKeySetFactory();
    }

    public static SettingsViewModelKeySetFactory create() {
        return SingletonHolder.INSTANCE;
    }

    public static boolean isViewModelEnabled() {
        return SettingsViewModelModule.ViewModelKeySetModule.provideViewModelEnabled();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(isViewModelEnabled());
    }
}
