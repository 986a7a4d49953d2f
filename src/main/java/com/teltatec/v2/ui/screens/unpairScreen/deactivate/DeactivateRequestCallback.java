/*
 * Response handler for one deactivate request bound to a single data center, forwarding each
 * outcome to a DeactivateListener. A received response is logged and posted as it is; an error or
 * a status-code failure is logged and posted as the ERROR sending state.
 */
package com.teltatec.v2.ui.screens.unpairScreen.deactivate;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.alveria.communication.ResponseHandler;
import com.alveria.communication.beans.BaseResponse2;

@Instrumented
public class DeactivateRequestCallback extends ResponseHandler<BaseResponse2> {
    private final DeactivateListener listener;

    public DeactivateRequestCallback(@NonNull DeactivateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Throwable throwable) {
        listener.logError("[flow=DEACTIVATE] Sending request failed", throwable);
        // getDataCenterPrefix returns the prefix the sender set on this handler before dispatch,
        // so the observer can tell which data center failed.
        listener.postSendingState(DeactivateViewModel.SendingState.ERROR, getDataCenterPrefix());
    }

    @Override
    protected void handleResponse(BaseResponse2 baseResponse) {
        listener.logInfo("[flow=DEACTIVATE] Response received");
        listener.postBaseResponse(baseResponse, getDataCenterPrefix());
    }

    @Override
    public void onFailure(int errorCode) {
        // A status-code failure carries no throwable, so null is passed and the listener logs
        // without a stack trace.
        listener.logError("[flow=DEACTIVATE] Sending request failed", null);
        listener.postSendingState(DeactivateViewModel.SendingState.ERROR, getDataCenterPrefix());
    }
}
