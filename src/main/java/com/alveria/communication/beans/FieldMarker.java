/*
 * Marker annotation that may be placed on fields only and is kept at run time, so reflection can
 * find it.
 */
package com.alveria.communication.beans;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface FieldMarker {}
