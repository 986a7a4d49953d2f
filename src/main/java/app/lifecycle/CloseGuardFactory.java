/*
 * Creates a fresh android.util.CloseGuard on every call, with no caching.
 */
package app.lifecycle;

import android.util.CloseGuard;

public final class CloseGuardFactory {

    public static CloseGuard create() {
        return new CloseGuard();
    }
}
