package net.talriria.android.idlive.face.camera.detection.controller;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

import net.talriria.android.idlive.face.camera.controller.CameraController;
import net.talriria.android.idlive.face.camera.detection.result.OnDetectionErrorListener;

/**
 * Camera controller which runs face detection on the preview stream
 * and supports an auto capture mode.
 */
@Instrumented
public interface FaceDetectionCameraController extends CameraController {

    /**
     * Enables or disables auto capture mode
     *
     * @param autocaptureEnabled if true auto capture mode is enabled, otherwise to false
     */
    void setAutocaptureEnabled(boolean autocaptureEnabled);

    /**
     * Fetch auto capture mode state
     *
     * @return current mode of autocapturing state
     */
    boolean isAutocaptureEnabled();

    /**
     * Sets detection error listener
     *
     * @param detectionErrorListener error listener for detection errors
     */
    void setOnDetectionErrorListener(@Nullable OnDetectionErrorListener detectionErrorListener);

    /**
     * Returns {@code OnDetectionErrorListener} if it was set
     *
     * @return {@code OnDetectionErrorListener} or {@code null} if no listener was set
     */
    @Nullable
    OnDetectionErrorListener getOnDetectionErrorListener();

    /**
     * Starts face detection on preview stream
     */
    void startDetection();

    /**
     * Stop face detector on preview stream
     */
    void stopDetection();
}
