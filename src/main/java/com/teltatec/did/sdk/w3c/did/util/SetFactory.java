/*
 * Collects six values into an insertion-ordered set, dropping repeats.
 */
package com.teltatec.did.sdk.w3c.did.util;

import java.util.Arrays;
import java.util.LinkedHashSet;

import java.util.Set;

/**
 * Builds a set from six elements.
 */
public final class SetFactory {

  public static Set setOf(Object field1, Object field2, Object field3, Object field4, Object field5, Object field6) {
    // Arguments a, b, a, c, d, e yield five elements: a, b, c, d, e.
    return new LinkedHashSet<>(Arrays.asList(field1, field2, field3, field4, field5, field6));
  }
}
