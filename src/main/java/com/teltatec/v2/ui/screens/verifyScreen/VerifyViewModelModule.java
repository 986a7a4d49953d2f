package com.teltatec.v2.ui.screens.verifyScreen;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.e;

import z4.d;
import z4.f;

@Instrumented
@l4.a_2(topLevelClass = VerifyViewModel.class)
public final class VerifyViewModelModule {

    /**
     * Holds only nested modules; private constructors here and below prevent instances.
     */
    private VerifyViewModelModule() {
    }

    @dagger.h
    @Instrumented
    @e(d4.f.class)
    public static abstract class ViewModelBindingModule {
        private ViewModelBindingModule() {
        }

        @dagger.a_2
        @d
        @f(VerifyViewModel.class)
        @dagger.hilt.android.internal.lifecycle.f
        public abstract ViewModel bindViewModel(VerifyViewModel verifyViewModel);
    }

    @dagger.h
    @Instrumented
    @e(d4.b.class)
    public static final class ViewModelFlagModule {
        private ViewModelFlagModule() {
        }

        @dagger.i
        @d
        @f(VerifyViewModel.class)
        @dagger.hilt.android.internal.lifecycle.f.a_2
        public static boolean provideViewModelFlag() {
            // Constant true; ViewModelKeySetProvider returns this value.
            return true;
        }
    }
}
