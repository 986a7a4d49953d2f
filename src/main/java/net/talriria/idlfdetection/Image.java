/*
 * Wraps an image held in native memory, built either from packed RGB888 bytes or from separate Y,
 * U and V planes in YUV420888 layout. Each constructor passes its arguments through a static
 * validator, since the checks must finish before super() receives the native address. A validator
 * throws NullPointerException for a null array and IllegalArgumentException for a non-positive
 * size or a wrong array length, and calls the native init only after every check passes. The
 * returned address is stored by NativeObject, and the native release frees it.
 */
package net.talriria.idlfdetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
class Image extends NativeObject {
    private static long validateAndInitRGB888(byte[] data, int width, int height) {
        Objects.requireNonNull(data);
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Width and height must be a positive number");
        }
        // RGB888 uses three bytes per pixel, so a 4x2 image needs exactly 24 bytes.
        if (data.length != width * height * 3) {
            throw new IllegalArgumentException("Data size does not match width and height");
        }

        return initRGB888(data, width, height);
    }

    private static long validateAndInitYUV420888(byte[] y, byte[] u, byte[] v,
                                                 int width, int height) {
        Objects.requireNonNull(y);
        Objects.requireNonNull(u);
        Objects.requireNonNull(v);
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Width and height must be a positive number");
        }

        if (y.length != width * height) {
            throw new IllegalArgumentException("Y component data size does not match width and height");
        }
        // Chroma planes cover half the width and half the height, rounded up. For a 5x3 image, U
        // and V each need 3*2=6 bytes, while Y needs 15.
        if (u.length != ((width + 1) / 2) * ((height + 1) / 2)) {
            throw new IllegalArgumentException("U component data size does not match width and height");
        }
        if (v.length != ((width + 1) / 2) * ((height + 1) / 2)) {
            throw new IllegalArgumentException("V component data size does not match width and height");
        }

        return initYUV420888(y, u, v, width, height);
    }

    public Image(byte[] data, int width, int height) {
        super(validateAndInitRGB888(data, width, height));
    }

    public Image(byte[] y, byte[] u, byte[] v, int width, int height) {
        super(validateAndInitYUV420888(y, u, v, width, height));
    }

    // "native" methods are implemented in library. JNI mapping should satisfy the following naming pattern:
    // Java_net_talriria_idlfdetection_Image_<methodName>

    private static native long initRGB888(byte[] data, int width, int height);
    private static native long initYUV420888(byte[] y, byte[] u, byte[] v,
                                             int width, int height);
    @Override
    public native void release();
}
