/*
 * Base MigrationCallback that turns onException, onHttpError and onResponse into no-ops, so
 * subclasses must supply onResult, which receives the target pairings and any SDK errors.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.PingOneSDKError;

import java.util.ArrayList;

@Instrumented
public abstract class AbstractCallback implements MigrationCallback{

    public abstract void onResult(ArrayList targetPairings, PingOneSDKError[] errors);

    @Override
    public void onException(Throwable t) {
    }

    @Override
    public void onHttpError(int code, String message) {
    }

    @Override
    public void onResponse(String responseMessage) {

    }
}
