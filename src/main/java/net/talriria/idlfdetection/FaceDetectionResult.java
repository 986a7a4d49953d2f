/*
 * Bundles the output of one detection run: the detected faces, an underexposure score and the
 * validations that failed for the image as a whole. The constructor turns the face array into a
 * List through Helper.wrapArray and the int ids into a Set<Validation> through
 * Helper.createValidationSet. Getters return those stored values, and toString prints all three.
 */
package net.talriria.idlfdetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;
import java.util.Set;

/**
 * Represents result of detecting faces in image.
 */
@Instrumented
class FaceDetectionResult {
    private final List<DetectedFace> faces;
    private final float underexposure;
    private final Set<Validation> failedValidations;

    public FaceDetectionResult(DetectedFace[] faces, float underexposure, int[] validationIds) {
        this.faces = Helper.wrapArray(faces);
        this.underexposure = underexposure;
        this.failedValidations = Helper.createValidationSet(validationIds);
    }

    public List<DetectedFace> getFaces() {
        return faces;
    }

    public Set<Validation> getFailedValidations() {
        return failedValidations;
    }

    public float getUnderexposure() {
        return underexposure;
    }

    @Override
    public String toString() {
        return Helper.toStringGenerator(this)
                .field("faces", faces)
                .field("underexposure", underexposure)
                .field("failedValidations", failedValidations)
                .generate();
    }
}
