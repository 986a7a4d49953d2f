/*
 * Protobuf-lite builder for AuxMessage that starts from AuxMessage's shared default instance and
 * adds no setters beyond the inherited ones.
 */
package net.talriria.face.iad.capture.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AuxMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public AuxMessageBuilder() {
        super(AuxMessage.defaultInstance());
    }
}
