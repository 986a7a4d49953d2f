package net.talriria.android.idlive.face.camera.process;

import androidx.camera.core.ImageProxy;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 * Interface which allows to receive frames for further
 * processing.
 */
@Instrumented
public interface FrameProcessor {

    /**
     * Receives full frame and process it
     *
     * @param image represents full frame of the stream
     */
    void process(@NotNull ImageProxy image);
}
