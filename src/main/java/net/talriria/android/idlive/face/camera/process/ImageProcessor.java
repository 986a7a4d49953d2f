package net.talriria.android.idlive.face.camera.process;

import android.util.Size;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for callback which can be set on camera controller
 * It provides bytes array which represents an image
 * and additional information about image size and rotation degrees
 */
@Instrumented
public interface ImageProcessor {

    /**
     * Receives image bytes with the given data.
     *
     * @param jpegData        Image byte array
     * @param dimensions      Current image dimensions
     * @param rotationDegrees Image rotation degrees
     * @param jpegQuality     Quality of the image compression
     */
    void process(@NotNull byte[] jpegData, @NotNull Size dimensions, int rotationDegrees, int jpegQuality);
}
