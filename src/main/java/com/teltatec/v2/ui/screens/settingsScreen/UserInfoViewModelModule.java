package com.teltatec.v2.ui.screens.settingsScreen;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import z4.d;

@Instrumented
@l4.a_2(topLevelClass = g.class)
public final class UserInfoViewModelModule {
    private UserInfoViewModelModule() {
    }

    @dagger.h
    @Instrumented
    @dagger.hilt.e(d4.b.class)
    public static final class ViewModelKeySetModule {
        private ViewModelKeySetModule() {
        }

        @dagger.i
        @d
        @z4.f(g.class)
        @dagger.hilt.android.internal.lifecycle.f.a_2
        public static boolean provideViewModelEnabled() {
            // Always true, and UserInfoViewModelKeySetFactory returns this same value.
            return true;
        }
    }

    @dagger.h
    @Instrumented
    @dagger.hilt.e(d4.f.class)
    public static abstract class ViewModelBindingModule {
        private ViewModelBindingModule() {
        }

        @dagger.a_2
        @d
        @z4.f(g.class)
        @dagger.hilt.android.internal.lifecycle.f
        public abstract ViewModel bindUserInfoViewModel(g viewModel);
    }
}
