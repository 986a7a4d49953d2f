package net.talriria.android.idlive.face.detection.interfaces;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Face detector which also tells whether the last processed
 * image is suitable for autocapturing
 */
@Instrumented
public interface AutocaptureFaceDetector<InputT, OutputT> extends FaceDetector<InputT, OutputT> {

    /**
     * Returns {@code true} if last processed image was suitable for autocapturing
     * or {@code false} otherwise.
     *
     * @return {@code true} if the image is suitable for autocapturing or {@code false} otherwise
     */
    boolean isLastImageSuitableForCapturing();
}
