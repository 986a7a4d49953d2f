package net.talriria.android.idlive.face.detection.local;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import net.talriria.android.idlive.face.detection.local.model.DetectionResult;

/**
 * Callback for handling local detection results
 */
@Instrumented
public interface OnDetectionResultListener {

    /**
     * Receives the result of face detection
     *
     * @param detectionResult model containing information returned by face detection
     */
    void onDetectionResult(@NotNull DetectionResult detectionResult);
}
