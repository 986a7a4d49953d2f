package com.microblink.blinkid.annotation.metadata;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for field of recognizer metadata which should be submitted to
 * implementation of RecognitionProcessorTemplate interface.
 *
 * Field annotated with this annotation must be of type specified in annotation.
 * RecognitionProcessorTemplate interface must implement method called
 * onMetadataNameOfTheField(field type, array of RecognitionProcess fields).
 * Where MetadataNameOfTheField is capitalized field name.
 * The parameter given with array of RecognitionProcess fields is the object that caller of
 * onMetadataNameOfTheField listener passes to it.
 *
 * The RecognitionProcessor iterates trough fields of RecognitionProcess interface implementation
 * in order that they are declared in RecognitionProcessTemplate implementation and if in this
 * properly ordered list are found.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
@Instrumented
public @interface MetadataField {
    /**
     * The full class name of the type expected for the field to which this annotation is attached.
     * This is used on native side to properly handle the metadata objects.
     */
    String fullClassName();

    /**
     * Metadata that must be already available in queue when this metadata is added to queue in order
     * for the RecognitionProcessor to be supplied with data in correct order
     *
     * Note that parameter required must be recognizer result field, and not recognition process field.
     *
     * For example for RollingRecognitionStarted callback provided object must be of type RollingRecognitionStartedCallbacks which is a recognizer result object and not the callback
     * object.
     */
    String[] requires();

    /**
     * True if there is a native API in metadata hierarchy that corresponds with this object.
     */
    boolean hasNative() default true;
}
