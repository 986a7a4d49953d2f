/*
 * Protobuf-lite builder for TimingsMessage with four setters, each for a long timestamp field.
 * Each setter calls copyOnWrite before writing through TimingsMessage's static setter, so the
 * default instance and any message already built stay unchanged. Each then returns this, so calls
 * chain, as in setFirstTimestamp(a).setSecondTimestamp(b).
 */
package net.talriria.face.iad.capture.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class TimingsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public TimingsBuilder() {
        super(TimingsMessage.defaultInstance());
    }

    public final TimingsBuilder setFirstTimestamp(long value) {
        copyOnWrite();
        // This builder applies no range check, so any long, including a negative one, is passed to
        // the static setter unchanged.
        TimingsMessage.setFirstTimestamp((TimingsMessage) this.instance, value);
        return this;
    }

    public final TimingsBuilder setSecondTimestamp(long value) {
        copyOnWrite();
        TimingsMessage.setSecondTimestamp((TimingsMessage) this.instance, value);
        return this;
    }

    public final TimingsBuilder setThirdTimestamp(long value) {
        copyOnWrite();
        TimingsMessage.setThirdTimestamp((TimingsMessage) this.instance, value);
        return this;
    }

    public final TimingsBuilder setFourthTimestamp(long value) {
        copyOnWrite();
        TimingsMessage.setFourthTimestamp((TimingsMessage) this.instance, value);
        return this;
    }
}
