/*
 * Immutable bundle of the values measured for one detected face: key points, bounding box, head
 * pose, interpupillary distance, and the occlusion and closed-eyes probabilities. The constructor
 * stores each argument as given, and each getter returns that same value or reference, so nested
 * objects are shared with the caller rather than copied.
 */
package net.talriria.facesdk;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Deprecated
@Instrumented
public class FaceParameters
{
    private final KeyPoints keyPoints;
    private final BoundingBox boundingBox;
    private final HeadPose headPose;
    private final float interpupillaryDistance;
    private final float occlusionProbability;
    private final float closedEyesProbability;

    public FaceParameters(
            KeyPoints keyPoints,
            BoundingBox boundingBox,
            HeadPose headPose,
            float interpupillaryDistance,
            float occlusionProbability,
            float closedEyesProbability
    )
    {
        // No null or range checks are made here; a null part is kept as is and prints as "null" in
        // toString.
        this.keyPoints = keyPoints;
        this.boundingBox = boundingBox;
        this.headPose = headPose;
        this.interpupillaryDistance = interpupillaryDistance;
        this.occlusionProbability = occlusionProbability;
        this.closedEyesProbability = closedEyesProbability;
    }

    public BoundingBox getBoundingBox()
    {
        return boundingBox;
    }

    public float getClosedEyesProbability()
    {
        return closedEyesProbability;
    }

    public HeadPose getHeadPose()
    {
        return headPose;
    }

    public float getInterpupillaryDistance()
    {
        return interpupillaryDistance;
    }

    public KeyPoints getKeyPoints()
    {
        return keyPoints;
    }

    public float getOcclusionProbability()
    {
        return occlusionProbability;
    }
    /**
     * Nested parts are rendered through their own toString, so their formats decide most of this
     * output.
     */
    @Override
    public String toString()
    {
        return "FaceParameters{" +
                "keyPoints=" + keyPoints +
                ", boundingBox=" + boundingBox +
                ", headPose=" + headPose +
                ", interpupillaryDistance=" + interpupillaryDistance +
                ", occlusionProbability=" + occlusionProbability +
                ", closedEyesProbability=" + closedEyesProbability +
                '}';
    }
}
