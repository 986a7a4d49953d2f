/*
 * Callback with a name, an error path taking a PingOneSDKError and a success path taking a
 * PingOneSdkFlows instance.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.PingOneSDKError;
import com.teltatec.pingidsdkv2.PingOneSdkFlows;

@Instrumented
public interface ProcessCallback {
    String getName();

    void onError(PingOneSDKError pingOneSDKError);

    void onSuccess(PingOneSdkFlows pingOneSdkFlows);
}
