/*
 * Holds the measurements for one detected face: its bounding box and head pose, orientation,
 * pupillary distance, five float scores (occlusion, eyes closed, blurriness, mouth open,
 * sunglasses) and the validations the face failed. Every field is final and set once in the
 * constructor, and each getter returns its stored field unchanged. The failed validations arrive
 * as an int array and are converted by Helper.createValidationSet. toString reports all ten fields
 * through Helper's string generator.
 */
package net.talriria.idlfdetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;
import java.util.Set;

@Instrumented
class DetectedFace {
    private final BoundingBox box;
    private final HeadPose headPose;
    private final int orientation;
    private final int pupillaryDistance;
    private final float occlusion;
    private final float eyesClosed;
    private final float blurriness;
    private final float mouthOpen;
    private final float sunglasses;
    private final Set<Validation> failedValidations;

    public DetectedFace(BoundingBox box, HeadPose headPose, int orientation, int pupillaryDistance,
                        float occlusion, float eyesClosed, float blurriness, float mouthOpen, float sunglasses,
                        int[] validationIds) {
        // Only box and headPose are checked, so a null in either throws NullPointerException
        // before any other field is assigned.
        this.box = Objects.requireNonNull(box);
        this.headPose = Objects.requireNonNull(headPose);
        this.orientation = orientation;
        this.pupillaryDistance = pupillaryDistance;
        this.occlusion = occlusion;
        this.eyesClosed = eyesClosed;
        this.blurriness = blurriness;
        this.mouthOpen = mouthOpen;
        this.sunglasses = sunglasses;
        // The raw ids become a Set<Validation> once here, so getFailedValidations returns this
        // stored set and does no conversion per call.
        this.failedValidations = Helper.createValidationSet(validationIds);
    }

    public float getBlurriness() {
        return blurriness;
    }

    public BoundingBox getBox() {
        return box;
    }

    public float getEyesClosed() {
        return eyesClosed;
    }

    public Set<Validation> getFailedValidations() {
        return failedValidations;
    }

    public HeadPose getHeadPose() {
        return headPose;
    }

    public float getMouthOpen() {
        return mouthOpen;
    }

    public float getOcclusion() {
        return occlusion;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPupillaryDistance() {
        return pupillaryDistance;
    }

    public float getSunglasses() {
        return sunglasses;
    }

    @Override
    public String toString() {
        return Helper.toStringGenerator(this)
                .field("box", box)
                .field("headPose", headPose)
                .field("orientation", orientation)
                .field("pupillaryDistance", pupillaryDistance)
                .field("occlusion", occlusion)
                .field("eyesClosed", eyesClosed)
                .field("blurriness", blurriness)
                .field("mouthOpen", mouthOpen)
                .field("sunglasses", sunglasses)
                .field("failedValidations", failedValidations)
                .generate();
    }
}
