package com.microblink.blinkid.annotation.metadata;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a metadata field to be ignored when writing .cpp file for metadata processing
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
@Instrumented
public @interface Ignored {
}
