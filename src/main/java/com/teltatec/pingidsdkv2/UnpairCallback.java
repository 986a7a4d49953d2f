/*
 * Turns the result of an unpair request into a single onComplete call on the SDK callback. Success
 * passes null. A failure passes a PingOneSDKError built either from the thrown exception or from
 * the HTTP status and body, tagged with requestId. Every path resets the UNPAIR one-time flag
 * after onComplete returns. If onComplete throws, that reset is skipped.
 */
package com.teltatec.pingidsdkv2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.attestation.ErrorCode;
import app.attestation.MigrationCallback;
import app.attestation.OneTimeFlags;
import app.attestation.OperationType;
import app.attestation.PingOneErrors;

@Instrumented
public final class UnpairCallback implements MigrationCallback {

    public final PingOne.PingOneSDKCallback callback;
    public final String requestId;


    public UnpairCallback(final PingOne.PingOneSDKCallback callback, final String requestId) {
        super();
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void onException(final Throwable exception) {
        PingOneSdkFlows.LOGGER.error("flow=[DEACTIVATE] message=\"unpair request finished with error: \"", exception);
        final PingOneSDKError pingError = PingOneErrors.fromThrowableWithGeo(exception, this.requestId);
        this.callback.onComplete(pingError);
        OneTimeFlags.reset(OperationType.UNPAIR);
    }

    @Override
    public void onResponse(final String responseString) {
        PingOneSdkFlows.LOGGER.info("flow=[DEACTIVATE] message=\"success\"");
        // A null error is how success is signalled to the caller.
        this.callback.onComplete(null);
        OneTimeFlags.reset(OperationType.UNPAIR);
    }

    @Override
    public void onHttpError(final int statusCode, final String data) {
        PingOneSdkFlows.LOGGER.error("flow=[DEACTIVATE] message=\"error: {}\"", data);
        // The status code and raw body are wrapped under the unpair-specific error code, so the
        // caller can tell this failure apart from other flows.
        final PingOneSDKError pingError = PingOneErrors.fromServerResponse(statusCode, ErrorCode.ERROR_SDK_ERROR_UNPAIR_FLOW_FAILED, data, this.requestId);
        this.callback.onComplete(pingError);
        OneTimeFlags.reset(OperationType.UNPAIR);
    }
}
