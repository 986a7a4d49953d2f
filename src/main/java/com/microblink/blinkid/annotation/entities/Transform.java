package com.microblink.blinkid.annotation.entities;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only marker for methods, fields and constructors used as a basis
 * for generated code.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
@Instrumented
public @interface Transform {
	/**
	 * Interfaces and other references this method requires.
	 * @return Array of references that this entity requires even
	 * if not directly used by it.
	 */
	String[] requires() default "";
	
	/**
	 * A way to add some other annotations.
	 * @return array of annotations that should be marked
	 */
	String[] annotations() default "";
}
