/*
 * Runs as the step named "generateMobilePayload" once the SDK flows object is available. On
 * success it builds the payload from the stored context and passes it with a null error; on error
 * it passes a null payload with the error.
 */
package com.teltatec.pingidsdkv2;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.attestation.ProcessCallback;

@Instrumented public final class GenerateMobilePayloadTask implements ProcessCallback {
  public final Context context;
  public final PingOne.PingOneGenerateMobilePayloadCallback callback;

  public GenerateMobilePayloadTask(Context context, PingOne.PingOneGenerateMobilePayloadCallback callback) {
     this.context = context;
     this.callback = callback;
  }

  @Override
  public void onSuccess(PingOneSdkFlows flows) {
     String payload = flows.generateMobilePayload(this.context);
     this.callback.onComplete(payload, (PingOneSDKError)null);
  }

  @Override
  public void onError(PingOneSDKError error) {
     this.callback.onComplete((String)null, error);
  }

  @Override
  public String getName() {
     return "generateMobilePayload";
  }
}
