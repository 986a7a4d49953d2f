/*
 * Field marker with no members, kept at runtime so serialization code can find it by reflection.
 */
package com.alveria.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Instrumented
public @interface Masked {
}
