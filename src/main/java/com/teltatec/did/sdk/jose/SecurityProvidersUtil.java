package com.teltatec.did.sdk.jose;

import java.security.Provider;
import java.security.Security;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Installs the Spongy Castle provider first, so that the secp256k1 keys (ES256K) the SDK
 * generates and verifies are handled where the platform's providers lack that curve.
 */
public final class SecurityProvidersUtil {
    private SecurityProvidersUtil() {
    }

    public static synchronized void configureProviders() {
        Provider installed = Security.getProvider(BouncyCastleProvider.PROVIDER_NAME);
        if (installed == null) {
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
        }
    }
}
