/*
 * Models the three states of an asynchronous task as a closed set of singleton objects. Loading,
 * Success and Error each have a private constructor and one shared INSTANCE, and the interface
 * constants point at those same instances. Callers can compare states with equals or by type. All
 * values of one class are equal, and each class returns a fixed hashCode and its own name from
 * toString.
 */
package com.teltatec.v2.ui.components;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public interface AsyncState {
    /** The names Kotlin callers use for the three cases. */
    AsyncState LoadingState = Loading.INSTANCE;
    AsyncState SuccessState = Success.INSTANCE;
    AsyncState ErrorState = Error.INSTANCE;

    @StabilityInferred(parameters = 1)
    @Instrumented
    final class Loading implements AsyncState {
        public static final int $stable = 0;
        @NotNull
        public static final AsyncState.Loading INSTANCE = new AsyncState.Loading();

        /**
         * The private constructor keeps INSTANCE the only Loading object, so comparing by identity
         * with INSTANCE also works.
         */
        private Loading() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            // Any Loading equals any other, since the class carries no state; null and the other
            // AsyncState cases fall through to false.
            if (!(o instanceof AsyncState.Loading)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value keeps hashCode consistent with equals, which treats every Loading as
            // the same value.
            return -760601981;
        }

        @Override
        @NotNull
        public String toString() {
            // Returns the bare case name, with no class prefix.
            return "Loading";
        }
    }

    @StabilityInferred(parameters = 1)
    @Instrumented
    final class Success implements AsyncState {
        public static final int $stable = 0;
        @NotNull
        public static final AsyncState.Success INSTANCE = new AsyncState.Success();

        private Success() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof AsyncState.Success)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1330544970;
        }

        @Override
        @NotNull
        public String toString() {
            return "Success";
        }
    }

    @StabilityInferred(parameters = 1)
    @Instrumented
    final class Error implements AsyncState {
        public static final int $stable = 0;
        @NotNull
        public static final AsyncState.Error INSTANCE = new AsyncState.Error();

        private Error() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof AsyncState.Error)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 377207055;
        }

        @Override
        @NotNull
        public String toString() {
            return "Error";
        }
    }
}
