/*
 * Derives the next input from the current input and its result; Repeater stops when this returns
 * null.
 */
package functional;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface Combiner<TInput, TResult> {

    @Nullable
    TInput combine(TInput input, TResult output);
}
