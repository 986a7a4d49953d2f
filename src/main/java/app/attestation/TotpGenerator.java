/*
 * Computes the current TOTP code for a Base32 secret and period by wrapping them in a minimal
 * otpauth totp URI and building an OtpAccount from it. The codes for the current time step and the
 * next one are packed into chained TimeWindows, and findAt is given a second clock read taken
 * after both codes were computed. The caller's secret array is zeroed by the decoding step.
 */
package app.attestation;

import android.net.Uri;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingonemfa.OtpException;

@Instrumented
public abstract class TotpGenerator {
    public static TimeWindow generate(byte[] secret, String period) throws OtpException {
        if (secret.length <= 0) {
            throw new OtpException();
        }
        OtpParams params = new OtpParams();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("otpauth");
        builder.authority("totp");
        builder.path("/foo");
        // OtpAccount parses the period: non-numeric text throws OtpException, and zero or negative
        // falls back to 30 seconds.
        builder.appendQueryParameter("period", period);
        params.uri = builder.build();
        params.secret = secret;
        OtpAccount otpAccount = new OtpAccount(params);
        long currentTimeMillis = System.currentTimeMillis();
        int ordinal = IntMath.decrement(otpAccount.type);
        // The time step is seconds since the epoch divided by period; at 95,000 ms with period 30,
        // step 3 covers 90,000 to 120,000 ms, and the next window, 120,000 to 150,000 ms, carries
        // the code for step 4.
        TimeWindow timeWindow = ordinal != 0 ? ordinal != 1 ? null : new TimeWindow(otpAccount.generateCode((currentTimeMillis / 1000) / ((long) otpAccount.period)), (((currentTimeMillis / 1000) / ((long) otpAccount.period)) * ((long) otpAccount.period)) * 1000, ((1 + ((currentTimeMillis / 1000) / ((long) otpAccount.period))) * ((long) otpAccount.period)) * 1000, new TimeWindow(otpAccount.generateCode(1 + ((currentTimeMillis / 1000) / ((long) otpAccount.period))), ((1 + ((currentTimeMillis / 1000) / ((long) otpAccount.period))) * ((long) otpAccount.period)) * 1000, ((2 + ((currentTimeMillis / 1000) / ((long) otpAccount.period))) * ((long) otpAccount.period)) * 1000)) : new TimeWindow(otpAccount.generateCode(otpAccount.counter++), currentTimeMillis, currentTimeMillis + otpAccount.period * 1000);
        return timeWindow.findAt(System.currentTimeMillis());
    }

}
