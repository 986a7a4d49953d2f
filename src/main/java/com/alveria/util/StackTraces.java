package com.alveria.util;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.PrintWriter;
import java.io.StringWriter;

@Instrumented
public class StackTraces {
    /**
     * This method returns the caller name.
     * @param stackIndex The index, in the current thread's stack trace, of the method whose name is returned.
     * @return The caller name.
     */
    public static String getCallerName(int stackIndex) {
        // The index counts from the top of this thread's stack, which also holds the frames of
        // Thread.getStackTrace and this method. An index past the end throws
        // ArrayIndexOutOfBoundsException.
        StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
        String fullClassName = stElements[stackIndex].getClassName();
        String[] classNameTokens = fullClassName.split("\\.");
        // For example, com.alveria.util.StackTraces gives StackTraces. A nested class keeps its $
        // part.
        String className = classNameTokens[classNameTokens.length - 1];
        // adding () to the string to mark it as a method call
        String methodName = stElements[stackIndex].getMethodName() + "()";
        // Only constructors become Ctor(); a static initializer stays <clinit>().
        methodName = methodName.replaceAll("<init>", "Ctor");
        return className + "." + methodName;
    }

    public static String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        // Any causes and suppressed exceptions are included, as printStackTrace writes them.
        t.printStackTrace(new PrintWriter(sw, true));
        return sw.getBuffer().toString();
    }

    /**
     * The output starts with the frames of Thread.getStackTrace and this method. A missing file
     * name prints as "null", and native frames report line -2.
     */
    public static String currentStackTraceText() {
        final StringBuilder str = new StringBuilder();
        StackTraceElement[] stackTraceArray = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceArray) {
            str.append("file name: ").append(stackTraceElement.getFileName())
                    .append("\nclass name: ").append(stackTraceElement.getClassName())
                    .append("\nmethod name: ").append(stackTraceElement.getMethodName())
                    .append("\nline number: ").append(stackTraceElement.getLineNumber())
                    .append("\n");

        }

        return str.toString();
    }

    /**
     * Lists the frames recorded when the throwable was filled in, without causes.
     */
    public static String throwableStackTraceText(Throwable throwable) {
        final StringBuilder str = new StringBuilder();
        StackTraceElement[] stackTraceArray = throwable.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceArray) {
            str.append("file name: ").append(stackTraceElement.getFileName())
                    .append("\nclass name: ").append(stackTraceElement.getClassName())
                    .append("\nmethod name: ").append(stackTraceElement.getMethodName())
                    .append("\nline number: ").append(stackTraceElement.getLineNumber())
                    .append("\n");

        }

        return str.toString();
    }
}
