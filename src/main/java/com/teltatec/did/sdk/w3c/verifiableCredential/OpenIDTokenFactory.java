/*
 * Builds the pieces of a presentation response: a VerifiablePresentation listing credential JWTs,
 * an IDToken carrying a PresentationSubmission, and a signed JWT for each. Callers first create
 * the presentation or ID token object, then pass it with the request to createVpTokenJwt or
 * createIdTokenJwt. Those methods fill the standard claims, add the object as a claim and sign
 * through one shared DidJwsGenerator with the given DID. Both JWTs take their audience and nonce
 * from the request.
 */
package com.teltatec.did.sdk.w3c.verifiableCredential;

import java.util.Collections;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.types.VerifiableCredential;
import com.teltatec.did.sdk.util.JwtClaimObjectWrapper;
import com.teltatec.did.sdk.w3c.did.DID;
import com.teltatec.did.sdk.w3c.did.DidJwsGenerator;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;

/**
 * {@link VerifiablePresentation} and {@link IDToken} JWT factory.
 */
@Instrumented
public class OpenIDTokenFactory {
  public static final String CONTEXT_W3C_CREDENTIALS_URL = "https://www.w3.org/2018/credentials/v1";
  public static final String TYPE_W3C_VERIFIABLE_PRESENTATION = "VerifiablePresentation";
  /**
   * Default token lifetimes, in minutes.
   */
  public static final int DEFAULT_VP_TOKEN_DURATION_MINUTES = 60 * 24 * 5 + 480;
  public static final int DEFAULT_ID_TOKEN_DURATION_MINUTES = 60 * 24 * 5 + 480;

  private final DidJwsGenerator jwsGenerator = new DidJwsGenerator();

  /**
   * Emits one outer entry per map key, in the map's iteration order. For a descriptor with id "d1"
   * at index 2, the outer entry is ("d1", "jwt_vp", "$") and its nested entry is ("d1", "jwt_vc",
   * "$.verifiableCredential[2]").
   */
  private List<DescriptorMap> createDescriptorMap(
      Map<InputDescriptor, Integer> inputDescriptorIndexMap) {
    return inputDescriptorIndexMap.entrySet().stream().map(it -> {
      DescriptorMap nestedDescriptorMap = new DescriptorMap(
          it.getKey().getId(),
          "jwt_vc",
          String.format("$.verifiableCredential[%s]", it.getValue())
      );
      return new DescriptorMap(
          it.getKey().getId(),
          "jwt_vp",
          "$",
          nestedDescriptorMap
      );
    }).toList();
  }

  private JsonWebSignature createJws(DID issuer, String claims) {
    return jwsGenerator.createJws(claims, issuer);
  }

  public IDToken createIdToken(VerifiablePresentationRequest presentationRequest,
      Map<InputDescriptor, Integer> inputDescriptorIndexMap) {
    IDToken idToken = new IDToken();

    PresentationSubmission submission = new PresentationSubmission();
    submission.setId(UUID.randomUUID().toString());
    // Falls back to a fresh random UUID when the request is null or lacks claims, a VP token
    // claim, a presentation definition or a definition id.
    submission.setDefinitionId(getPresentationDefinition(presentationRequest)
        .map(PresentationDefinition::getId)
        .orElseGet(() -> UUID.randomUUID().toString()));
    submission.setDescriptorMap(createDescriptorMap(inputDescriptorIndexMap));

    idToken.setPresentationSubmission(submission);

    return idToken;
  }

  /**
   * Requires a non-null request, whose client id becomes the audience. The subject is the DID
   * string and the issuer is a fixed self-issued URL, and a not-before of 0 minutes back equals
   * the issued-at time.
   */
  public JsonWebSignature createIdTokenJwt(DID did, IDToken idToken,
      VerifiablePresentationRequest presentationRequest) {
    JwtClaims idToken1 = new JwtClaims();
    idToken1.setJwtId(UUID.randomUUID().toString());
    idToken1.setSubject(did.toDidString());
    idToken1.setAudience(presentationRequest.getClientId());
    idToken1.setIssuer("https://self-issued.me/v2/openid-vc");
    idToken1.setIssuedAtToNow();
    idToken1.setNotBeforeMinutesInThePast(0);
    idToken1.setExpirationTimeMinutesInTheFuture(DEFAULT_ID_TOKEN_DURATION_MINUTES);
    idToken1.setClaim("nonce", presentationRequest.getNonce());
    idToken1.setClaim(
        "_vp_token",
        new JwtClaimObjectWrapper<>(idToken)
    );

    return createJws(did, idToken1.toJson());
  }

  /**
   * Each credential contributes only its JWT string, in list order; context and type are
   * single-entry lists.
   */
  public VerifiablePresentation createVerifiablePresentation(List<VerifiableCredential> credentials) {
    VerifiablePresentation presentation = new VerifiablePresentation();
    presentation.setContext(Collections.singletonList(CONTEXT_W3C_CREDENTIALS_URL));
    presentation.setType(Collections.singletonList(TYPE_W3C_VERIFIABLE_PRESENTATION));
    presentation
        .setVerifiableCredential(credentials.stream().map(VerifiableCredential::getJwt).toList());

    return presentation;
  }

  public JsonWebSignature createVpTokenJwt(DID did, VerifiablePresentation vp,
      VerifiablePresentationRequest presentationRequest) {
    // Unlike the ID token, this token carries the DID as issuer and sets no subject or JWT id.
    JwtClaims vpToken = new JwtClaims();
    vpToken.setAudience(presentationRequest.getClientId());
    vpToken.setIssuer(did.toDidString());
    vpToken.setIssuedAtToNow();
    vpToken.setNotBeforeMinutesInThePast(0);
    vpToken.setExpirationTimeMinutesInTheFuture(DEFAULT_VP_TOKEN_DURATION_MINUTES);
    vpToken.setClaim("nonce", presentationRequest.getNonce());
    vpToken.setClaim(
        "vp",
        new JwtClaimObjectWrapper<>(vp)
    );

    return createJws(did, vpToken.toJson());
  }

  public Optional<PresentationDefinition> getPresentationDefinition(
      VerifiablePresentationRequest presentationRequest) {
    // Each step turns a null result into empty, so a missing level at any point yields
    // Optional.empty rather than an exception.
    return Optional.ofNullable(presentationRequest)
        .map(VerifiablePresentationRequest::getClaims)
        .map(Claims::getVpToken)
        .map(VpTokenClaim::getPresentationDefinition);
  }
}
