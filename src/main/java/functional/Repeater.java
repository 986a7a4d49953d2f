/*
 * Runs a throwing function several times, passing each result through a Combiner to form the next
 * input, and returns the last result.
 */
package functional;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class Repeater {

    private Repeater() {
    }

    public static <TInput, TResult, TException extends Throwable> TResult applyRepeatedly(int repeat, TInput input,
                                                                                          ThrowingFunction<TInput, TResult, TException> throwingFunction,
                                                                                          Combiner<TInput, TResult> combiner) throws TException {
        // A count of zero or below still applies the function once and never calls the combiner.
        if (repeat < 1) {
            return throwingFunction.apply(input);
        } else {
            // Otherwise repeat the operation, combining the function's result with the input and returning the function's final result
            TResult result;
            // When the combiner never returns null, repeat n applies the function exactly n times:
            // with 3, the pre-decrement tests 2, 1 and then 0. The combiner also runs after the
            // last application, and its value is discarded.
            do {
                result = throwingFunction.apply(input);
                // A null input ends the loop early; with repeat 3 and a combiner that returns null
                // at once, the function is applied only once.
                input = combiner.combine(input, result);
            } while (input != null && --repeat >= 1);

            return result;
        }
    }
}
