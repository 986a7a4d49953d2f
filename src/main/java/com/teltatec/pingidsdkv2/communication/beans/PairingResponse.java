package com.teltatec.pingidsdkv2.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.AuthenticatorModel;
import com.teltatec.pingidsdkv2.communication.models.InstalledApplicationModel;
import com.teltatec.pingidsdkv2.communication.models.MobileModelData;
import com.teltatec.pingidsdkv2.communication.models.OTPModel;

import f8.m;

import java.util.ArrayList;

/**
 * Parsed pairing result. Each field is null when its key is missing from the body.
 */
@Instrumented
public final class PairingResponse extends Response {

    @m
    private String id;

    @m
    private String status;

    @m
    private InstalledApplicationModel installedApplication;

    @m
    private MobileModelData mobileDevice;

    /**
     * The server public key is kept as the raw string received.
     */
    @m
    private String serverPublicKey;

    @m
    private String regionJwt;

    @m
    private String regionJwtJti;

    @m
    private ArrayList<AuthenticatorModel> authenticators;

    @m
    private OTPModel totp;

    @m
    public final String getId() {
        return this.id;
    }

    @m
    public final String getStatus() {
        return this.status;
    }

    @m
    public final InstalledApplicationModel getInstalledApplication() {
        return this.installedApplication;
    }

    @m
    public final MobileModelData getMobileDevice() {
        return this.mobileDevice;
    }

    @m
    public final String getServerPublicKey() {
        return this.serverPublicKey;
    }

    @m
    public final String getRegionJwt() {
        return this.regionJwt;
    }

    @m
    public final String getRegionJwtJti() {
        return this.regionJwtJti;
    }

    @m
    public final ArrayList<AuthenticatorModel> getAuthenticators() {
        // Returns the list itself, so a caller's changes show up in this response.
        return this.authenticators;
    }

    @m
    public final OTPModel getTotp() {
        return this.totp;
    }
}
