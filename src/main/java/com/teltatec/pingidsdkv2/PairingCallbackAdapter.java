/*
 * Passes the outcome of a pairing call on to the callback held by its PairingTask, then resets the
 * PAIRING one-time flag. A callback of the pairing-callback type receives the PairingInfo. For any
 * other callback the two-argument form falls back to the one-argument form, which drops the
 * pairing info. Both routes log success or error depending on whether the error is null.
 */
package com.teltatec.pingidsdkv2;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.types.PairingInfo;

import app.attestation.OneTimeFlags;
import app.attestation.OperationType;

/**
 * Forwards the pairing result to the caller's callback and clears the pairing flag.
 */
@Instrumented public final class PairingCallbackAdapter implements PingOne.PingOneSDKPairingCallback {
  public final PairingTask task;

  public PairingCallbackAdapter(PairingTask task) {
     this.task = task;
  }

  @Override
  public void onComplete(PairingInfo pairingInfo, PingOneSDKError pingOneSDKError) {
     PingOne.PingOneSDKCallback callback = this.task.callback;
     if (callback instanceof PingOne.PingOneSDKPairingCallback) {
        ((PingOne.PingOneSDKPairingCallback)callback).onComplete(pairingInfo, pingOneSDKError);
     } else {
        // The one-argument form below also logs and resets the flag, so on this route both happen
        // twice.
        this.onComplete(pingOneSDKError);
     }

     PingOneFacade.logger.info("flow=[API_CALL] message=\"pairing API call completed with status {}", pingOneSDKError == null ? "success\"" : "error\"");
     // Reset only after the caller is notified, so the flag stays set while the callback runs.
     OneTimeFlags.reset(OperationType.PAIRING);
  }

  @Override
  public void onComplete(PingOneSDKError pingOneSDKError) {
     this.task.callback.onComplete(pingOneSDKError);
     PingOneFacade.logger.info("flow=[API_CALL] message=\"deprecated pairing API call completed with status {}", pingOneSDKError == null ? "success\"" : "error\"");
     OneTimeFlags.reset(OperationType.PAIRING);
  }
}
