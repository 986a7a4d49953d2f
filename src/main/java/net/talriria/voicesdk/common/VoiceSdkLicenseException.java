/*
 * Narrower engine exception; any handler catching VoiceSdkEngineException also catches this one.
 */
package net.talriria.voicesdk.common;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class VoiceSdkLicenseException extends VoiceSdkEngineException {
    public VoiceSdkLicenseException(String message) {
        super(message);
    }
}
