package vision;

import com.google.android.gms.common.annotation.KeepForSdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.tasks.Task;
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
    @KeepForSdk
    int DETECTOR_TYPE_1 = 1;
    @KeepForSdk
    int DETECTOR_TYPE_2 = 2;
    @KeepForSdk
    int DETECTOR_TYPE_3 = 3;
    @KeepForSdk
    int DETECTOR_TYPE_4 = 4;
    @KeepForSdk
    int DETECTOR_TYPE_5 = 5;
    @KeepForSdk
    int DETECTOR_TYPE_6 = 6;
    @KeepForSdk
    int DETECTOR_TYPE_7 = 7;
    @KeepForSdk
    int DETECTOR_TYPE_8 = 8;
    @KeepForSdk
    int DETECTOR_TYPE_9 = 9;
    @KeepForSdk
    int DETECTOR_TYPE_10 = 10;
    @KeepForSdk
    int DETECTOR_TYPE_11 = 11;

    /**
     * Marks the value returned by {@link #getDetectorMode()}.
     */
    @Retention(RetentionPolicy.CLASS)
    @Instrumented
    @KeepForSdk
    @interface DetectorMode {
    }

    /**
     * Runs detection on the given {@link Image Image}.
     */
    @NonNull
    @KeepForSdk
    Task<DetectionResultT> detectInImage(@NonNull Image img, int rotation);

    /**
     * Runs detection on the given {@link Bitmap Bitmap}.
     */
    @NonNull
    @KeepForSdk
    Task<DetectionResultT> detectInBitmap(@NonNull Bitmap bitmap, int rotation);

    /**
     * Runs detection on the given {@link Image Image} using the given transformation matrix.
     */
    @NonNull
    @KeepForSdk
    Task<DetectionResultT> detectInImageWithMatrix(@NonNull Image img, int rotation,
                                                                   @NonNull Matrix matrix);

    /**
     * Runs detection on image data held in the given buffer.
     */
    @NonNull
    @KeepForSdk
    Task<DetectionResultT> detectInByteBuffer(
            @NonNull ByteBuffer data, int rotation, int width, int height,
            int detectionBufferFormat);

    /**
     * DetectorMode has CLASS retention, so the marker is kept in the class file but is not visible
     * through reflection at runtime. As a Closeable, a detector's close may throw IOException.
     */
    @DetectorMode
    @KeepForSdk
    int getDetectorMode();
}
