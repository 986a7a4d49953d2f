/*
 * Runs the step named "pairing" for one pairing key once the SDK flows object is available. On
 * success it starts pairing with the key and passes itself to a PairingCallbackAdapter, which
 * reports to the stored callback and resets the PAIRING flag. On error it reports to the callback
 * and resets the flag itself, so the flag is reset on both paths.
 */
package com.teltatec.pingidsdkv2;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.attestation.OneTimeFlags;
import app.attestation.OperationType;
import app.attestation.ProcessCallback;

@Instrumented public final class PairingTask implements ProcessCallback {
  public final Context context;
  public final String pairingKey;
  public final PingOne.PingOneSDKCallback callback;

  public PairingTask(Context context, String pairingKey, PingOne.PingOneSDKCallback callback) {
     this.context = context;
     this.pairingKey = pairingKey;
     this.callback = callback;
  }

  @Override
  public void onSuccess(PingOneSdkFlows flows) {
     flows.pairWithKey(this.context, this.pairingKey, new PairingCallbackAdapter(this));
  }

  @Override
  public void onError(PingOneSDKError error) {
     this.callback.onComplete(error);
     OneTimeFlags.reset(OperationType.PAIRING);
  }

  @Override
  public String getName() {
     return "pairing";
  }
}
