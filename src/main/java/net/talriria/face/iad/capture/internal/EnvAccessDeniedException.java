/*
 * IadException whose constructor takes no arguments and always supplies a fixed message saying
 * there is no access permission to call "env".
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class EnvAccessDeniedException extends IadException {
    public EnvAccessDeniedException() {
        super("We don't have access permissions to call \"env\"");
    }
}
