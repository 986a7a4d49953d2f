/*
 * Allow-lists of JOSE algorithms shared by the JWS and nested-token readers. Only RSA signatures,
 * RSA-OAEP-256 key wrapping and A128CBC-HS256 content encryption pass.
 */
package com.teltatec.did.sdk.jose;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jose4j.jwa.AlgorithmConstraints;

@Instrumented
public final class JoseConstraints {

    public static final AlgorithmConstraints JWS_ALGORITHM_CONSTRAINTS = new AlgorithmConstraints(AlgorithmConstraints.ConstraintType.PERMIT, "RS256", "RS384", "RS512");
    public static final AlgorithmConstraints JWE_ALGORITHM_CONSTRAINTS = new AlgorithmConstraints(AlgorithmConstraints.ConstraintType.PERMIT, "RSA-OAEP-256");
    public static final AlgorithmConstraints CONTENT_ALGORITHM_CONSTRAINTS = new AlgorithmConstraints(AlgorithmConstraints.ConstraintType.PERMIT, "A128CBC-HS256");

    /**
     * The private constructor stops instantiation, so only the constants are used.
     */
    private JoseConstraints() {

    }
}
