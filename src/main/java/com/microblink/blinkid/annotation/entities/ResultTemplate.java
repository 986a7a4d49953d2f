package com.microblink.blinkid.annotation.entities;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only marker annotation for result template types.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@Instrumented
public @interface ResultTemplate {
	/**
	 * A way to add some other interfaces to this entity.
	 * @return array of interfaces that should be marked
	 */
	String[] interfaces() default "";
}
