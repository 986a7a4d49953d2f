/*
 * One-method callback that receives a string result and a PingOneSDKError in the same call.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.PingOneSDKError;

@Instrumented
public interface CompletionCallback {
    void onComplete(String str, PingOneSDKError pingOneSDKError);
}
