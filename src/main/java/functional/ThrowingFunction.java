/*
 * One-argument function whose apply may throw the checked exception type TException.
 */
package functional;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ThrowingFunction<TInput, TResult, TException extends Throwable> {

    TResult apply(TInput input) throws TException;
}
