package vision;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.tasks.j;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Closeable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

/**
 * A detector that runs on {@link Image}, {@link Bitmap} or {@link ByteBuffer} input and
 * delivers its detection results as tasks.
 */
@Instrumented
public interface ImageDetector<DetectionResultT> extends Closeable, LifecycleObserver {

    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * copied into callers; changing a value needs those callers recompiled.
     */
    @i0.a_2
    int DETECTOR_TYPE_1 = 1;
    @i0.a_2
    int DETECTOR_TYPE_2 = 2;
    @i0.a_2
    int DETECTOR_TYPE_3 = 3;
    @i0.a_2
    int DETECTOR_TYPE_4 = 4;
    @i0.a_2
    int DETECTOR_TYPE_5 = 5;
    @i0.a_2
    int DETECTOR_TYPE_6 = 6;
    @i0.a_2
    int DETECTOR_TYPE_7 = 7;
    @i0.a_2
    int DETECTOR_TYPE_8 = 8;
    @i0.a_2
    int DETECTOR_TYPE_9 = 9;
    @i0.a_2
    int DETECTOR_TYPE_10 = 10;
    @i0.a_2
    int DETECTOR_TYPE_11 = 11;

    /**
     * Marks the value returned by {@link #getDetectorMode()}.
     */
    @Retention(RetentionPolicy.CLASS)
    @Instrumented
    @i0.a_2
    @interface DetectorMode {
    }

    /**
     * Runs detection on the given {@link Image Image}.
     */
    @NonNull
    @i0.a_2
    j<DetectionResultT> detectInImage(@NonNull Image img, int rotation);

    /**
     * Runs detection on the given {@link Bitmap Bitmap}.
     */
    @NonNull
    @i0.a_2
    j<DetectionResultT> detectInBitmap(@NonNull Bitmap bitmap, int rotation);

    /**
     * Runs detection on the given {@link Image Image} using the given transformation matrix.
     */
    @NonNull
    @i0.a_2
    j<DetectionResultT> detectInImageWithMatrix(@NonNull Image img, int rotation,
                                                                   @NonNull Matrix matrix);

    /**
     * Runs detection on image data held in the given buffer.
     */
    @NonNull
    @i0.a_2
    j<DetectionResultT> detectInByteBuffer(
            @NonNull ByteBuffer data, int rotation, int width, int height,
            int detectionBufferFormat);

    /**
     * DetectorMode has CLASS retention, so the marker is kept in the class file but is not visible
     * through reflection at runtime. As a Closeable, a detector's close may throw IOException.
     */
    @DetectorMode
    @i0.a_2
    int getDetectorMode();
}
