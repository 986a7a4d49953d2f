/*
 * Returns obj unless it is null, then defaultObj, throwing NullPointerException when both are
 * null.
 */
package com.alveria.access;

import java.util.Objects;

public final class NullSafe {

    public static Object requireNonNullElse(Object obj, Object defaultObj) {
        return obj != null ? obj : Objects.requireNonNull(defaultObj, "defaultObj");
    }

}
