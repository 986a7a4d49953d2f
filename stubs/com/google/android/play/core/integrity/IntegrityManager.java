// Stand-in for Play Integrity's IntegrityManager: no Play Store answers here, so each request
// ends in an IntegrityServiceException.
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class IntegrityManager {
    IntegrityManager() {
    }

    public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
        return Tasks.forException(new IntegrityServiceException("Integrity API is not available"));
    }
}
