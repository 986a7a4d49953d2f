// Stand-in for Play Integrity (com.google.android.play:integrity), which needs Google Play on a
// device and cannot run here: every token request fails as "API not available".
package com.google.android.play.core.integrity;

import android.content.Context;

public final class IntegrityManagerFactory {
    private IntegrityManagerFactory() {
    }

    public static IntegrityManager create(Context context) {
        return new IntegrityManager();
    }
}
