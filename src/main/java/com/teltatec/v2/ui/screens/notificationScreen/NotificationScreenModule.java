package com.teltatec.v2.ui.screens.notificationScreen;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import z4.d;

/**
 * Registers q with Hilt's view model support; the class is never instantiated.
 */
@Instrumented
@l4.a_2(topLevelClass = q.class)
public final class NotificationScreenModule {
    private NotificationScreenModule() {
    }

    @Module
    @Instrumented
    @InstallIn(d4.f.class)
    public static abstract class ViewModelBindingModule {
        private ViewModelBindingModule() {
        }

        /**
         * Puts q into the Hilt view model map under the key q.class. Without this binding the
         * default factory cannot create it.
         */
        @d
        @HiltViewModelMap
        @z4.f(q.class)
        @Binds
        public abstract ViewModel bindViewModel(q notificationViewModel);
    }

    @Instrumented
    @Module
    @InstallIn(d4.b.class)
    public static final class ViewModelFlagModule {
        private ViewModelFlagModule() {
        }

        /**
         * Adds q.class to the key set. The value true only marks membership.
         */
        @z4.f(q.class)
        @HiltViewModelMap.KeySet
        @d
        @Provides
        public static boolean provideViewModelFlag() {
            return true;
        }
    }
}
