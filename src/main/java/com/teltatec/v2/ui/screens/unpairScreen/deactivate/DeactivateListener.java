/*
 * Contract for the deactivate flow's results: two logging hooks plus two posting methods, each
 * tagging a sending state or response with the data center prefix it came from.
 */
package com.teltatec.v2.ui.screens.unpairScreen.deactivate;

import com.alveria.communication.beans.BaseResponse2;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DeactivateListener {

    void logError(String error, Throwable throwable);

    void logInfo(String info);

    void postSendingState(DeactivateViewModel.SendingState sendingState, char dataCenterPrefix);

    void postBaseResponse(BaseResponse2 baseResponse, char dataCenterPrefix);
}
