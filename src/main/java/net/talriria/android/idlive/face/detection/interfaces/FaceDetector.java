package net.talriria.android.idlive.face.detection.interfaces;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Interface for face detection algorithm with generic data types
 */
@Instrumented
public interface FaceDetector<InputT, OutputT> {
    /**
     * Detects face on a provided image
     *
     * @param image input which is submitted for face detection
     * @return detection output
     */
    OutputT detect(InputT image);
}
