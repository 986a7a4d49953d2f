/*
 * Builds one deactivate request for this device and sends it asynchronously to every known data
 * center. One callback is created per unique prefix, so each reply is reported under its own
 * prefix. Results reach the listener later through those callbacks. Only a NetworkException thrown
 * while building or dispatching is reported here, as NO_NETWORK.
 */
package com.teltatec.v2.ui.screens.unpairScreen.deactivate;

import com.alveria.app.PingIdApplication;
import com.alveria.communication.CommunicationClient;
import com.alveria.communication.NetworkException;
import com.alveria.communication.RequestOptions;
import com.alveria.communication.beans.BaseResponse2;
import com.alveria.communication.beans.DeactivateRequest;
import com.alveria.communication.beans.SignedEnvelope;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import datacenter.DataCenterManager;

import java.util.List;

@Instrumented
public class DeactivateRequestSender {

    public void sendDeactivateRequest(final DeactivateListener listener) {

        try {
            DeactivateRequest request = new DeactivateRequest();
            String deviceId = PingIdApplication.getInstance().getPreferenceManager().getDeviceId();
            request.setDeviceId(deviceId);

            CommunicationClient communicationClient = new CommunicationClient();

            // Callbacks are index-aligned with the prefix list: for prefixes ['a', 'b'],
            // callbacks[0] reports 'a' and callbacks[1] reports 'b'.
            List<Character> uniquePrefixes = DataCenterManager.getUniquePrefixes();
            DeactivateRequestCallback[] callbacks = new DeactivateRequestCallback[uniquePrefixes.size()];

            for (int i = 0; i < uniquePrefixes.size(); i++) {
                DeactivateRequestCallback responseHandler = new DeactivateRequestCallback(listener);
                responseHandler.setDataCenterPrefix(uniquePrefixes.get(i));
                callbacks[i] = responseHandler;
            }

            communicationClient.sendAsyncToAll(new RequestOptions(), request, new TypeToken<SignedEnvelope<BaseResponse2>>() {
            }, callbacks);
        } catch (NetworkException networkException) {
            listener.logError(String.format("[flow=DEACTIVATE] [result=failed] No network [eMsg=%s]", networkException.getMessage()), networkException);
            // No single data center applies here, so the null character '\0' is passed as the
            // prefix.
            listener.postSendingState(DeactivateViewModel.SendingState.NO_NETWORK, '\0');
        }
    }
}
