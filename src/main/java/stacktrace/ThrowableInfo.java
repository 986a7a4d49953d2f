/*
 * Turns a Throwable and its chain of causes into linked ThrowableInfo records, each holding the
 * message, the class name and a stack trace shortened by the given trimmer.
 */
package stacktrace;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Stack;

/**
 * Snapshot of a Throwable and its chain of causes, with trimmed stack traces.
 */
@Instrumented
public class ThrowableInfo {
    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    @Nullable
    public final ThrowableInfo cause;

    private ThrowableInfo(String message, String className, StackTraceElement[] stackTrace, @Nullable ThrowableInfo cause) {
        super();
        this.message = message;
        this.className = className;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    /**
     * Causes are pushed onto a stack first, so the innermost is built first; each popped throwable
     * then wraps the previous record as its cause, and the outermost is returned. A null Throwable
     * yields null.
     */
    public static ThrowableInfo fromThrowable(Throwable e, StackTraceTrimmer stackTraceTrimmer) {
        Stack<Throwable> stack = new Stack<>();
        while (e != null) {
            stack.push(e);
            e = e.getCause();
        }

        ThrowableInfo cause = null;
        while (!stack.isEmpty()) {
            e = stack.pop();

            // The trimmer runs once for each throwable in the chain, on that throwable's own
            // trace.
            StackTraceElement[] stackTrace = stackTraceTrimmer.trim(e.getStackTrace());

            cause = new ThrowableInfo(e.getLocalizedMessage(), e.getClass().getName(), stackTrace, cause);
        }

        return cause;
    }
}
