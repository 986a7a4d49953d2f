/*
 * Turns the server's reply to approving or denying an authentication code into one call on the
 * caller's status callback. A response body is parsed as JSON, and its status is passed with a
 * null error. Exceptions and HTTP errors pass a null status with an error tagged with the request
 * id.
 */
package com.teltatec.pingidsdkv2;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.beans.ApproveAuthenticationCodeResponse;

import app.attestation.ErrorCode;
import app.attestation.MigrationCallback;
import app.attestation.PingOneErrors;

@Instrumented public final class ApproveAuthenticationCallback implements MigrationCallback {
  public final PingOne.PingOneAuthenticationStatusCallback callback;
  public final String action;
  public final String requestId;

  @Override
  public void onException(Throwable exception) {
     this.callback.onComplete((String)null, PingOneErrors.fromThrowableWithGeo(exception, this.requestId));
  }

  @Override
  public void onResponse(String successResponse) {
     ApproveAuthenticationCodeResponse approveResponse = GsonInstrumentation.fromJson(new Gson(), successResponse, ApproveAuthenticationCodeResponse.class);
     this.callback.onComplete(approveResponse.getStatus(), (PingOneSDKError)null);
  }

  @Override
  public void onHttpError(int errorCode, String errorString) {
     PingOneSdkFlows.LOGGER.error("flow=[AUTHENTICATION_FLOW] message=\"Failure in communication\"");
     // Any action other than exactly "APPROVE", which is compared case-sensitively and includes
     // "DENY", reports the deny server error code.
     PingOneSDKError error = PingOneErrors.fromServerResponse(errorCode, this.action.equals("APPROVE") ? ErrorCode.ERROR_SERVER_ERROR_APPROVE : ErrorCode.ERROR_SERVER_ERROR_DENY, errorString, this.requestId);
     this.callback.onComplete((String)null, error);
  }

  public ApproveAuthenticationCallback(PingOne.PingOneAuthenticationStatusCallback callback, String action, String requestId) {
     this.callback = callback;
     this.action = action;
     this.requestId = requestId;
  }
}
