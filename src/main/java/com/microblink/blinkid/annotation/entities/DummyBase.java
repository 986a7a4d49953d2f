package com.microblink.blinkid.annotation.entities;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only marker annotation for entity types.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@Instrumented
public @interface DummyBase {
	
}
