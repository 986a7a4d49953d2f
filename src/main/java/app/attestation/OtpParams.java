package app.attestation;

import android.net.Uri;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Input for OtpAccount: an otpauth URI and the secret as Base32 text bytes.
 */
@Instrumented
public final class OtpParams {
    public Uri uri;

    public byte[] secret;
    // NOTE: GC of your secrets - zero this after use

}
