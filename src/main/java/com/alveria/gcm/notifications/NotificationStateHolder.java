/*
 * Keeps one process-wide pending flag in a StateFlow and copies each change into the application
 * component's stored pending value. The flow starts from that stored value when the class first
 * loads. markPending and clearPending update the flow first and then the stored value.
 */
package com.alveria.gcm.notifications;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.SharedCacheData;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;

@Instrumented
@StabilityInferred(parameters = 0)
public final class NotificationStateHolder {

    @NotNull
    public static final NotificationStateHolder INSTANCE = new NotificationStateHolder();

    @NotNull
    private static final MutableStateFlow<Boolean> pendingState = StateFlowKt.MutableStateFlow(
            SharedCacheData.getApplicationComponent().isPending()
    );
    /**
     * The same flow typed as read-only, so outside code can observe it but not set it.
     */
    @NotNull
    private static final StateFlow<Boolean> pendingFlow = pendingState;

    private NotificationStateHolder() {
    }

    public final void markPending() {
        pendingState.setValue(true);
        SharedCacheData.getApplicationComponent().setPending(true);
    }

    public final void clearPending() {
        pendingState.setValue(false);
        SharedCacheData.getApplicationComponent().setPending(false);
    }

    @NotNull
    public final StateFlow<Boolean> getPendingFlow() {
        return pendingFlow;
    }
}
