package com.microblink.blinkid.annotation.metadata;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation marks methods that will be called when RecognitionProcessor receives metadata
 * required to call the method.
 *
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
@Instrumented
public @interface RecognitionProcessMethod {

    /**
     * List of classes that should be imported
     *
     * This list should consist of objects required by the method and also of
     * callback object that the method should process, so that Annotation processor can generate
     * appropriate metadata hierarchy
     *
     * @return list of imported classes is returned
     */
    String[] imports();

    /**
     * List of metadata names that must be in recognition process in order to call this method.
     *
     * @return list of metadata names required to execute this method
     */
    String[] requires();
}
