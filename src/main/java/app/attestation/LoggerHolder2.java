/*
 * Holds a Kotlin Lazy that fetches the shared logback Logger from LoggerProvider on first access;
 * getLogger returns it directly.
 */
package app.attestation;

import ch.qos.logback.classic.Logger;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.Lazy;
import kotlin.LazyKt;

@Instrumented
public final class LoggerHolder2 {
    public final Lazy lazyLogger = LazyKt.lazy(LoggerHolder2::getLogger);

    public static final Logger getLogger() {
        ch.qos.logback.classic.Logger logback = LoggerProvider.getLogger();
        return logback;
    }

}
