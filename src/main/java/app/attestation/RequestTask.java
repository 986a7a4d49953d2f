/*
 * Runnable that sends one request through a RequestSender and routes the HTTP outcome to a
 * MigrationCallback, then clears the sender's pairing flag for pairing requests. communicator is
 * fixed at construction; callback, context and request are public fields the caller assigns before
 * run.
 */
package app.attestation;

import android.content.Context;
import android.util.Pair;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.beans.PairingRequest;
import com.teltatec.pingidsdkv2.communication.beans.Request;

@Instrumented
public final class RequestTask implements Runnable{
    public final RequestSender communicator;

    public MigrationCallback callback;

    public Context context;
    public Request request;

    public RequestTask( RequestSender communicator) {
        this.communicator = communicator;
    }

    @Override
    public final void run() {
        try {
            Pair<Integer, String> response = communicator.sendRequest(context, request);
            // 200 and 201 count as success, 417 is reported as progress, and every other status
            // goes to onHttpError; thrown exceptions are logged with the region and passed to
            // onException.
            switch (response.first) {
                case 200:
                case 201:
                    callback.onResponse(response.second);
                    break;
                case 417:
                    callback.onProgress(response.second);
                    break;
                default:
                    callback.onHttpError(response.first, response.second);
            }
        } catch (Exception e) {
            RequestSender.log.error("flow=[HTTPS_COMMUNICATION] region={}", communicator.getRegionCode(),e);
            callback.onException(e);
        }
        // Runs whether the send succeeded, returned an error status or threw, so a finished
        // pairing request does not leave pairingStarted set.
        if(communicator.pairingStarted && request instanceof PairingRequest) {
            communicator.pairingStarted = false;
        }
    }
}
