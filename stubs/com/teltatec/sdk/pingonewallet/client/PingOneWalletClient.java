// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltatec.did.sdk.auth.AuthTokenGenerator;
import com.teltatec.did.sdk.client.ApplicationInstanceCreator;
import com.teltatec.did.sdk.client.DistributedIdClient;
import com.teltatec.did.sdk.client.IdRoutingClient;
import com.teltatec.did.sdk.client.LinkHandler;
import com.teltatec.did.sdk.client.MessageHandler;
import com.teltatec.did.sdk.client.OpenIDVerifiableCredentialsClient;
import com.teltatec.did.sdk.client.appevent.AppEventFactory;
import com.teltatec.did.sdk.client.data.InputDescriptorMatch;
import com.teltatec.did.sdk.client.data.VerifiablePresentationMatcherResult;
import com.teltatec.did.sdk.client.service.model.AppEvent;
import com.teltatec.did.sdk.client.service.model.ApplicationInstance;
import com.teltatec.did.sdk.client.service.model.Challenge;
import com.teltatec.did.sdk.exception.DidException;
import com.teltatec.did.sdk.jose.JwksGenerator;
import com.teltatec.did.sdk.json.JsonUtil;
import com.teltatec.did.sdk.types.Claim;
import com.teltatec.did.sdk.types.ClaimReference;
import com.teltatec.did.sdk.types.Credential;
import com.teltatec.did.sdk.types.Relationship;
import com.teltatec.did.sdk.types.Request;
import com.teltatec.did.sdk.types.Share;
import com.teltatec.did.sdk.types.VerifiableCredential;
import com.teltatec.did.sdk.util.JwtClaimObjectWrapper;
import com.teltatec.did.sdk.w3c.did.DidSupport;
import com.teltatec.did.sdk.w3c.verifiableCredential.FieldsFilter;
import com.teltatec.did.sdk.w3c.verifiableCredential.InputDescriptor;
import com.teltatec.did.sdk.w3c.verifiableCredential.PresentationStatus;
import com.teltatec.did.sdk.w3c.verifiableCredential.VerifiablePresentationRequest;
import com.teltatec.sdk.pingonewallet.contracts.WalletCallbackHandler;
import com.teltatec.sdk.pingonewallet.errors.WalletException;
import com.teltatec.sdk.pingonewallet.storage.DataRepository;
import com.teltatec.sdk.pingonewallet.types.CredentialMatcherResult;
import com.teltatec.sdk.pingonewallet.types.CredentialMatches;
import com.teltatec.sdk.pingonewallet.types.CredentialsPresentation;
import com.teltatec.sdk.pingonewallet.types.PairingRequest;
import com.teltatec.sdk.pingonewallet.types.PresentationRequest;
import com.teltatec.sdk.pingonewallet.types.PresentationResult;
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletError;
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletPairingEvent;
import com.teltatec.sdk.pingonewallet.types.WalletMessage.pairing.WalletPairingEventType;
import com.teltatec.sdk.pingonewallet.types.regions.PingOneRegion;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwx.JsonWebStructure;

/**
 * The wallet: one application instance of the DID service per region (keys made and kept on the
 * device), the mails it polls (credentials issued and revoked, share requests), the links it
 * reads (pairing requests, OpenID presentation requests), and the presentations it sends.
 * Network work runs on the wallet's own thread; results reach the registered callback handler.
 */
public class PingOneWalletClient {
    static final String STORAGE = "pingone_wallet_storage";
    private static final String INSTANCE = "instance_";
    private static final long POLL_SECONDS = 10;

    /** One region's application instance and its DID clients. */
    private static final class RegionClient {
        final PingOneRegion region;
        final ApplicationInstance instance;
        final IdRoutingClient routing;
        final DistributedIdClient did;

        RegionClient(PingOneRegion region, ApplicationInstance instance, IdRoutingClient routing, DistributedIdClient did) {
            this.region = region;
            this.instance = instance;
            this.routing = routing;
            this.did = did;
        }
    }

    private final SharedPreferences storage;
    private final boolean allowOtherRegions;
    private final DataRepository dataRepository;
    private final Map<PingOneRegion, RegionClient> regions = new EnumMap<>(PingOneRegion.class);
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "wallet-sdk"));
    private final ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "wallet-sdk-poll"));
    private final DidSupport didSupport = DidSupport.INSTANCE;
    private volatile WalletCallbackHandler callbackHandler;
    private ScheduledFuture<?> polling;

    private PingOneWalletClient(SharedPreferences storage, boolean allowOtherRegions) {
        this.storage = storage;
        this.allowOtherRegions = allowOtherRegions;
        this.dataRepository = new DataRepository(storage);
    }

    public static class Builder {
        private final Set<PingOneRegion> regions = new LinkedHashSet<>();
        private boolean allowOtherRegions;
        private SharedPreferences storage;

        /** Null regions are skipped; the first region answers links of no region (OpenID). */
        public Builder(Context context, PingOneRegion... regions) {
            for (PingOneRegion region : regions) {
                if (region != null) {
                    this.regions.add(region);
                }
            }
        }

        /** Lets links of regions not given above be answered, from an instance made for them. */
        public Builder allowOtherPingOneRegions(boolean allow) {
            this.allowOtherRegions = allow;
            return this;
        }

        /** Keeps keys, instances and credentials in the app's private preferences. */
        public Builder useDefaultStorage(Context context) {
            this.storage = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
            return this;
        }

        /**
         * Registers (or reloads) an application instance for each region, on the wallet's thread,
         * then hands the client to onSuccess; any failure goes to onError.
         */
        public void build(Consumer<PingOneWalletClient> onSuccess, Consumer<Throwable> onError) {
            if (storage == null) {
                onError.accept(new WalletException("No storage configured"));
                return;
            }
            if (regions.isEmpty()) {
                onError.accept(new WalletException("No region given"));
                return;
            }
            PingOneWalletClient client = new PingOneWalletClient(storage, allowOtherRegions);
            client.worker.execute(() -> {
                try {
                    for (PingOneRegion region : regions) {
                        client.regionClient(region);
                    }
                } catch (Exception e) {
                    client.shutdown();
                    onError.accept(e);
                    return;
                }
                onSuccess.accept(client);
            });
        }
    }

    /** Wipes what the wallet keeps: keys, application instances, credentials. */
    public static void reset(Context context) {
        context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).edit().clear().commit();
        context.deleteSharedPreferences(STORAGE);
    }

    public void registerCallbackHandler(WalletCallbackHandler handler) {
        this.callbackHandler = handler;
    }

    public DataRepository getDataRepository() {
        return dataRepository;
    }

    /** This wallet's application instance in the region; null before one is registered. */
    public synchronized ApplicationInstance getApplicationInstance(PingOneRegion region) {
        RegionClient client = regions.get(region);
        return client == null ? null : client.instance;
    }

    // ---- links ---------------------------------------------------------------------------

    /**
     * Reads a scanned link: an OpenID presentation request, or a request link of a region's
     * server (pairing). The request goes to handleCredentialRequest; an unreadable one to
     * handleEvent as an error.
     */
    public void processPingOneRequest(String qrContent) {
        worker.execute(() -> {
            try {
                if (OpenIDVerifiableCredentialsClient.isValidOpenIdVcUrl(qrContent)) {
                    RegionClient client = defaultRegionClient();
                    VerifiablePresentationRequest request = new OpenIDVerifiableCredentialsClient(didSupport).readOpenIdVcUrl(qrContent);
                    handler().handleCredentialRequest(PresentationRequest.forPresentation(request, client.region));
                    return;
                }
                RegionClient client = regionClientForUrl(qrContent);
                boolean[] handled = {false};
                client.did.setLinkHandler(new LinkHandler() {
                    @Override
                    public void handleRequest(Request request) {
                        handled[0] = true;
                        handleLinkRequest(client, request);
                    }
                });
                // A link naming no request is passed over by processUrl.
                client.did.processUrl(qrContent);
                if (!handled[0]) {
                    throw new WalletException("No request in link");
                }
            } catch (Exception e) {
                event(new WalletError(new WalletException("Cannot parse request: " + qrContent, e)));
            }
        });
    }

    private void handleLinkRequest(RegionClient client, Request request) {
        Map<String, Object> details = request.getDetails();
        if (details != null && "pairing".equals(details.get("type")) && details.get("applicationInstanceId") != null) {
            PairingRequest pairing = new PairingRequest(request.getId(),
                    UUID.fromString(details.get("applicationInstanceId").toString()), client.region);
            handler().handleCredentialRequest(PresentationRequest.forPairing(pairing));
        } else {
            event(new WalletError(new WalletException("Cannot parse request " + request.getId())));
        }
    }

    /**
     * Pairs with the party that sent the pairing request: the push token (when given) goes on
     * this wallet's instance, then the party gets a "pairing" message naming the request. The
     * outcome is a PAIRING_RESPONSE event.
     */
    public void pairWallet(PairingRequest request, String registrationId) {
        worker.execute(() -> {
            try {
                RegionClient client = regionClient(request.getRegion());
                if (registrationId != null && !registrationId.isEmpty()) {
                    updatePushToken(client, registrationId);
                }
                client.did.sendSecureMessage(request.getApplicationInstanceId(), "pairing",
                        new Challenge(request.getRequestId().toString(), null));
                event(new WalletPairingEvent(WalletPairingEventType.PAIRING_RESPONSE, request, true, null));
            } catch (Exception e) {
                event(new WalletPairingEvent(WalletPairingEventType.PAIRING_RESPONSE, request, false, new WalletException(e)));
            }
        });
    }

    // ---- mails ---------------------------------------------------------------------------

    /** Reads every region's mails once, on the wallet's thread. */
    public void checkForMessages() {
        worker.execute(this::processAllMail);
    }

    /** Reads the mails now and every few seconds until stopPolling. */
    public synchronized void pollForMessages() {
        if (polling != null) {
            polling.cancel(false);
        }
        polling = poller.scheduleWithFixedDelay(this::checkForMessages, 0, POLL_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void stopPolling() {
        if (polling != null) {
            polling.cancel(false);
            polling = null;
        }
    }

    private void processAllMail() {
        List<RegionClient> clients;
        synchronized (this) {
            clients = new ArrayList<>(regions.values());
        }
        for (RegionClient client : clients) {
            try {
                client.did.processMessages(new MailHandler(client));
            } catch (Exception e) {
                handler().handleError(new WalletException(e));
            }
        }
    }

    /** Hands each kind of mail to the app's callback handler. */
    private final class MailHandler implements MessageHandler {
        private final RegionClient client;

        MailHandler(RegionClient client) {
            this.client = client;
        }

        @Override
        public void handleClaim(UUID senderId, String message, Challenge challenge, Claim claim, List<DidException> errors) {
            handler().handleCredentialIssuance(senderId.toString(), message, challenge, claim, wrap(errors));
        }

        @Override
        public void handleExpiredClaim(UUID senderId, String message, Challenge challenge, ClaimReference reference, List<DidException> errors) {
            handler().handleCredentialRevocation(senderId.toString(), message, challenge, reference, wrap(errors));
        }

        @Override
        public void handleShare(UUID senderId, String message, Challenge challenge, List<Share> shares, List<DidException> errors) {
            handler().handleCredentialPresentation(senderId.toString(), message, challenge, shares, wrap(errors));
        }

        /** A share request's message is the link of the OpenID presentation request it announces. */
        @Override
        public void handleShareRequest(UUID senderId, String message, Challenge challenge, List<String> keys) {
            try {
                VerifiablePresentationRequest request = new OpenIDVerifiableCredentialsClient(didSupport).readOpenIdVcUrl(message);
                handler().handleCredentialRequest(PresentationRequest.forPresentation(request, client.region));
            } catch (Exception e) {
                event(new WalletError(new WalletException("Cannot parse request from " + senderId, e)));
            }
        }

        @Override
        public void handleException(DidException exception) {
            handler().handleError(new WalletException(exception));
        }
    }

    private static List<WalletException> wrap(List<DidException> errors) {
        List<WalletException> wrapped = new ArrayList<>();
        for (DidException error : errors) {
            wrapped.add(new WalletException(error));
        }
        return wrapped;
    }

    // ---- presenting ----------------------------------------------------------------------

    /**
     * Matches the given stored credentials (by their W3C form) against each input descriptor of
     * the request; a pairing request matches nothing.
     */
    public CredentialMatches findMatchingCredentialsForRequest(PresentationRequest request, List<Claim> claims) {
        List<CredentialMatcherResult> results = new ArrayList<>();
        if (request.getVerifiablePresentationRequest() == null) {
            return new CredentialMatches(results);
        }
        Map<VerifiableCredential, Claim> byCredential = new LinkedHashMap<>();
        for (Claim claim : claims) {
            VerifiableCredential credential = verifiableCredentialOf(claim);
            if (credential != null) {
                byCredential.put(credential, claim);
            }
        }
        VerifiablePresentationMatcherResult matches = new OpenIDVerifiableCredentialsClient(didSupport)
                .filterVerifiableCredentialsMatchingRequest(new ArrayList<>(byCredential.keySet()), request.getVerifiablePresentationRequest());
        for (InputDescriptorMatch match : matches.getMatches()) {
            List<Claim> matching = new ArrayList<>();
            for (VerifiableCredential credential : match.getMatchingCredentials()) {
                matching.add(byCredential.get(credential));
            }
            results.add(new CredentialMatcherResult(match.getInputDescriptor(), matching, requestedKeys(match.getInputDescriptor())));
        }
        return new CredentialMatches(results);
    }

    /**
     * Sends the chosen credentials to the verifier as a verifiable presentation signed by this
     * wallet's DID in the request's region: each input descriptor is answered by the first chosen
     * credential that matches it.
     */
    public Single<PresentationResult> presentCredentials(CredentialsPresentation presentation) {
        return Single.fromCallable(() -> {
            PresentationRequest request = presentation.getPresentationRequest();
            VerifiablePresentationRequest vpRequest = request.getVerifiablePresentationRequest();
            if (vpRequest == null) {
                throw new WalletException("Not a presentation request");
            }
            List<Claim> chosen = new ArrayList<>(presentation.getKeysByClaim().keySet());
            Map<InputDescriptor, VerifiableCredential> answers = new LinkedHashMap<>();
            for (CredentialMatcherResult result : findMatchingCredentialsForRequest(request, chosen).getResult()) {
                if (!result.getClaims().isEmpty()) {
                    answers.put(result.getInputDescriptor(), verifiableCredentialOf(result.getClaims().get(0)));
                }
            }
            if (answers.isEmpty()) {
                return new PresentationResult(new PresentationStatus(PresentationStatus.Status.FAILURE),
                        new WalletException("No chosen credential answers the request"));
            }
            RegionClient client = regionClient(request.getRegion());
            OpenIDVerifiableCredentialsClient.VerifiablePresentationResult sent = new OpenIDVerifiableCredentialsClient(didSupport)
                    .sendVerifiablePresentation(didSupport.createDID(client.instance.getId(), client.instance.getJwks()), vpRequest, answers);
            Throwable error = sent.isShareSuccessful() ? null
                    : new WalletException("The verifier refused the presentation: " + sent.getResponseBody());
            return new PresentationResult(sent.getPresentationStatus(), error);
        }).subscribeOn(Schedulers.io());
    }

    /** The credential's W3C form ("jwt_vc"), read from its JWT; null when it has none. */
    private static VerifiableCredential verifiableCredentialOf(Claim claim) {
        Map<String, Object> otherFormats = claim.getOtherFormats();
        Object jwt = otherFormats == null ? null : otherFormats.get("jwt_vc");
        if (!(jwt instanceof String)) {
            return null;
        }
        try {
            JwtClaims claims = JwtClaims.parse(((JsonWebSignature) JsonWebStructure.fromCompactSerialization((String) jwt)).getUnverifiedPayload());
            Object vc = claims.getClaimValue("vc");
            Credential credential = JsonUtil.simple().adapter(Credential.class).fromJson(JwtClaimObjectWrapper.toJsonString(vc));
            return new VerifiableCredential(credential, (String) jwt);
        } catch (Exception e) {
            return null;
        }
    }

    /** The credential subject fields an input descriptor names ("$.credentialSubject.name" gives "name"). */
    private static List<String> requestedKeys(InputDescriptor descriptor) {
        List<String> keys = new ArrayList<>();
        if (descriptor.getConstraints() == null || descriptor.getConstraints().getFields() == null) {
            return keys;
        }
        for (FieldsFilter field : descriptor.getConstraints().getFields()) {
            if (field.getPath() != null && !field.getPath().isEmpty()) {
                String path = field.getPath().get(0);
                keys.add(path.substring(path.lastIndexOf('.') + 1));
            }
        }
        return keys;
    }

    // ---- push and telemetry --------------------------------------------------------------

    public Completable updatePushNotificationToken(String token) {
        return Completable.fromAction(() -> {
            for (RegionClient client : snapshot()) {
                updatePushToken(client, token);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Completable disablePush() {
        return updatePushNotificationToken(null);
    }

    /** Tells each region's server that the user deleted the credential. */
    public void reportCredentialDeletion(Claim claim) {
        worker.execute(() -> {
            for (RegionClient client : snapshot()) {
                try {
                    AppEvent event = new AppEventFactory().createMailActionEvent(null, "CREDENTIAL_DELETED");
                    event.setMail(null);
                    event.setMetadata(Collections.singletonMap("claimId", String.valueOf(claim.getId())));
                    event.setApplicationInstance(new Relationship<>(client.instance.getId()));
                    client.routing.sendAppEvent(client.instance, event);
                } catch (Exception e) {
                    handler().handleError(new WalletException(e));
                }
            }
        });
    }

    private void updatePushToken(RegionClient client, String token) throws IOException {
        ApplicationInstance update = ApplicationInstance.fromJson(client.instance.toJson(true));
        update.setPushToken(token);
        client.did.updateApplicationInstance(update);
        store(client.region, client.instance);
    }

    // ---- regions -------------------------------------------------------------------------

    /** The region's client: the stored instance, else a new one registered with its server. */
    private synchronized RegionClient regionClient(PingOneRegion region) throws IOException {
        RegionClient client = regions.get(region);
        if (client != null) {
            return client;
        }
        String stored = storage.getString(INSTANCE + region.name(), null);
        ApplicationInstance instance;
        if (stored != null) {
            instance = ApplicationInstance.fromJson(stored);
        } else {
            instance = new ApplicationInstanceCreator()
                    .withPingApiBaseUrl(region.getBaseUrl())
                    .createForAndroid(new JwksGenerator().generate(), null, null, null);
            store(region, instance);
        }
        IdRoutingClient routing = new IdRoutingClient.Builder(new AuthTokenGenerator(instance.getJwks(), instance.getId()))
                .withPingApiBaseUrl(region.getBaseUrl())
                .build();
        DistributedIdClient did = new DistributedIdClient.Builder(instance)
                .withBaseUrl(region.getBaseUrl())
                .withIdRoutingClient(routing)
                .withAppEventFactory(new AppEventFactory())
                .build();
        client = new RegionClient(region, instance, routing, did);
        regions.put(region, client);
        return client;
    }

    private synchronized RegionClient defaultRegionClient() throws WalletException {
        if (regions.isEmpty()) {
            throw new WalletException("No region registered");
        }
        return regions.values().iterator().next();
    }

    /** The region whose server the link points at; one not registered only when allowed. */
    private RegionClient regionClientForUrl(String url) throws IOException, WalletException {
        synchronized (this) {
            for (RegionClient client : regions.values()) {
                if (url.startsWith(client.region.getBaseUrl())) {
                    return client;
                }
            }
        }
        if (allowOtherRegions) {
            for (PingOneRegion region : PingOneRegion.values()) {
                if (url.startsWith(region.getBaseUrl())) {
                    return regionClient(region);
                }
            }
        }
        throw new WalletException("Cannot parse request: no region for " + url);
    }

    private synchronized List<RegionClient> snapshot() {
        return new ArrayList<>(regions.values());
    }

    private void store(PingOneRegion region, ApplicationInstance instance) {
        storage.edit().putString(INSTANCE + region.name(), instance.toJson(true)).commit();
    }

    private WalletCallbackHandler handler() {
        return Objects.requireNonNull(callbackHandler, "No callback handler registered");
    }

    private void event(com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletEvent event) {
        WalletCallbackHandler handler = callbackHandler;
        if (handler != null) {
            handler.handleEvent(event);
        }
    }

    private void shutdown() {
        stopPolling();
        poller.shutdownNow();
        worker.shutdown();
    }
}
