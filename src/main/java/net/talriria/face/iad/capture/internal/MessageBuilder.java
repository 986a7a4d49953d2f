/*
 * Builder whose superclass is seeded with NumberInputEvent.getDefaultInstance(); it declares
 * nothing beyond that constructor.
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class MessageBuilder extends com.google.protobuf.h2_2.b implements com.google.protobuf.o3_2 {
    public MessageBuilder() {
        super(NumberInputEvent.getDefaultInstance());
    }

}
