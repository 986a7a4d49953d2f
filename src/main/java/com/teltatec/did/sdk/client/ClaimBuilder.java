package com.teltatec.did.sdk.client;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.claim.ClaimGenerator;
import com.teltatec.did.sdk.claim.ClaimVerifier;
import com.teltatec.did.sdk.client.message.ClaimMessage;
import com.teltatec.did.sdk.client.service.model.ApplicationInstance;
import com.teltatec.did.sdk.client.service.model.Challenge;
import com.teltatec.did.sdk.client.service.model.Mail;
import com.teltatec.did.sdk.exception.ClaimGenerationException;
import com.teltatec.did.sdk.jose.JwksKeyUtil;
import com.teltatec.did.sdk.types.Claim;
import com.teltatec.did.sdk.types.ClaimRegistration;
import com.teltatec.did.sdk.types.Credential;
import com.teltatec.did.sdk.types.PingData;
import com.teltatec.did.sdk.types.SaltedData;
import com.teltatec.did.sdk.types.VerifiableCredential;
import com.teltatec.did.sdk.util.JwtClaimObjectWrapper;
import com.teltatec.did.sdk.w3c.did.DID;
import com.teltatec.did.sdk.w3c.did.DidSupport;
import com.teltatec.did.sdk.w3c.verifiableCredential.VerifiableCredentialGenerator;

import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.PublicJsonWebKey;

/**
 * Generates a new Claim from subject or on behalf of subject.
 */
@SuppressWarnings({"unused", "UnusedReturnValue", "WeakerAccess"})
@Instrumented
public final class ClaimBuilder {

  private final Map<String, Object> otherFormats = new HashMap<>();
  private String cardImage;
  private Challenge challenge;
  private Map<String, ?> data;
  private Instant expiresAt;
  private DID issuerDid;
  private Consumer<Mail> mailCallback;
  private String message;
  private PingData pingData;
  private Claim referenceClaim;
  private DID subjectDid;
  private UUID subjectId;
  private ValueToStringAdapter valueToStringAdapter = ValueToStringAdapter.DEFAULT;

  private List<String> verifiableCredentialContext;
  private List<String> verifiableCredentialType;

  private final DistributedIdClient distributedIdClient;
  private final JwksKeyUtil jwksKeyUtil;
  private final ApplicationInstance applicationInstance;
  private final ClaimGenerator claimGenerator;
  private final ClaimVerifier claimVerifier;
  private final IdRegistrationClient idRegistrationClient;
  private final DidSupport didSupport;
  private final VerifiableCredentialGenerator verifiableCredentialGenerator;
  private final List<ClaimFormat> claimFormats;
  private String didMethod;

  // Collaborators are read once from the client. claimFormats must be non-null and non-empty, and
  // the DID method defaults to "ion".
  ClaimBuilder(DistributedIdClient distributedIdClient, ClaimFormat[] claimFormats) {
    this.distributedIdClient = distributedIdClient;
    jwksKeyUtil = distributedIdClient.getJwksKeyUtil();
    applicationInstance = distributedIdClient.getApplicationInstance();
    claimGenerator = distributedIdClient.getClaimGenerator();
    claimVerifier = distributedIdClient.getClaimVerifier();
    idRegistrationClient = distributedIdClient.getIdRegistrationClient();
    didSupport = distributedIdClient.getDidSupport();
    verifiableCredentialGenerator = distributedIdClient.getVerifiableCredentialGenerator();
    Objects.requireNonNull(claimFormats, "ClaimFormats is required");
    if (claimFormats.length == 0) {
      throw new IllegalArgumentException("ClaimFormats cannot be empty");
    }
    // Arrays.asList is backed by the caller's array, so later changes to that array show up here.
    this.claimFormats = Arrays.asList(claimFormats);
    didMethod = "ion";
  }

  // Steps run in order: the native claim is created, other formats are attached, then registration
  // assigns the ID. Signing uses the application instance's key, not the subject's.
  private Claim createClaim(JsonWebKeySet subjectJwks) {
    PublicJsonWebKey jwk = jwksKeyUtil.getSigningKey(applicationInstance.getJwks());

    Map<String, String> nativeClaimData;
    if (claimFormats.contains(ClaimFormat.NATIVE)) {
      // An entry with a null data value is left out: ClaimGenerator salts and signs every value,
      // so a null one would fail there.
      nativeClaimData = data.entrySet()
              .stream()
              .filter(val -> val.getValue() != null)
              .collect(Collectors.toMap(Map.Entry::getKey, val -> valueToString(val.getValue())));
    } else{
      // Empty claim data when the native format is not requested
      nativeClaimData = new HashMap<>();
    }

    Claim claim = claimGenerator
        .create(applicationInstance.getId(), subjectId, nativeClaimData, jwk);

    // The credential is built from data whether or not NATIVE is also requested.
    if (claimFormats.contains(ClaimFormat.W3C_VC)) {
        VerifiableCredential vc = createVerifiableCredential(subjectJwks);
        String verifiableCredentialJwt = vc.getJwt();
        otherFormats.put("jwt_vc", verifiableCredentialJwt);
    }

    if (cardImage != null) {
      otherFormats.put("CardImage", cardImage);
    }
    if (pingData != null) {
      otherFormats.put("ping", pingData);
    }
    // The builder's own map is attached. It therefore includes entries from addOtherFormat, and
    // any "jwt_vc", "CardImage" or "ping" key set there is replaced by the values above.
    claim.setOtherFormats(otherFormats);
    // Registration runs after the other formats are set, so the claim is complete when it is
    // registered.
    registerClaim(subjectJwks, jwk, claim);
    return claim;
  }

  // Any DID the caller did not set is created from subjectId and the subject keys, or from the
  // application instance ID and keys, using didMethod. The result is kept in the field.
  private VerifiableCredential createVerifiableCredential(JsonWebKeySet subjectJwks){

      // Create DIDs if they weren't explicitly provided by the caller
      if (subjectDid == null) {
          subjectDid = didSupport.createDID(didMethod, subjectId, subjectJwks);
      }
      if (issuerDid == null) {
          issuerDid = didSupport.createDID(didMethod, applicationInstance.getId(), applicationInstance.getJwks());
      }

      //Convert data.entrySet() values from ? extends Object to Object
      Map<String,Object> verifiableCredentialObjectClaimData = new HashMap<String,Object>(data);

      Credential credential = verifiableCredentialGenerator.createCredential(
              issuerDid, subjectDid, verifiableCredentialType, verifiableCredentialContext, verifiableCredentialObjectClaimData, pingData, expiresAt);

      return verifiableCredentialGenerator.createVerifiableCredential(issuerDid, credential);
  }

  private void registerClaim(JsonWebKeySet subjectJwks, PublicJsonWebKey jwk, Claim claim) {
    if (referenceClaim != null) {
      // The reference claim is only validated if one was provided.
      UUID referenceIssuerId = UUID.fromString(referenceClaim.getIssuer().getData());
      UUID referenceSubjectId = UUID.fromString(referenceClaim.getHolder().getData());

      // The subjectId is the ID of whose Claim we're endorsing.
      // The subjectId should match referenceSubjectId.
      if (!referenceSubjectId.equals(subjectId)) {
        throw new ClaimGenerationException(String
            .format("Reference claim belongs to %s rather than subject %s", referenceSubjectId,
                subjectId));
      }

      // The issuerId is the ID of who is issuing the endorsement.
      // If this endorsement is self-issued, we don't need to re-fetch JWKS.
      JsonWebKeySet referenceIssuerJwks =
          !referenceIssuerId.equals(subjectId)
              ? distributedIdClient.getKeys(referenceIssuerId) :
              subjectJwks;

      // Verify that reference Claim attribution is correct.
      claimVerifier.verify(referenceClaim, referenceIssuerJwks);

      // Calculate expected reference data of referenced endorsement/Claim.
      claim.setReferenceClaimId(SaltedData.createWithData(referenceClaim.getId().toString()));
    }

    // The expiration signature is set before the registration is built from the claim.
    if (expiresAt != null) {
      claim.setIdExpiries(Collections
          .singletonList(claimGenerator.createExpirationSignature(claim, jwk, expiresAt)));
    }

    ClaimRegistration claimRegistration = claimGenerator.createClaimRegistration(claim, jwk);
    claimRegistration = idRegistrationClient.createClaim(claimRegistration);
    // The claim has no ID or partition until registration returns, so a failed registration leaves
    // them unset.
    claim.setId(claimRegistration.getTransactionId());
    claim.setPartitionId(claimRegistration.getPartitionId());
  }

  private void sendClaimMessage(JsonWebKeySet subjectJwks, Claim claim) {
    // Send the claim to the holder in a message
    ClaimMessage claimMessage = new ClaimMessage();
    claimMessage.setMessage(message);
    claimMessage.setChallenge(challenge);
    claimMessage.setClaim(claim);
    // The message, challenge and claim are serialised together as one JSON payload of mail type
    // "claim".
    String claimData = DistributedIdClient.CLAIM_MESSAGE_JSON_ADAPTER.toJson(claimMessage);
    Mail mail = distributedIdClient.sendMail(subjectId, subjectJwks, "claim", claimData);

    if (mailCallback != null) {
      mailCallback.accept(mail);
    }
  }

  // Strings and null pass through unchanged. Other values go through the adapter, which by default
  // writes JSON.
  private String valueToString(Object value) {
    return value == null || value instanceof String ?
        (String) value : valueToStringAdapter.toString(value);
  }

  /**
   * Add any additional format.
   *
   * @param formatKey     format identifier.
   * @param formatContent additional format.
   * @return add another format.
   */
  public ClaimBuilder addOtherFormat(String formatKey, Object formatContent) {
    otherFormats.put(formatKey, formatContent);
    return this;
  }

  /**
   * Build a new Claim.
   *
   * @return a new Claim.
   */
  public Claim build() {
    // Both are checked before any network call. Without data, createClaim would fail partway
    // through.
    Objects.requireNonNull(subjectId, "subjectId required");
    Objects.requireNonNull(data, "data required");
    // The subject keys are fetched once and reused for the DID, the reference check and the mail.
    JsonWebKeySet subjectJwks = distributedIdClient.getKeys(subjectId);
    Claim claim = createClaim(subjectJwks);
    // No mail is sent when the subject is the application instance itself.
    if (!subjectId.equals(applicationInstance.getId())) {
      sendClaimMessage(subjectJwks, claim);
    }
    return claim;
  }

  /**
   * The image URL of the claim.
   *
   * @param cardImage URI of the image.
   * @return this.
   */
  public ClaimBuilder setCardImage(String cardImage) {
    this.cardImage = cardImage;
    return this;
  }

  /**
   * Set the challenge of the {@link ClaimMessage}.
   *
   * @param challenge The new Claim challenge data
   * @return this.
   */
  public ClaimBuilder setChallenge(Challenge challenge) {
    this.challenge = challenge;
    return this;
  }

  /**
   * Data associated with claim. It is the source of other claim representations, such as Verifiable
   * Credential.
   *
   * @param data data of the claim.
   * @return this.
   */
  public ClaimBuilder setData(Map<String, ?> data) {
    Objects.requireNonNull(data);
    this.data = data;
    return this;
  }

  /**
   * Set subject's DID method.
   *
   * @param method The subject's DID method.
   * @return this.
   */
  public ClaimBuilder setDidMethod(String method) {
    didMethod = method;
    return this;
  }

  /**
   * Set the time at which the claim expires permanently.
   *
   * @param expiresAt Time of claim expiration.
   * @return this.
   */
  public ClaimBuilder setExpiresAt(Instant expiresAt) {
    this.expiresAt = expiresAt;
    return this;
  }

  /**
   * Set issuer's DID. Not required, as the issuer and subject DIDs can be derived from the
   * characteristics of the {@link DistributedIdClient} and {@link ClaimBuilder}
   *
   * @param issuerDid The issuer DID
   * @return this.
   */
  public ClaimBuilder setIssuerDid(DID issuerDid) {
    this.issuerDid = issuerDid;
    return this;
  }

  /**
   * Set a callback to receive the mail sent.
   *
   * @param callback to receive the mail
   * @return this.
   */
  public ClaimBuilder setMailCallback(Consumer<Mail> callback) {
    this.mailCallback = callback;
    return this;
  }

  /**
   * Set the message of the {@link ClaimMessage}.
   *
   * @param message The new Claim message text
   * @return this.
   */
  public ClaimBuilder setMessage(String message) {
    this.message = message;
    return this;
  }

  /**
   * Pingone data on the claim.
   *
   * @param pingData content of the PingData.
   * @return this.
   */
  public ClaimBuilder setPingData(PingData pingData) {
    this.pingData = pingData;
    return this;
  }

  /**
   * Reference to an endorsement that was included with the Claim.
   *
   * @param referenceClaim Endorsement to be cited.
   * @return this.
   */
  public ClaimBuilder setReferenceClaim(Claim referenceClaim) {
    this.referenceClaim = referenceClaim;
    return this;
  }

  /**
   * Set subject's DID. Not required, as the issuer and subject DIDs can be derived from the
   * characteristics of the {@link DistributedIdClient} and {@link ClaimBuilder}
   *
   * @param subjectDid The subject DID
   * @return this.
   */
  public ClaimBuilder setSubjectDid(DID subjectDid) {
    this.subjectDid = subjectDid;
    return this;
  }

  /**
   * Subject of the claim. Other identity claims about the subject will use the same ID (Note: this
   * is the holder id).
   *
   * @param subjectId ID of the Subject of the Claim
   * @return this.
   */
  public ClaimBuilder setSubjectId(UUID subjectId) {
    this.subjectId = Objects.requireNonNull(subjectId);
    return this;
  }

  /**
   * Set a value adapter that is used to convert claimed data to string representation.
   * An example of use is for JSON adapter where it may be use. Another use case would be for
   * when some data type cannot be supported and would require parsing as a string (UUID, Date).
   *
   * @param valueToStringAdapter adapter to converts claimed data value to string.
   * @return this.
   */
  public ClaimBuilder setValueToStringAdapter(ValueToStringAdapter valueToStringAdapter) {
    this.valueToStringAdapter = Objects.requireNonNull(valueToStringAdapter);
    return this;
  }

  /**
   * Set a list of context entries, not including W3 Verifiable Credential context, to the
   * Verifiable Credential's context member.
   *
   * @param context The values to add to the Verifiable Credential's context member.
   * @return this
   */
  public ClaimBuilder setVerifiableCredentialContext(String... context) {
    // An empty argument list is allowed, but a null array is rejected.
    this.verifiableCredentialContext = Arrays.asList(Objects.requireNonNull(context));
    return this;
  }

  /**
   * Set a list of types, not including VerifiableCredential, to the Verifiable Credential's type
   * member.
   *
   * @param type The types to add to the Verifiable Credential's type member.
   * @return this
   */
  public ClaimBuilder setVerifiableCredentialType(String... type) {
    this.verifiableCredentialType = Arrays.asList(Objects.requireNonNull(type));
    return this;
  }

  @FunctionalInterface
  @Instrumented
  public interface ValueToStringAdapter {

    String toString(Object value);

    /**
     * The default adapter renders non-string values as JSON text.
     */
    ValueToStringAdapter DEFAULT = JwtClaimObjectWrapper::toJsonString;

  }

}
