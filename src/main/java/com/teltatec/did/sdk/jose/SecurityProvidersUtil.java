package com.teltatec.did.sdk.jose;

import java.security.Provider;
import java.security.Security;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Installs the Spongy Castle provider after the platform's, so that the secp256k1 keys (ES256K)
 * the SDK generates and verifies are handled where the platform's providers lack that curve, while
 * key stores and TLS stay with the platform.
 */
public final class SecurityProvidersUtil {
    private SecurityProvidersUtil() {
    }

    public static synchronized void configureProviders() {
        Provider installed = Security.getProvider(BouncyCastleProvider.PROVIDER_NAME);
        if (installed == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }
}
