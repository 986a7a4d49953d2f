/*
 * Sends and receives messages between application instances through a routing service, and
 * creates, verifies and expires claims recorded with a registration service. Outgoing messages go
 * through sendMail, which wraps a type, version 2.0 and a JSON payload in a nested JWT built with
 * this instance's keys and the receiver's keys. Incoming mail flows from processMessages or
 * processMessage into processSingleMessage. That method unwraps the JWT with the sender's keys,
 * parses the payload by type, checks any claims inside and passes the result and collected errors
 * to a MessageHandler, then deletes the mail. Key lookup goes through getKeys, which answers this
 * instance's own ID from the local key set and asks the routing service for any other ID. The
 * nested Builder wires default collaborators and HTTP clients, and a handler must be present
 * before the no-argument processing methods are called.
 */
package com.teltatec.did.sdk.client;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.auth.AuthTokenGenerator;
import com.teltatec.did.sdk.claim.ClaimGenerator;
import com.teltatec.did.sdk.claim.ClaimVerifier;
import com.teltatec.did.sdk.client.appevent.AppEventFactory;
import com.teltatec.did.sdk.client.message.ClaimMessage;
import com.teltatec.did.sdk.client.message.ExpireClaimMessage;
import com.teltatec.did.sdk.client.message.RequestShareMessage;
import com.teltatec.did.sdk.client.message.SecureMessage;
import com.teltatec.did.sdk.client.message.ShareDataMessage;
import com.teltatec.did.sdk.client.service.model.AppEvent;
import com.teltatec.did.sdk.client.service.model.ApplicationInstance;
import com.teltatec.did.sdk.client.service.model.Challenge;
import com.teltatec.did.sdk.client.service.model.Mail;
import com.teltatec.did.sdk.exception.ClaimHolderMismatchException;
import com.teltatec.did.sdk.exception.ClaimIssuerMismatchException;
import com.teltatec.did.sdk.exception.ClaimRegistrationNotFoundException;
import com.teltatec.did.sdk.exception.ClaimVerificationException;
import com.teltatec.did.sdk.exception.DataFormatException;
import com.teltatec.did.sdk.exception.DidException;
import com.teltatec.did.sdk.exception.InvalidUrlException;
import com.teltatec.did.sdk.exception.UnknownTypeMessageProcessingError;
import com.teltatec.did.sdk.jose.JwksKeyUtil;
import com.teltatec.did.sdk.jose.NestedJwtConsumer;
import com.teltatec.did.sdk.jose.NestedJwtGenerator;
import com.teltatec.did.sdk.json.JsonUtil;
import com.teltatec.did.sdk.share.ShareListCompressor;
import com.teltatec.did.sdk.share.ShareListUncompressor;
import com.teltatec.did.sdk.types.Claim;
import com.teltatec.did.sdk.types.ClaimReference;
import com.teltatec.did.sdk.types.ClaimRegistration;
import com.teltatec.did.sdk.types.CompressedShareList;
import com.teltatec.did.sdk.types.ExpirationSignature;
import com.teltatec.did.sdk.types.Request;
import com.teltatec.did.sdk.types.Share;
import com.teltatec.did.sdk.util.UrlUtil;
import com.teltatec.did.sdk.w3c.did.DidSupport;
import com.teltatec.did.sdk.w3c.verifiableCredential.VerifiableCredentialGenerator;
import com.squareup.moshi.JsonAdapter;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;

import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.PublicJsonWebKey;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.lang.JoseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Instrumented
public class DistributedIdClient {

	private static final Logger logger = LoggerFactory.getLogger(DistributedIdClient.class);
	/**
	 * Moshi adapters, one per message type and shared by all instances; each serialises the
	 * payload of outgoing mail and parses the payload of incoming mail of the matching type.
	 */
	private static final JsonAdapter<ShareDataMessage> SHARE_DATA_MESSAGE_JSON_ADAPTER = JsonUtil.simple().adapter(ShareDataMessage.class);
	private static final JsonAdapter<RequestShareMessage> REQUEST_SHARE_MESSAGE_JSON_ADAPTER = JsonUtil.simple().adapter(RequestShareMessage.class);
	/**
	 * Package-private, unlike the other adapters, so classes in the same package can serialise
	 * claim messages as well.
	 */
	static final JsonAdapter<ClaimMessage> CLAIM_MESSAGE_JSON_ADAPTER = JsonUtil.simple().adapter(ClaimMessage.class);
	private static final JsonAdapter<ExpireClaimMessage> EXPIRE_CLAIM_MESSAGE_JSON_ADAPTER = JsonUtil.simple().adapter(ExpireClaimMessage.class);
	private static final JsonAdapter<SecureMessage> SECURE_MESSAGE_JSON_ADAPTER = JsonUtil.simple().adapter(SecureMessage.class);

	/**
	 * Compressor and uncompressor are paired: shareData splits a share list into data and
	 * dictionary, and handleShare rebuilds it from the same two fields on the receiving side.
	 */
	private final ShareListCompressor shareListCompressor = new ShareListCompressor();
	private final ShareListUncompressor shareListUncompressor = new ShareListUncompressor();
	private final JwksKeyUtil jwksKeyUtil = new JwksKeyUtil();

	/**
	 * Its ID identifies this instance as sender and receiver, and its key set builds outgoing
	 * mail, unwraps incoming mail and answers key lookups for its own ID. The reference is final,
	 * but updateApplicationInstance changes its contents.
	 */
	private final ApplicationInstance		applicationInstance;
	/**
	 * Prefix that marks a URL as a direct request link in readRequestIdFromUrl.
	 */
	private final String					baseUrl;
	private final IdRoutingClient			idRoutingClient;
	private final IdRegistrationClient		idRegistrationClient;
	private final ClaimGenerator			claimGenerator;
	private final ClaimVerifier				claimVerifier;
	private final NestedJwtGenerator 		nestedJwtGenerator;
	private final NestedJwtConsumer			nestedJwtConsumer;
	private final VerifiableCredentialGenerator verifiableCredentialGenerator;
	private final DidSupport didSupport;
	private final AppEventFactory			appEventFactory;

	/**
	 * Mutable so they can be set after construction; processMessage, processMessages and
	 * processUrl without a handler argument throw IllegalStateException while the matching field
	 * is null.
	 */
	private MessageHandler		defaultMessageHandler;
	private LinkHandler			linkHandler;

	/**
	 * Returns the failure of one check instead of throwing it. DidException must be unchecked,
	 * since a Runnable cannot throw checked exceptions, so it is caught first and kept as is; any
	 * other runtime exception is wrapped in a new DidException so callers see a single type.
	 */
	private Optional<DidException> captureException(Runnable throwingOperation) {
		try {
			throwingOperation.run();
		} catch (DidException e) {
			return Optional.of(e);
		} catch (RuntimeException e) {
			return Optional.of(new DidException(e));
		}

		return Optional.empty();
	}

	/**
	 * Runs every operation in order, even after one fails, and keeps the failures in that order;
	 * an empty list means all checks passed. For example, an issuer mismatch, a passing holder
	 * check and a failed verification yield two entries.
	 */
	private List<DidException> captureExceptions(Runnable... throwingOperations) {
		List<DidException> did = new ArrayList<>();
		Arrays.stream(throwingOperations).forEach(t -> captureException(t).ifPresent(did::add));
		return did;
	}

	/**
	 * Compares the holder recorded in the claim, parsed as a UUID, with the expected ID. A holder
	 * string that is not a UUID makes UUID.fromString throw IllegalArgumentException, which
	 * captureException wraps like any other failure.
	 */
	private void checkForHolderMismatch(UUID senderId, ClaimReference claimReference) {
		UUID intendedReceiver = UUID.fromString(claimReference.getHolder().getData());
		if (!intendedReceiver.equals(senderId)) {
			throw new ClaimHolderMismatchException(senderId, intendedReceiver);
		}
	}

	/**
	 * Same rule applied to the issuer: the claim must name the given ID as the party that issued
	 * it.
	 */
	private void checkForIssuerMismatch(UUID senderId, ClaimReference claimReference) {
		UUID intendedIssuer = UUID.fromString(claimReference.getIssuer().getData());
		if (!intendedIssuer.equals(senderId)) {
			throw new ClaimIssuerMismatchException(senderId, intendedIssuer);
		}
	}

	/**
	 * Verification resolves the keys of the issuer named in the claim, not of the mail sender; the
	 * issuer checks in the handlers tie the two together.
	 */
	private JsonWebKeySet getIssuerKeys(ClaimReference claimReference) {
		return getKeys(UUID.fromString(claimReference.getIssuer().getData()));
	}

	/**
	 * Keys for this instance's own ID come from the local key set without a network call, so mail
	 * to oneself and self-issued claims still resolve; any other ID is looked up through the
	 * routing client, which may return empty.
	 */
	private Optional<JsonWebKeySet> getOptionalKeys(UUID applicationInstanceId) {
		if (applicationInstanceId.equals(applicationInstance.getId())) {
			return Optional.of(applicationInstance.getJwks());
		} else {
			return idRoutingClient.getKeys(applicationInstanceId);
		}
	}

	/**
	 * A received claim must be issued by the sender, held by this instance and match its
	 * registration. All three checks run, and their failures go to the handler with the claim
	 * instead of being thrown, so the handler decides whether to accept it.
	 */
	private void handleClaim(UUID senderId, ClaimMessage message, MessageHandler messageHandler) {
		List<DidException> did = captureExceptions(
				() -> checkForIssuerMismatch(senderId, message.getClaim()),
				() -> checkForHolderMismatch(applicationInstance.getId(), message.getClaim()),
				() -> verifyClaim(message.getClaim()));

		messageHandler.handleClaim(senderId, message.getMessage(), message.getChallenge(), message.getClaim(), did);
	}

	/**
	 * An expiry notice needs the sender to be the issuer and the reference to verify against the
	 * issuer's keys; there is no holder check and no registration lookup.
	 */
	private void handleExpireClaim(UUID senderId, ExpireClaimMessage expireClaimMessage, MessageHandler messageHandler) {
		List<DidException> did = captureExceptions(
				() -> checkForIssuerMismatch(senderId, expireClaimMessage.getClaim()),
				() -> verifyClaimReference(expireClaimMessage.getClaim()));

		messageHandler.handleExpiredClaim(senderId, expireClaimMessage.getMessage(), expireClaimMessage.getChallenge(), expireClaimMessage.getClaim(), did);
	}

	/**
	 * Share requests carry no claims, so they reach the handler without any checks.
	 */
	private void handleRequestShare(UUID senderId, RequestShareMessage message, MessageHandler messageHandler) {
		messageHandler.handleShareRequest(senderId, message.getMessage(), message.getChallenge(), message.getRequestedKeys());
	}

	/**
	 * Like share requests, secure messages are handed over without checks.
	 */
	private void handleSecureMessage(UUID senderId, SecureMessage message, MessageHandler messageHandler) {
		messageHandler.handleSecureMessage(senderId, message.getMessage(), message.getChallenge());
	}

	/**
	 * Rebuilds the compressed list from the message's data and dictionary, then checks each share:
	 * the sender must hold the shared claim and the claim must verify. Failures from all shares
	 * are merged into one flat list, so an entry is not tied to a share index; a malformed list
	 * makes uncompress fail before any check runs.
	 */
	private void handleShare(UUID senderId, ShareDataMessage message, MessageHandler messageHandler) throws DataFormatException {
		CompressedShareList list = new CompressedShareList();
		list.setData(message.getData());
		list.setDictionary(message.getDictionary());
		List<Share> dataList = shareListUncompressor.uncompress(list);
		List<DidException> did = new ArrayList<>();
		dataList.forEach(share -> did.addAll(captureExceptions(
				() -> checkForHolderMismatch(senderId, share.getClaim()),
				() -> verifyClaim(share.getClaim()))));

		messageHandler.handleShare(senderId, message.getMessage(), message.getChallenge(), dataList, did);
	}

	/**
	 * Shared by both createRequest overloads, which differ only in whether a callback URL reaches
	 * the routing client.
	 */
	private Request prepareRequest(Map<String, Object> data, String registeredApp, Instant expires) {
		Request request = new Request();
		request.setRegisteredApp(registeredApp);
		request.setExpiresAt(expires);
		request.setDetails(data);
		return request;
	}

	private void processSingleMessage(MessageHandler messageHandler, Mail mail) {
		boolean failed = false;
		try {
			String nestedJwt = mail.getContent();
			// The sender ID is read before the JWT is checked because it selects the keys used to
			// check it.
			UUID senderId = nestedJwtConsumer.getIssuerId(nestedJwt);
			JsonWebKeySet senderKeys = getKeys(senderId);
			// Unwraps with the sender's keys and this instance's own key set; a failure here, or a
			// sender whose keys cannot be found, ends in the catch blocks.
			JwtClaims claims = nestedJwtConsumer.readJwtClaims(nestedJwt, senderKeys, applicationInstance.getJwks());
			String type = claims.getStringClaimValue("type");
			String version = claims.getStringClaimValue("version");

			// Only version 2.0 is accepted, the value sendMail writes, so any other value is
			// reported as a DataFormatException.
			if (!"2.0".equals(version)) {
				throw new DataFormatException("Expected message version '2.0' but was " + version);
			}

			String payload = claims.getStringClaimValue("payload");

			// A missing type claim leaves type null, and switching on a null string throws
			// NullPointerException, which the generic catch wraps in a DidException. Payloads that
			// parse to JSON null fail at requireNonNull the same way.
			switch(type) {
				case "share":
					handleShare(senderId, Objects.requireNonNull(SHARE_DATA_MESSAGE_JSON_ADAPTER.fromJson(payload)), messageHandler);
					break;

				case "claim":
					handleClaim(senderId, Objects.requireNonNull(CLAIM_MESSAGE_JSON_ADAPTER.fromJson(payload)), messageHandler);
					break;

				case "expire_claim":
					handleExpireClaim(senderId, Objects.requireNonNull(EXPIRE_CLAIM_MESSAGE_JSON_ADAPTER.fromJson(payload)), messageHandler);
					break;

				case "request_share":
					handleRequestShare(senderId, Objects.requireNonNull(REQUEST_SHARE_MESSAGE_JSON_ADAPTER.fromJson(payload)), messageHandler);
					break;

				case "secure_message":
					handleSecureMessage(senderId, Objects.requireNonNull(SECURE_MESSAGE_JSON_ADAPTER.fromJson(payload)), messageHandler);
					break;

				default:
					// An unknown type is reported to the handler without setting failed, so the
					// mail is still deleted and recorded as received.
					messageHandler.handleException(new UnknownTypeMessageProcessingError(type));
			}
		} catch (DidException e) {
			// Both catch blocks report the error to the handler and record a MAIL_ERROR event;
			// setting failed stops the finally block from also recording MAIL_RECEIVED.
			logger.error("Failed to process message {}", mail, e);
			messageHandler.handleException(e);
			failed = true;
			sendMailCompletedAppEvent(mail, "MAIL_ERROR");
			return;
		} catch (Exception e) {
			logger.error("Failed to process message {}", mail, e);
			messageHandler.handleException(new DidException(e));
			failed = true;
			sendMailCompletedAppEvent(mail, "MAIL_ERROR");
			return;
		} finally {
			// Runs on success and after a catch block returns, so a mail is removed from the
			// routing service whether or not it was processed.
			idRoutingClient.deleteMail(mail.getId());
			if (!failed) {
				sendMailCompletedAppEvent(mail, "MAIL_RECEIVED");
			}
		}
	}

	/**
	 * Direct links start with baseUrl and carry the ID after the requests path: with a base ending
	 * in v1/, base plus distributedid/requests/ plus a UUID splits into two parts and the last one
	 * parses. Any other URL is treated as a wrapper whose query parameter u holds the real link,
	 * followed recursively until a direct link is found or no such parameter exists.
	 */
	private Optional<UUID> readRequestIdFromUrl(String url) throws InvalidUrlException {
		if (url.startsWith(baseUrl)) {
			String[] urlParts = url.split("/distributedid/requests/");
			try {
				// When the path marker is absent, split returns the whole URL as its only part,
				// which fails to parse and yields empty.
				return Optional.ofNullable(UUID.fromString(urlParts[urlParts.length - 1]));
			} catch (RuntimeException e) {
				logger.warn("Unable to parse request ID from URL: {}", url);
				return Optional.empty();
			}
		}

		String linkUrl = UrlUtil.getSingleQueryParameterValue(url, "u");
		return linkUrl != null && !linkUrl.isEmpty() ? readRequestIdFromUrl(linkUrl) : Optional.empty();
	}

	/**
	 * Delivery is best effort: any failure is logged and swallowed, so reporting an event never
	 * interrupts mail processing.
	 */
	private void sendAppEvent(AppEvent event) {
		try {
			idRoutingClient.sendAppEvent(applicationInstance, event);
		} catch(Exception e) {
			logger.error("Error sending app event", e);
		}
	}

	/**
	 * Called from expireClaim only after the registration service has accepted the expiry, so the
	 * holder hears of a change that is already recorded.
	 */
	private void sendExpireClaimMessage(UUID receiverId, String message, Challenge challenge, ClaimReference claim) {
		ExpireClaimMessage expireClaimMessage = new ExpireClaimMessage();
		expireClaimMessage.setMessage(message);
		expireClaimMessage.setChallenge(challenge);
		expireClaimMessage.setClaim(claim);
		sendMail(receiverId, "expire_claim", EXPIRE_CLAIM_MESSAGE_JSON_ADAPTER.toJson(expireClaimMessage));
	}

	private Mail sendMail(UUID receiverId, String type, String payload) {
		// Resolves the receiver's keys first; an unknown receiver fails with DidException before
		// anything is built or sent.
		JsonWebKeySet receiverKeys = getKeys(receiverId);
		return sendMail(receiverId, receiverKeys, type, payload);
	}

	private void sendMailCompletedAppEvent(Mail mail, String action) {
		// App events are optional: without a factory from the builder, mail outcomes are not
		// reported.
		if (appEventFactory != null) {
			sendAppEvent(appEventFactory.createMailActionEvent(mail.getId(), action));
		}
	}

	/**
	 * Needs a registration found by partition and data hash; the claim, that registration and the
	 * issuer's keys then go to the claim verifier. A Claim is accepted by getIssuerKeys, so it is
	 * a kind of ClaimReference.
	 */
	private void verifyClaim(Claim claim) {
		if (claim == null) {
			throw new ClaimVerificationException("Claim is null");
		}

		ClaimRegistration registration = idRegistrationClient.getClaim(claim.getPartitionId(), claim.getDataHash());

		if (registration == null) {
			throw new ClaimRegistrationNotFoundException(claim.getId());
		}

		JsonWebKeySet issuerKeys = getIssuerKeys(claim);
		claimVerifier.verify(claim, registration, issuerKeys);
	}

	/**
	 * Checks only the reference against the issuer's keys, with no registration lookup.
	 */
	private void verifyClaimReference(ClaimReference claimReference) {
		if (claimReference == null) {
			throw new ClaimVerificationException("ClaimReference is null");
		}

		JsonWebKeySet issuerKeys = getIssuerKeys(claimReference);
		claimVerifier.verify(claimReference, issuerKeys);
	}

	@SuppressWarnings("unused")
	public Claim createClaim(UUID holderId, String message, Challenge challenge, Map<String, String> claimData) {
		// Delegates with no previous claim and no mail callback.
		return createClaim(holderId, message, challenge, claimData, null, null);
	}

	/**
	 * Use this method to create a new builder for creating a claim.
	 *
	 * @return a new claim builder
	 */

	public ClaimBuilder createClaimBuilder(ClaimFormat... claimFormats) {
		return new ClaimBuilder(this, claimFormats);
	}

	@SuppressWarnings("unused")
	public Claim createClaimForSelf(Map<String, String> claimData) {
		// A self claim uses this instance's ID as subject and only the native format; the data map
		// is copied first, so a null map throws NullPointerException.
		return createClaimBuilder(ClaimFormat.NATIVE).setSubjectId(applicationInstance.getId()).setData(new HashMap<>(claimData)).build();
	}

	/**
	 * @see IdRoutingClient#createRequest
	 */
	public Request createRequest(Map<String, Object> data, String registeredApp, Instant expires) {
		Request request = prepareRequest(data, registeredApp, expires);

		return idRoutingClient.createRequest(request);
	}

	@SuppressWarnings("unused")
	public Claim createVerifiableCredentialClaim(UUID holderId, String message, Challenge challenge, String verifiableCredentialType, Map<String, Object> data) {
		// Delegates without a mail callback.
		return createVerifiableCredentialClaim(holderId, message, challenge, verifiableCredentialType, data, null);
	}

	/**
	 * @see IdRoutingClient#deleteRequest
	 */
	public void deleteRequest(UUID id) {
		idRoutingClient.deleteRequest(id);
	}

	public ClaimReference expireClaim(ClaimReference claimId, String message, Challenge challenge) {
		// Expires immediately by passing the current time as the expiry.
		return expireClaim(claimId, message, challenge, Instant.now());
	}

	/**
	 * Package-private accessors like this let classes in the same package reach the client's
	 * collaborators without making them public.
	 */
	ApplicationInstance getApplicationInstance() {
		return applicationInstance;
	}

	ClaimGenerator getClaimGenerator() {
		return claimGenerator;
	}

	ClaimVerifier getClaimVerifier() {
		return claimVerifier;
	}

	DidSupport getDidSupport() {
		return didSupport;
	}

	IdRegistrationClient getIdRegistrationClient() {
		return idRegistrationClient;
	}

	JwksKeyUtil getJwksKeyUtil() {
		return jwksKeyUtil;
	}

	JsonWebKeySet getKeys(UUID applicationInstanceId) {
		// Turns a missing key set into a DidException naming the ID, so callers never get an empty
		// result.
		return getOptionalKeys(applicationInstanceId).orElseThrow(() -> new DidException("Could not get public keys for " + applicationInstanceId));
	}

	/**
	 * @see IdRoutingClient#getRequest
	 */
	public Request getRequest(UUID id) {
		return idRoutingClient.getRequest(id);
	}

	VerifiableCredentialGenerator getVerifiableCredentialGenerator() {
		return verifiableCredentialGenerator;
	}

	/**
	 * Processes a single message by ID with the default message handler.
	 *
	 * @param mailId UUID of mail to process
	 */
	public void processMessage(UUID mailId) {
		// Reads the field once so the null check and the call use the same handler even if
		// setMessageHandler runs in between.
		MessageHandler defaultMessageHandler = this.defaultMessageHandler;

		if (defaultMessageHandler == null) {
			throw new IllegalStateException("MessageHandler not configured");
		}

		processMessage(defaultMessageHandler, mailId);
	}

	/**
	 * Processes all pending messages with the default message handler.
	 */
	public void processMessages() {
		// Same single read of the handler field as in processMessage.
		MessageHandler defaultMessageHandler = this.defaultMessageHandler;

		if (defaultMessageHandler == null) {
			throw new IllegalStateException("MessageHandler not configured");
		}

		processMessages(defaultMessageHandler);
	}

	public void processUrl(String encodedUrl) throws InvalidUrlException {
		if (encodedUrl == null || encodedUrl.isEmpty()) {
			throw new InvalidUrlException("URL must not be null or empty");
		}

		if (linkHandler == null) {
			throw new IllegalStateException("LinkHandler not configured");
		}

		// When no request ID is found the URL is ignored without error; a found ID is fetched from
		// the routing service and passed to the link handler.
		Optional<UUID> requestIdOptional = readRequestIdFromUrl(encodedUrl);

		if (requestIdOptional.isPresent()) {
			Request request = idRoutingClient.getRequest(requestIdOptional.get());
			linkHandler.handleRequest(request);
		}
	}

	/**
	 * @see ClaimGenerator#createExpirationSignature
	 * @see #sendExpireClaimMessage
	 */
	public ClaimReference expireClaim(ClaimReference claimId, String message, Challenge challenge, Instant expiry) {
		// Only the issuer may expire a claim: the reference's issuer string must equal this
		// instance's ID in UUID string form.
		if (!claimId.getIssuer().getData().equals(applicationInstance.getId().toString())) {
			throw new IllegalArgumentException("Cannot cancel claim created by another application instance");
		}

		// The expiry is signed with the signing key picked from this instance's key set, and the
		// registration service's returned registration supplies the new expiry values.
		PublicJsonWebKey signingKey = jwksKeyUtil.getSigningKey(applicationInstance.getJwks());

		ExpirationSignature signature = claimGenerator.createExpirationSignature(claimId, signingKey, expiry);

		ClaimRegistration claim = idRegistrationClient.expireClaim(claimId.getPartitionId(), claimId.getDataHash(), signature);

		UUID holderId = UUID.fromString(claimId.getHolder().getData());

		// The new reference built from the given one carries the updated expiries and is both
		// mailed to the holder and returned.
		ClaimReference expiredClaimReference = new ClaimReference(claimId);
		expiredClaimReference.setIdExpiries(claim.getIdExpiries());

		sendExpireClaimMessage(holderId, message, challenge, expiredClaimReference);

		return expiredClaimReference;
	}

	public void processMessage(MessageHandler messageHandler, UUID mailId) {
		// Fetches one mail by ID and handles it exactly like a mail from processMessages,
		// including deletion afterwards.
		Mail mail = idRoutingClient.getMail(mailId);
		processSingleMessage(messageHandler, mail);
	}

	public void processMessages(MessageHandler messageHandler) {
		// The stream is collected into a list first, then each mail is processed in list order;
		// processing failures are caught inside processSingleMessage, so the loop moves on to the
		// next mail.
		List<Mail> allMails = idRoutingClient.getAllMails().collect(java.util.stream.Collectors.toList());
		allMails.forEach(mail -> processSingleMessage(messageHandler, mail));
	}

	/**
	 * @see #createClaim(UUID, String, Challenge, Map, Claim, Consumer) for use cases
	 */
	public Claim createClaim(UUID holderId, String message, Challenge challenge, Map<String, String> claimData, Consumer<Mail> mailCallback) {
		return createClaim(holderId, message, challenge, claimData, null, mailCallback);
	}

	/**
	 * @see #createClaim(UUID, String, Challenge, Map, Claim, Consumer) for use cases
	 */
	public Claim createVerifiableCredentialClaim(UUID holderId, String message, Challenge challenge, String verifiableCredentialType, Map<String, Object> data, Consumer<Mail> mailCallback) {
		// Produces native and W3C verifiable credential formats; unlike createClaim, the data map
		// is passed to the builder without copying.
		return createClaimBuilder(ClaimFormat.NATIVE, ClaimFormat.W3C_VC)
				.setSubjectId(holderId)
				.setMessage(message)
				.setChallenge(challenge)
				.setVerifiableCredentialType(verifiableCredentialType)
				.setData(data)
				.setMailCallback(mailCallback)
				.build();
	}

	/**
	 * @see #createClaim(UUID, String, Challenge, Map, Claim, Consumer) for use cases
	 */
	public Claim createClaim(UUID holderId, String message, Challenge challenge, Map<String, String> claimData, Claim previousClaim) {
		return createClaim(holderId, message, challenge, claimData, previousClaim, null);
	}

	public Claim createClaim(UUID holderId, String message, Challenge challenge, Map<String, String> claimData, Claim previousClaim, Consumer<Mail> mailCallback) {
		// All createClaim overloads end here, the shorter ones passing null for previousClaim and
		// mailCallback; claimData is copied into a new HashMap, so a null map throws
		// NullPointerException.
		return createClaimBuilder(ClaimFormat.NATIVE)
				.setSubjectId(holderId)
				.setMessage(message)
				.setChallenge(challenge)
				.setReferenceClaim(previousClaim)
				.setMailCallback(mailCallback)
				.setData(new HashMap<>(claimData))
				.build();
	}

	/**
	 * @see IdRoutingClient#createRequest
	 */
	public Request createRequest(Map<String, Object> data, String registeredApp, Instant expires, String callbackUrl) {
		Request request = prepareRequest(data, registeredApp, expires);

		// Same request as the other overload, but the routing client also receives the callback
		// URL.
		return idRoutingClient.createRequest(callbackUrl, request);
	}

	/**
	 * @see NestedJwtGenerator#createNestedJwt
	 * @see IdRoutingClient#sendMail
	 */
	Mail sendMail(UUID receiverId, JsonWebKeySet receiverKeys, String type, String payload) {
		// These three claims are exactly what processSingleMessage reads back, so the version must
		// stay 2.0 for sender and receiver to agree.
		JwtClaims claims = new JwtClaims();
		claims.setStringClaim("type", type);
		claims.setStringClaim("version", "2.0");
		claims.setStringClaim("payload", payload);

		try {
			// Combines this instance's ID and key set with the receiver's ID and keys; a
			// JoseException while building is rethrown as DidException.
			String nestedJwt = nestedJwtGenerator.createNestedJwt(claims, applicationInstance.getId(), applicationInstance.getJwks(), receiverId, receiverKeys);
			return idRoutingClient.sendMail(receiverId, nestedJwt);
		} catch (JoseException e) {
			throw new DidException("Could not create JWT claims", e);
		}
	}

	/**
	 * @see IdRoutingClient#updateApplicationInstance
	 */
	public void updateApplicationInstance(ApplicationInstance applicationInstance) {
		// Copies the mutable settings into the held instance, so later mail and key lookups use
		// the new key set, then sends the given instance to the routing service. The ID is not
		// copied, so the held instance keeps its own.
		this.applicationInstance.setJwks(applicationInstance.getJwks());
		this.applicationInstance.setApplication(applicationInstance.getApplication());
		this.applicationInstance.setEnvironment(applicationInstance.getEnvironment());
		this.applicationInstance.setPushToken(applicationInstance.getPushToken());
		this.applicationInstance.setOsType(applicationInstance.getOsType());
		this.applicationInstance.setPushSandbox(applicationInstance.isPushSandbox());
		idRoutingClient.updateApplicationInstance(applicationInstance);
	}

	/**
	 * @deprecated Use {@link DistributedIdClient#updateApplicationInstance(ApplicationInstance)}
	 */
	@Deprecated
	public void updatePushToken(String newToken) {
		// Changes only the push token, then sends the whole held instance.
		applicationInstance.setPushToken(newToken);
		idRoutingClient.updateApplicationInstance(applicationInstance);
	}


	/**
	 * @see ClaimVerifier#verify
	 */
	public void verifyData(List<Share> shareData) {
		// Unlike handleShare, stops at the first failing share by letting its exception propagate.
		for (Share data : shareData) {
			verifyClaim(data.getClaim());
		}
	}


	/**
	 * @see ShareListCompressor#compress
	 * @see #sendMail
	 */
	public void shareData(UUID receiverId, String message, Challenge challenge, List<Share> shareData) {
		// The receiver's handleShare rebuilds the list from the same data and dictionary fields.
		CompressedShareList list = shareListCompressor.compress(shareData);

		ShareDataMessage shareDataMessage = new ShareDataMessage();
		shareDataMessage.setMessage(message);
		shareDataMessage.setChallenge(challenge);
		shareDataMessage.setData(list.getData());
		shareDataMessage.setDictionary(list.getDictionary());

		sendMail(receiverId, "share", SHARE_DATA_MESSAGE_JSON_ADAPTER.toJson(shareDataMessage));
	}

	/**
	 * @see #sendMail
	 */
	public void requestShare(UUID receiverId, String message, Challenge challenge, List<String> requestedKeys) {
		RequestShareMessage requestShareMessage = new RequestShareMessage();
		requestShareMessage.setMessage(message);
		requestShareMessage.setChallenge(challenge);
		requestShareMessage.setRequestedKeys(requestedKeys);
		// The receiver gets the requested keys through handleRequestShare with no claim checks.
		sendMail(receiverId, "request_share", REQUEST_SHARE_MESSAGE_JSON_ADAPTER.toJson(requestShareMessage));
	}

	/**
	 * @see #sendMail
	 */
	public void sendSecureMessage(UUID receiverId, String message, Challenge challenge) {
		SecureMessage secureMessage = new SecureMessage();
		secureMessage.setMessage(message);
		secureMessage.setChallenge(challenge);
		sendMail(receiverId, "secure_message", SECURE_MESSAGE_JSON_ADAPTER.toJson(secureMessage));
	}

	public void setLinkHandler(LinkHandler linkHandler) {
		// A null handler makes processUrl throw IllegalStateException.
		this.linkHandler = linkHandler;
	}

	public void setMessageHandler(MessageHandler messageHandler) {
		// A null handler makes the no-argument processing methods throw IllegalStateException.
		this.defaultMessageHandler = messageHandler;
	}

	/**
	 * Private, so instances come only from Builder, which requires an application instance and
	 * supplies routing and registration clients.
	 */
	private DistributedIdClient(ApplicationInstance applicationInstance,
								String baseUrl,
								IdRoutingClient idRoutingClient,
								IdRegistrationClient idRegistrationClient,
								ClaimGenerator claimGenerator,
								ClaimVerifier claimVerifier,
								NestedJwtGenerator nestedJwtGenerator,
								NestedJwtConsumer nestedJwtConsumer,
								VerifiableCredentialGenerator verifiableCredentialGenerator,
								DidSupport didSupport,
								AppEventFactory appEventFactory,
								MessageHandler defaultMessageHandler,
								LinkHandler linkHandler) {
		this.applicationInstance = applicationInstance;
		this.baseUrl = baseUrl;
		this.idRoutingClient = idRoutingClient;
		this.idRegistrationClient = idRegistrationClient;
		this.claimGenerator = claimGenerator;
		this.claimVerifier = claimVerifier;
		this.nestedJwtGenerator = nestedJwtGenerator;
		this.nestedJwtConsumer = nestedJwtConsumer;
		this.verifiableCredentialGenerator = verifiableCredentialGenerator;
		this.didSupport = didSupport;
		this.appEventFactory = appEventFactory;
		this.defaultMessageHandler = defaultMessageHandler;
		this.linkHandler = linkHandler;
	}

	@Instrumented
	public static class Builder {
		private AppEventFactory appEventFactory;
		private IdRegistrationClient idRegistrationClient;
		private IdRoutingClient idRoutingClient;
		private LinkHandler linkHandler;

		private String baseUrl = "https://api.pingone.com/v1/";
		private ClaimGenerator claimGenerator = new ClaimGenerator();
		private ClaimVerifier claimVerifier = new ClaimVerifier();
		private NestedJwtGenerator nestedJwtGenerator = new NestedJwtGenerator();
		private NestedJwtConsumer nestedJwtConsumer = new NestedJwtConsumer();
		private VerifiableCredentialGenerator verifiableCredentialGenerator = new VerifiableCredentialGenerator();
		private DidSupport didSupport = DidSupport.INSTANCE;

		/**
		 * Called once per HTTP client created in build, so the routing and registration clients
		 * each get their own OkHttp builder.
		 */
		private Supplier<OkHttpClient.Builder> okHttpClientBuilderSupplier = OkHttpClient.Builder::new;

		private final ApplicationInstance applicationInstance;
		private final MessageHandler defaultMessageHandler;

		/**
		 * Both arguments are required here; the one-argument constructor leaves the handler null,
		 * so it must be set later with setMessageHandler.
		 */
		public Builder(ApplicationInstance applicationInstance, MessageHandler defaultMessageHandler) {
			Objects.requireNonNull(applicationInstance);
			this.applicationInstance = applicationInstance;

			Objects.requireNonNull(defaultMessageHandler);
			this.defaultMessageHandler = defaultMessageHandler;
		}

		public Builder(ApplicationInstance applicationInstance) {
			Objects.requireNonNull(applicationInstance);
			this.applicationInstance = applicationInstance;
			this.defaultMessageHandler = null;
		}

		public DistributedIdClient build() {
			// Built from the instance's keys and ID and used only when the routing client is
			// created here; an injected routing client does not receive it.
			AuthTokenGenerator authTokenGenerator = new AuthTokenGenerator(applicationInstance.getJwks(), applicationInstance.getId());

			if (idRoutingClient == null) {
				idRoutingClient = new IdRoutingClient.Builder(authTokenGenerator).withPingApiBaseUrl(baseUrl).withOkHttpClientBuilder(okHttpClientBuilderSupplier.get()).build();
			}

			if (idRegistrationClient == null) {
				idRegistrationClient = new IdRegistrationClient.Builder().withPingApiBaseUrl(baseUrl).withOkHttpClientBuilder(okHttpClientBuilderSupplier.get()).build();
			}

			return new DistributedIdClient(applicationInstance, baseUrl, idRoutingClient, idRegistrationClient, claimGenerator, claimVerifier, nestedJwtGenerator, nestedJwtConsumer, verifiableCredentialGenerator, didSupport, appEventFactory, defaultMessageHandler, linkHandler);
		}

		/**
		 * No null check: a null factory turns off mail event reporting.
		 */
		public Builder withAppEventFactory(AppEventFactory appEventFactory) {
			this.appEventFactory = appEventFactory;
			return this;
		}

		/**
		 * Feeds both default HTTP clients and the direct-link check in readRequestIdFromUrl, so it
		 * must be set before build.
		 */
		public Builder withBaseUrl(String baseUrl) {
			Objects.requireNonNull(baseUrl);
			this.baseUrl = baseUrl;
			return this;
		}

		public Builder withClaimGenerator(ClaimGenerator claimGenerator) {
			Objects.requireNonNull(claimGenerator);
			this.claimGenerator = claimGenerator;
			return this;
		}

		public Builder withClaimVerifier(ClaimVerifier claimVerifier) {
			Objects.requireNonNull(claimVerifier);
			this.claimVerifier = claimVerifier;
			return this;
		}

		/**
		 * Accepts null without a check, unlike most setters here.
		 */
		public Builder withDidSupport(DidSupport didSupport) {
			this.didSupport = didSupport;
			return this;
		}

		public Builder withIdRegistrationClient(IdRegistrationClient idRegistrationClient) {
			// An injected client is used as is, bypassing baseUrl and the OkHttp supplier.
			Objects.requireNonNull(idRegistrationClient);
			this.idRegistrationClient = idRegistrationClient;
			return this;
		}

		public Builder withIdRoutingClient(IdRoutingClient idRoutingClient) {
			Objects.requireNonNull(idRoutingClient);
			this.idRoutingClient = idRoutingClient;
			return this;
		}

		public Builder withLinkHandler(LinkHandler linkHandler) {
			this.linkHandler = linkHandler;
			return this;
		}

		public Builder withNestedJwtConsumer(NestedJwtConsumer nestedJwtConsumer) {
			Objects.requireNonNull(nestedJwtConsumer);
			this.nestedJwtConsumer = nestedJwtConsumer;
			return this;
		}

		public Builder withNestedJwtGenerator(NestedJwtGenerator nestedJwtGenerator) {
			Objects.requireNonNull(nestedJwtGenerator);
			this.nestedJwtGenerator = nestedJwtGenerator;
			return this;
		}

		public Builder withOkHttpClientBuilderSupplier(Supplier<OkHttpClient.Builder> okHttpClientBuilderSupplier) {
			// Affects only clients created in build, not those injected through
			// withIdRoutingClient or withIdRegistrationClient.
			Objects.requireNonNull(okHttpClientBuilderSupplier);
			this.okHttpClientBuilderSupplier = okHttpClientBuilderSupplier;
			return this;
		}

		public Builder withVerifiableCredentialGenerator(VerifiableCredentialGenerator verifiableCredentialGenerator) {
			// Accepts null without a check.
			this.verifiableCredentialGenerator = verifiableCredentialGenerator;
			return this;
		}
	}
}
