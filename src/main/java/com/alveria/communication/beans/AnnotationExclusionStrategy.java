/*
 * Tells Gson to skip any class or field carrying ExcludeFromJson, logging each exclusion at error
 * level; the filtered-JSON methods of several request, response and envelope beans install it.
 */
package com.alveria.communication.beans;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import timber.log.Timber;

public class AnnotationExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        boolean exclude = clazz.getAnnotation(ExcludeFromJson.class) != null;
        if (exclude) {
            Timber.e("Excluding class %s", clazz.getName());
        }
        return exclude;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // This field check is the one that drops members, because ExcludeFromJson can be placed
        // only on fields.
        boolean exclude = f.getAnnotation(ExcludeFromJson.class) != null;
        if (exclude) {
            Timber.e("Excluding field %s", f.getName());
        }
        return exclude;
    }
}
