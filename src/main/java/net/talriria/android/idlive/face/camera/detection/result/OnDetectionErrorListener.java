package net.talriria.android.idlive.face.camera.detection.result;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 * Callback to listen for errors thrown by detection algorithm
 */
@Instrumented
public interface OnDetectionErrorListener {

    /**
     * Called when detection caused an error
     *
     * @param error the cause of detection failure
     */
    void onDetectionError(@NotNull Exception error);
}
