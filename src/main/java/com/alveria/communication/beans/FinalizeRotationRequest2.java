/*
 * Request bean for the "finalize_rotation" call, with no fields beyond those of BaseRequest2.
 */
package com.alveria.communication.beans;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class FinalizeRotationRequest2 extends BaseRequest2 {

    public static final int $stable = 0;

    public FinalizeRotationRequest2() {
        super("finalize_rotation");
    }
}
