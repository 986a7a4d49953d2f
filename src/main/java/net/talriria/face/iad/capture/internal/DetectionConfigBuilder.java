/*
 * Protobuf-lite builder for DetectionConfig whose setters write into the builder's working
 * instance through DetectionConfig's static setters. Each setter first calls copyOnWrite, so
 * neither the shared default instance nor a message already built from this builder is changed.
 * Unlike TimingsBuilder, these setters return void and cannot be chained.
 */
package net.talriria.face.iad.capture.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.a0_2;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DetectionConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public DetectionConfigBuilder() {
        super(DetectionConfig.defaultInstance());
    }

    public final void setPrimaryBytes(a0_2 value) {
        copyOnWrite();
        DetectionConfig instance = (DetectionConfig) this.instance;
        // null checks
        instance.getClass();
        value.getClass();
        // Reached only with a non-null value, because the getClass calls above throw
        // NullPointerException first.
        DetectionConfig.setPrimaryBytes(instance, value);
    }

    public final void setSecondaryBytes(a0_2 value) {
        copyOnWrite();
        DetectionConfig instance = (DetectionConfig) this.instance;
        // null checks
        instance.getClass();
        value.getClass();
        DetectionConfig.setSecondaryBytes(instance, value);
    }

    public final void setLabel(String value) {
        copyOnWrite();
        DetectionConfig instance = (DetectionConfig) this.instance;
        // null checks
        instance.getClass();
        value.getClass();
        DetectionConfig.setLabel(instance, value);
    }

    public final void setEnabled() {
        copyOnWrite();
        // Takes no argument and always writes the constant 1, so this builder offers no way to set
        // any other value.
        DetectionConfig.setEnabled((DetectionConfig) this.instance, 1);
    }
}
