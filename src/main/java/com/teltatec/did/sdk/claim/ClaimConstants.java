/*
 * Holds the fixed metadata keys and latest version shared by claim generation and verification;
 * the package-private keys name the plain entries that ClaimGenerator signs and ClaimVerifier
 * compares.
 */
package com.teltatec.did.sdk.claim;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ClaimConstants {

    private ClaimConstants() {}

    static final int LATEST_VERSION = 2;

    static final String HOLDER = "holder";

    static final String ISSUER = "issuer";

    static final String SUBJECT = "subject";

    static final String VERSION = "version";

    public static final String PING_DATA = "ping";

    public static final String CARD_IMAGE = "CardImage";

    public static final String JWT_VC = "jwt_vc";

    public static final String CREDENTIAL_ISSUER_METADATA = "credentialIssuerMetadata";

}
