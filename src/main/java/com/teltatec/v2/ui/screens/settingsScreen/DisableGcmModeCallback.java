/*
 * Handles the server reply to a request that turns off GCM mode for one data center, and reports
 * the outcome to a DisableGcmModeListener. Every outcome first dequeues from the shared
 * RequestQueue and then logs. A failure clears this data center's slot in a results array shared
 * with the caller. The error is shown only once no slot in that array is still true.
 */
package com.teltatec.v2.ui.screens.settingsScreen;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.alveria.communication.RequestQueue;
import com.alveria.communication.ResponseHandler;
import com.alveria.communication.beans.OtpChallengeInfo;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

import java.util.Locale;

@Instrumented
public class DisableGcmModeCallback extends ResponseHandler<OtpChallengeInfo> {
    private final DisableGcmModeListener listener;
    /**
     * One flag per data center, indexed by findDataCenterIndex. The array is held by reference, so
     * writes here are visible to whoever passed it in.
     */
    private final boolean[] disableGcmModeResults;

    public DisableGcmModeCallback(@NonNull DisableGcmModeListener listener, boolean[] disableGcmModeResults) {
        this.listener = listener;
        this.disableGcmModeResults = disableGcmModeResults;
    }

    private void reportFailure(final int errorHeadline, final int errorMessage) {
        // A lookup result of -1 falls back to slot 0.
        int dataCenterIndex = findDataCenterIndex() == -1 ? 0 : findDataCenterIndex();
        disableGcmModeResults[dataCenterIndex] = false;
        final boolean[] failure = {false};
        // ORs all the slots. With {true, false} and a failure at index 0, the array becomes
        // {false, false}, the OR is false and the error shows. With {true, true} and a failure at
        // index 1, slot 0 stays true and nothing is shown.
        for (boolean b : disableGcmModeResults) {
            failure[0] = failure[0] | b;
        }

        if (!failure[0]) {
            listener.showError(new Pair<>(errorHeadline, errorMessage));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        RequestQueue.getInstance().dequeue();
        listener.logError("[flow=UPDATE_REGISTRATION_ID] DISABLE_GCM_MODE [result=failed]", throwable);
        reportFailure(R.string.error_server_is_unreachable_title, R.string.server_conn_failed);
    }

    @Override
    protected void handleResponse(OtpChallengeInfo otpChallengeInfo) {
        RequestQueue.getInstance().dequeue();

        // Status 0 counts as success. Any other status logs the server's error id and status, then
        // goes through the failure path.
        if (otpChallengeInfo.getResponseStatus() == 0) {
            listener.logEvent("[flow=UPDATE_REGISTRATION_ID] DISABLE_GCM_MODE [result=success]");
            listener.onGcmModeDisabled(findDataCenterIndex());
        } else {
            listener.logError(String.format(Locale.US, "[errorId: %d] [flow=UPDATE_REGISTRATION_ID] DISABLE_GCM_MODE [result=failed] Error from server. [responseStatus=%d]",
                    otpChallengeInfo.getErrorId(), otpChallengeInfo.getResponseStatus()), null);

            reportFailure(R.string.error, R.string.internal_server_error);
        }
    }

    @Override
    public void onFailure(int i) {
        RequestQueue.getInstance().dequeue();
        listener.logError(String.format(Locale.US, "[flow=UPDATE_REGISTRATION_ID] DISABLE_GCM_MODE [result=failed] [statusCode=%d]",
                i), null);

        reportFailure(R.string.error_server_is_unreachable_title, R.string.server_conn_failed);
    }
}
