package com.alveria.communication.beans;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Leaves fields marked {@link FieldMarker} out of the JSON tree; their entries are added by hand.
 */
public class SerializationExclusion implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(FieldMarker.class) != null;
    }
}
