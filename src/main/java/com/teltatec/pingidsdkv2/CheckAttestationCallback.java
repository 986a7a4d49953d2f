/*
 * Handles the reply to an attestation check for one device. A response body is stored in the geo
 * server cache under the device id, while exceptions and HTTP errors are only logged under the
 * CHECK_ATTESTATION flow. The multi-region onResult also only logs and leaves its results and
 * errors unused, so no outcome reaches any caller.
 */
package com.teltatec.pingidsdkv2;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

import app.attestation.AbstractCallback;
import app.attestation.GeoCacheStore;

@Instrumented public final class CheckAttestationCallback extends AbstractCallback {
  public final Context context;
  public final String deviceId;

  @Override
  public void onException(Throwable exception) {
     PingOneSdkFlows.LOGGER.error("flow=[CHECK_ATTESTATION] message=\"exception is thrown\" error={}", exception.getMessage());
  }

  @Override
  public void onResponse(String successResponse) {
     (new GeoCacheStore()).storeServerCache(this.context, this.deviceId, successResponse);
  }

  @Override
  public void onHttpError(int errorCode, String errorString) {
     PingOneSdkFlows.LOGGER.error("flow=[CHECK_ATTESTATION] message=\"errorCode={}, response={}\"", Integer.valueOf(errorCode), errorString);
  }

  @Override
  public void onResult(ArrayList results, PingOneSDKError[] errors) {
     PingOneSdkFlows.LOGGER.info("flow=[CHECK_ATTESTATION] message=\"multi region response received\"");
  }

  public CheckAttestationCallback(Context context, String deviceId) {
     this.context = context;
     this.deviceId = deviceId;
  }
}
