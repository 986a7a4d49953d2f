/*
 * Keeps one ImageProcessor in a public final field, set once by the constructor and never replaced
 * afterwards.
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

import net.talriria.android.idlive.face.camera.process.ImageProcessor;

@Instrumented
public final class ImageProcessorHolder {

    public final ImageProcessor imageProcessor;

    public ImageProcessorHolder(ImageProcessor imageProcessor) {
        this.imageProcessor = imageProcessor;
    }
}
