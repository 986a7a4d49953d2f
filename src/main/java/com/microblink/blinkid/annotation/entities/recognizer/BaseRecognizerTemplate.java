/*
 * Declares a memberless marker annotation for types, kept only in source and absent from compiled
 * classes.
 */
package com.microblink.blinkid.annotation.entities.recognizer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With SOURCE retention, reflection at run time cannot find this marker; only source-level tools
 * can read it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@Instrumented
public @interface BaseRecognizerTemplate {
}
