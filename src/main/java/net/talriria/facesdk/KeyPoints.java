/*
 * Holds a face's landmark coordinates as a two-dimensional int array, stored and returned without
 * copying.
 */
package net.talriria.facesdk;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Arrays;

@Deprecated
@Instrumented
public class KeyPoints
{
    private final int[][] landmarks68;

    public KeyPoints(int[][] landmarks68)
    {
        this.landmarks68 = landmarks68;
    }

    public int[][] getLandmarks68()
    {
        return landmarks68;
    }

    @Override
    public String toString()
    {
        // deepToString prints each inner row's numbers instead of the arrays' identity strings.
        return "KeyPoints{" +
                "landmarks68=" + Arrays.deepToString(landmarks68) +
                '}';
    }
}
