/*
 * Payload wrapping a byte array that may be null; the field is public and final, and getContent
 * returns that same array.
 */
package net.talriria.face.iad.capture.payload;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

import net.talriria.face.iad.capture.Experimental;

@Instrumented
@Experimental
public final class FaceIadPayload extends Payload {
    @Nullable
    public final byte[] getContent() {
        return content;
    }



    public FaceIadPayload(@Nullable byte[] content) {
        super();
        this.content = content;
    }

    public final byte[] content;
}
