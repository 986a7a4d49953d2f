/*
 * When the app status is active, reads the incoming link, turns it into an OTP string and starts
 * HomeActivity with it under OTP_COUNTER_EXTRA, putting an empty string there whenever decoding
 * fails or yields null. Links starting with one of the three https prefixes or the custom scheme
 * go through Base64 and ManualAuthOtp; any other link has the text after its first '=' passed to
 * AuthCodeCodec and cut at the first comma. The activity finishes on every path and starts nothing
 * while the app status is inactive.
 */
package com.alveria.access;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.alveria.app.PingIdApplication;
import com.alveria.util.AuthCodeCodec;
import com.alveria.util.ManualAuthOtp;
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

// Receives deep links and forwards the OTP counter to HomeActivity
public class DeepLinkingActivity extends Activity {

    public static final String OTP_COUNTER_EXTRA = "otpcounterextra";

    private final String primaryAuthUrlPrefix = "https://idp.example/app/offlineauth?code=";
    private final String auAuthUrlPrefix = "https://idp-au.example/app/offlineauth?code=";
    private final String euAuthUrlPrefix = "https://idp-eu.example/app/offlineauth?code=";
    private final String customSchemeUrl = "authapp://offlineauth";

    private byte[] decodeBase64Code(String offlineAuthCodeQrData) {
        // The code follows "code=". A string without "code=", such as the bare custom-scheme
        // link, is decoded whole.
        String code = offlineAuthCodeQrData.contains("code=") ?
                offlineAuthCodeQrData.substring(offlineAuthCodeQrData.indexOf("code=") + "code=".length()) : offlineAuthCodeQrData;
        // Base64.decode throws IllegalArgumentException on malformed input, which
        // handleOfflineAuthCode catches. Example: "...offlineauth?code=XYZ" decodes just "XYZ".
        return android.util.Base64.decode(code.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT);
    }

    private void handleOfflineAuthCode(String offlineAuthCodeQrData) {
        Intent intenMainActivity = new Intent(DeepLinkingActivity.this, HomeActivity.class);
        // With CLEAR_TOP, an existing HomeActivity in the task has the activities above it removed
        // instead of being stacked again.
        intenMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String result;
        try {
            result = ManualAuthOtp.getOtp(decodeBase64Code(offlineAuthCodeQrData));
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Can't decode offline auth code");
            sendEmptyOtpKey(intenMainActivity);
            return;
        }
        // A null OTP still opens HomeActivity, but with an empty extra.
        if (result != null)
        {
            intenMainActivity.putExtra(OTP_COUNTER_EXTRA, result);
            startActivity(intenMainActivity);
        }
        else
        {
            sendEmptyOtpKey(intenMainActivity);
        }
    }

    private void sendEmptyOtpKey(Intent intent) {
        Timber.i("DeepLinkingActivity sendAnEmptyOtpKey");
        intent.putExtra(OTP_COUNTER_EXTRA, "");
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("DeepLinkingActivity onCreate");
        // Only an active app status leads to HomeActivity; otherwise control falls through to
        // finish.
        if (PingIdApplication.getInstance().getAppSettings().isAppStatusActive()) {
            String dataString = getIntent().getDataString();
            if((dataString != null) &&
                    (dataString.startsWith(primaryAuthUrlPrefix) ||
                            dataString.startsWith(auAuthUrlPrefix) ||
                            dataString.startsWith(euAuthUrlPrefix) ||
                            dataString.startsWith(customSchemeUrl))) {
                Timber.e("DeepLinkingActivity recognized offline auth code");
                // This branch finishes the activity itself before returning on the
                // offline-code path.
                handleOfflineAuthCode(dataString);
                finish();
                return;
            } else {
                String orgUrl = dataString != null ? dataString.substring(dataString.indexOf('=') + 1) : "";
                Intent intenMainActivity = new Intent(DeepLinkingActivity.this, HomeActivity.class);
                intenMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    String result = AuthCodeCodec.decodeDeepLinkData(orgUrl);
                    if (result != null) {
                        int commaStringPos = result.indexOf(',');
                        // Only a comma after index 0 trims: "42,tail" becomes "42", while ",42"
                        // stays whole and then fails the numeric check below, sending an empty
                        // OTP.
                        if (commaStringPos > 0)
                            result = result.substring(0, result.indexOf(","));
                        // Throws NumberFormatException when the counter is not numeric
                        Integer.valueOf(result);
                        Timber.i("DeepLinkingActivity appStatusActive - open class: HomeActivity.class");
                        intenMainActivity.putExtra(OTP_COUNTER_EXTRA, result);
                        startActivity(intenMainActivity);
                    } else {
                        sendEmptyOtpKey(intenMainActivity);
                    }
                } catch (UnsupportedEncodingException | NumberFormatException e) {
                    Timber.e(e, "Can't parse data from external deep link ");
                    sendEmptyOtpKey(intenMainActivity);
                }
            }
        }
        // Reached after the non-offline branch and when the app status is inactive; the offline
        // branch has already finished and returned.
        finish();
    }
}
