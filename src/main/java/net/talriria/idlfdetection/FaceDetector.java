package net.talriria.idlfdetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
class FaceDetector extends NativeObject {
    /**
     * Creates an instance of the representation of face detector.
     */
    public FaceDetector() {
        // init() runs before the NativeObject constructor, so the native handle exists before
        // close() can release it.
        super(init());
    }

    /**
     * Detect faces in the given image.
     * @return Result of face detection.
     * @throws NullPointerException if image is null.
     * @throws IllegalArgumentException if image is closed.
     */
    public FaceDetectionResult detectFaces(Image image) {
        Objects.requireNonNull(image);
        // Checked in Java so native code never gets a released image, whose address is 0.
        if (image.isClosed()) {
            throw new IllegalArgumentException("Image was already closed");
        }
        return detectFacesInternal(image);
    }

    /**
     * Associate new Domain with current FaceDetector instance.
     * @param domain -> Domain which should be set.
     */
    public void setDomain(Domain domain) {
        Objects.requireNonNull(domain);
        setDomainInternal(domain);
    }

    // "native" methods are implemented in library. JNI mapping should satisfy the following naming pattern:
    // Java_net_talriria_idlfdetection_FaceDetector_<methodName>

    private native FaceDetectionResult detectFacesInternal(Image image);
    private native void setDomainInternal(Domain domain);

    private static native long init();

    /**
     * NativeObject.close() calls this only while the detector is still open.
     */
    @Override
    public native void release();
}
