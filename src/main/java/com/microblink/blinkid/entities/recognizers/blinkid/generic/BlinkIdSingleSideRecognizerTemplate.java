package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.blinkid.entities.recognizers.classifier.ClassifierCallback;
import com.microblink.blinkid.secured.NativeRecognizerBase;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Template class that holds the native DewarpedImageCallback, ClassifierCallback,
 * BarcodeScanningStartedCallback and ClassFilter wrappers for single-side recognizers.
 */
@Instrumented
class BlinkIdSingleSideRecognizerTemplate extends NativeRecognizerBase implements BarcodeScanningStartedCallbackOptions {
    private NativeDewarpedImageCallback dewarpedImageCallback;
    private NativeClassifierCallback classifierCallback;
    private NativeBarcodeScanningStartedCallbackCallback barcodeScanningStartedCallback;
    private NativeClassFilter classFilter;

    /**
     * Sets the callback which gets invoked when barcode scanning starts. The native wrapper is
     * registered once; later calls only replace the wrapped callback.
     *
     * @param callback callback to be notified, or null
     */
    @Override
    public void setBarcodeScanningStartedCallback( @Nullable BarcodeScanningStartedCallback callback ) {
        // The native wrapper is created and registered only on the first call, even when callback
        // is null. Later calls swap the wrapped callback in place, so the registered object stays
        // the same.
        if (barcodeScanningStartedCallback == null) {
            barcodeScanningStartedCallback = new NativeBarcodeScanningStartedCallbackCallback( callback );
            barcodeScanningStartedCallbackNativeSet( 0, barcodeScanningStartedCallback );
        } else {
            barcodeScanningStartedCallback.callback = callback;
        }
    }

    /**
     * Sets the class filter which is used to define which document classes will be accepted or rejected.
     *
     * @param classFilter class filter used by this recognizer
     */
    public void setClassFilter( @Nullable ClassFilter classFilter ) {
        // This follows the same pattern as the callbacks: one NativeClassFilter is registered, and
        // later calls only replace its delegate, which may be null.
        if (this.classFilter == null) {
            this.classFilter = new NativeClassFilter( classFilter );
            classFilterNativeSet( 0, this.classFilter );
        } else {
            this.classFilter.filterDelegate = classFilter;
        }
    }

    /**
     * Sets the callback which gets invoked when recognizer classifies the document.
     *
     * @param callback callback to be notified, or null
     */
    public void setClassifierCallback(@Nullable ClassifierCallback callback) {
        if (classifierCallback == null) {
            classifierCallback = new NativeClassifierCallback(callback);
            classifierCallbackNativeSet(0L, classifierCallback);
        } else {
            classifierCallback.callback = callback;
        }
    }

    /**
     * Sets the callback which gets invoked when the document has been dewarped.
     *
     * @param callback callback to be notified, or null
     */
    public void setDewarpedImageCallback( @Nullable DewarpedImageCallback callback ) {
        if (dewarpedImageCallback == null) {
            dewarpedImageCallback = new NativeDewarpedImageCallback(callback);
            dewarpedImageCallbackNativeSet(0L, dewarpedImageCallback);
        } else {
            dewarpedImageCallback.callback = callback;
        }
    }

    /**
     * Writes the wrapped callbacks and class filter (or null for each one not set) to the Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Exactly four parcelables are written, always in this order: dewarped image callback,
        // classifier callback, barcode scanning started callback, class filter. Reading code must
        // follow the same order. Null is written both when a wrapper was never created and when it
        // wraps null.
        if (dewarpedImageCallback != null) {
            dest.writeParcelable(dewarpedImageCallback.callback, flags);
        } else {
            dest.writeParcelable(null, flags);
        }

        if (classifierCallback != null) {
            dest.writeParcelable(classifierCallback.callback, flags);
        } else {
            dest.writeParcelable(null, flags);
        }

        if (barcodeScanningStartedCallback != null) {
            dest.writeParcelable(barcodeScanningStartedCallback.callback, flags);
        } else {
            dest.writeParcelable(null, flags);
        }

        if (classFilter != null) {
            dest.writeParcelable(classFilter.filterDelegate, flags);
        } else {
            dest.writeParcelable(null, flags);
        }
    }

    /**
     * These static native setters receive the wrapper objects. Each is called at most once per
     * instance, from the first call to the matching setter.
     */
    private static native void dewarpedImageCallbackNativeSet(long handle, NativeDewarpedImageCallback callback);
    private static native void classifierCallbackNativeSet(long handle, NativeClassifierCallback callback);
    private static native void barcodeScanningStartedCallbackNativeSet(long handle, NativeBarcodeScanningStartedCallbackCallback callback);
    private static native void classFilterNativeSet(long handle, NativeClassFilter classFilter);

    @Instrumented
    public static class Result {
        /**
         * the name of the recognizer
         */
        @Override
        @NonNull
        public String toString() {
            return "Blink Id Single Side Recognizer";
        }
    }
}
