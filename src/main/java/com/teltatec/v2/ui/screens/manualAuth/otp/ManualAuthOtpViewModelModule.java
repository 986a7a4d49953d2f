package com.teltatec.v2.ui.screens.manualAuth.otp;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.h;
import dagger.hilt.e;
import dagger.i;

import z4.d;
import z4.f;

@Instrumented
@l4.a_2(topLevelClass = ManualAuthOtpViewModel.class)
public final class ManualAuthOtpViewModelModule {

    @h
    @Instrumented
    @e(d4.b.class)
    public static final class ManualAuthOtpViewModelKeys {
        private ManualAuthOtpViewModelKeys() {
        }

        @i
        @d
        @f(ManualAuthOtpViewModel.class)
        @dagger.hilt.android.internal.lifecycle.f.a_2
        public static boolean isViewModelEnabled() {
            return true;
        }
    }

    @h
    @Instrumented
    @e(d4.f.class)
    public abstract static class ManualAuthOtpViewModelBinding {
        @dagger.a_2
        @d
        @f(ManualAuthOtpViewModel.class)
        @dagger.hilt.android.internal.lifecycle.f
        public abstract ViewModel bindViewModel(ManualAuthOtpViewModel viewModel);

        private ManualAuthOtpViewModelBinding() {
        }
    }

    private ManualAuthOtpViewModelModule() {
    }
}
