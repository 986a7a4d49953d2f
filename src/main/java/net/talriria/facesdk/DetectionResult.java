/*
 * Pairs the faces found in one detection with an orientation value; the faces array is stored and
 * returned as given, not copied.
 */
package net.talriria.facesdk;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Arrays;

@Deprecated
@Instrumented
public class DetectionResult
{
    private final FaceParameters[] faces;
    private final int orientation;

    public DetectionResult(FaceParameters[] faces, int orientation)
    {
        this.faces = faces;
        this.orientation = orientation;
    }

    public FaceParameters[] getFaces()
    {
        return faces;
    }

    public int getOrientation()
    {
        return orientation;
    }

    @Override
    public String toString()
    {
        // Arrays.toString prints each FaceParameters through its own toString, and prints "null"
        // when faces is null.
        return "DetectionResult{" +
                "faces=" + Arrays.toString(faces) +
                ", orientation=" + orientation +
                '}';
    }
}
