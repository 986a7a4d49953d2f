package com.teltatec.v2.pincode;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.h;
import dagger.i;

@l4.a_2(topLevelClass = d0_2.class)
@Instrumented
public final class PinCodeModule {
    private PinCodeModule() {
    }

    @h
    @Instrumented
    @dagger.hilt.e(d4.b.class)
    public static final class PinCodeFlagsModule {
        private PinCodeFlagsModule() {
        }

        @i
        @z4.d
        @z4.f(d0_2.class)
        @dagger.hilt.android.internal.lifecycle.f.a_2
        public static boolean isPinCodeEnabled() {
            // Always true, so the d0_2 key is always included in the Hilt view model key set.
            return true;
        }
    }

    @h
    @Instrumented
    @dagger.hilt.e(d4.f.class)
    public static abstract class PinCodeViewModelBindingModule {
        private PinCodeViewModelBindingModule() {
        }

        /**
         * Binds d0_2 as a ViewModel in the Hilt view model map under its class key.
         */
        @dagger.a_2
        @z4.d
        @z4.f(d0_2.class)
        @dagger.hilt.android.internal.lifecycle.f
        public abstract ViewModel bindViewModel(d0_2 vm);
    }
}
