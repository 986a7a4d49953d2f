/*
 * Type-level marker annotation with SOURCE retention, so the compiler drops it and reflection
 * cannot see it at run time.
 */
package com.microblink.blinkid.annotation.entities;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@Instrumented
public @interface NativeObject {

}
