/*
 * Read-only Gson binding of a pairing reply. It carries the pairing id and status, the
 * installed-application and mobile-device models, the server public key, a region JWT with its
 * jti, the authenticator list and TOTP data. Every field is nullable and is returned unchanged by
 * its getter. No setters exist, so values stay exactly as parsed, and a key missing from the JSON
 * gives null rather than a default.
 */
package com.teltatec.pingidsdkv2.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.AuthenticatorModel;
import com.teltatec.pingidsdkv2.communication.models.InstalledApplicationModel;
import com.teltatec.pingidsdkv2.communication.models.MobileModelData;
import com.teltatec.pingidsdkv2.communication.models.OTPModel;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

@Instrumented
public final class PairingResponse extends Response {

    @Nullable
    private String id;

    @Nullable
    private String status;

    @Nullable
    private InstalledApplicationModel installedApplication;

    @Nullable
    private MobileModelData mobileDevice;

    /**
     * Stored as the raw string from the response; nothing here decodes it.
     */
    @Nullable
    private String serverPublicKey;

    @Nullable
    private String regionJwt;

    /**
     * Returned separately from regionJwt, so the jti can be read without parsing the token.
     */
    @Nullable
    private String regionJwtJti;

    @Nullable
    private ArrayList<AuthenticatorModel> authenticators;

    @Nullable
    private OTPModel totp;

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getStatus() {
        return this.status;
    }

    @Nullable
    public final InstalledApplicationModel getInstalledApplication() {
        return this.installedApplication;
    }

    @Nullable
    public final MobileModelData getMobileDevice() {
        return this.mobileDevice;
    }

    @Nullable
    public final String getServerPublicKey() {
        return this.serverPublicKey;
    }

    @Nullable
    public final String getRegionJwt() {
        return this.regionJwt;
    }

    @Nullable
    public final String getRegionJwtJti() {
        return this.regionJwtJti;
    }

    @Nullable
    public final ArrayList<AuthenticatorModel> getAuthenticators() {
        return this.authenticators;
    }

    @Nullable
    public final OTPModel getTotp() {
        return this.totp;
    }
}
