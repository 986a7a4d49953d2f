/*
 * IadException whose constructor takes no arguments and always supplies a fixed message reporting
 * that hack preloads were found.
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class HackPreloadsException extends IadException {
    public HackPreloadsException() {
        super("We found the hack preloads");
    }
}
