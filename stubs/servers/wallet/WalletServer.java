// Stand-in for the wallet SDK's server (the ID routing and registration services under
// "distributedid/", and a verifier for OpenID presentations): a plain HTTP server on 127.0.0.1 at
// a port chosen at run time. It keeps real state (application instances with their keys, mails
// queued per instance, requests, claim registrations, app events, pairings and received
// presentations) and checks what it receives with the tree's own DID SDK (auth tokens, claim
// registrations, DID-signed JWTs). It is its own issuer and verifier: an application instance of
// its own issues credentials and share requests to a wallet through the same mails.
package servers.wallet;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teltatec.did.sdk.auth.AuthTokenConsumer;
import com.teltatec.did.sdk.claim.ClaimVerifier;
import com.teltatec.did.sdk.client.DistributedIdClient;
import com.teltatec.did.sdk.client.MessageHandler;
import com.teltatec.did.sdk.client.service.model.AppEvent;
import com.teltatec.did.sdk.client.service.model.ApplicationInstance;
import com.teltatec.did.sdk.client.service.model.Challenge;
import com.teltatec.did.sdk.client.service.model.Mail;
import com.teltatec.did.sdk.exception.DidException;
import com.teltatec.did.sdk.jose.JwksGenerator;
import com.teltatec.did.sdk.jose.JwsConsumer;
import com.teltatec.did.sdk.json.JsonUtil;
import com.teltatec.did.sdk.types.ApiCollectionResponse;
import com.teltatec.did.sdk.types.Claim;
import com.teltatec.did.sdk.types.ClaimReference;
import com.teltatec.did.sdk.types.ClaimRegistration;
import com.teltatec.did.sdk.types.ExpirationSignature;
import com.teltatec.did.sdk.types.OsType;
import com.teltatec.did.sdk.types.Request;
import com.teltatec.did.sdk.types.Share;
import com.teltatec.did.sdk.w3c.did.DID;
import com.teltatec.did.sdk.w3c.did.DidJwsConsumer;
import com.teltatec.did.sdk.w3c.did.DidJwsGenerator;
import com.teltatec.did.sdk.w3c.did.DidSupport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jose4j.jwe.JsonWebEncryption;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwx.JsonWebStructure;

/**
 * Serves, in memory, the distributed-ID routes under /v1/distributedid/ (application instances,
 * mails, requests, claim registrations) and an OpenID presentation request and response pair under
 * /v1/openid/, using the JDK HttpServer on the loopback address at a free port. Every request goes
 * through handle, which splits the path and lets route pick the handler. A String result is sent
 * as JSON or as a JWT, null as 204, and any other object as adapter JSON. An HttpError is sent
 * with its own status and any other exception as 400. Callers of the protected routes are known
 * only by the bearer token that AuthTokenConsumer reads against the keys of the instances stored
 * here. At construction the server stores an application instance of its own and drives it through
 * a DistributedIdClient aimed back at itself, so issuing, revoking and share requests all end up
 * as mails queued here, while pairing answers and shares sent to that instance are read only when
 * getPairings processes its mailbox.
 */
public final class WalletServer {

    /** A presentation the verifier received and checked: the holder's DID and the credentials' JWTs. */
    public static final class Presentation {
        public final String holderDid;
        public final String state;
        public final List<String> credentialJwts;
        public final List<JwtClaims> credentials;

        Presentation(String holderDid, String state, List<String> credentialJwts, List<JwtClaims> credentials) {
            this.holderDid = holderDid;
            this.state = state;
            this.credentialJwts = credentialJwts;
            this.credentials = credentials;
        }
    }

    private static final JsonUtil JSON = JsonUtil.simple();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String baseUrl;

    private final Map<UUID, ApplicationInstance> instances = new ConcurrentHashMap<>();
    private final Map<UUID, Map<UUID, Mail>> mailboxes = new ConcurrentHashMap<>();
    private final Map<UUID, Request> requests = new ConcurrentHashMap<>();
    private final Map<String, ClaimRegistration> registrations = new ConcurrentHashMap<>();
    private final List<AppEvent> appEvents = new CopyOnWriteArrayList<>();
    private final Map<UUID, UUID> pairings = new ConcurrentHashMap<>();
    private final Map<String, String> openIdRequests = new ConcurrentHashMap<>();
    private final List<Presentation> presentations = new CopyOnWriteArrayList<>();
    private final List<Share> shares = new CopyOnWriteArrayList<>();
    private final Map<UUID, Claim> issued = new ConcurrentHashMap<>();

    private final AuthTokenConsumer authTokenConsumer = new AuthTokenConsumer(this::keysOf);
    private final ClaimVerifier claimVerifier = new ClaimVerifier();

    /** The server's own application instance: issuer of credentials, sender of share requests. */
    private final ApplicationInstance issuer;
    private final DistributedIdClient issuerClient;
    private final DID verifierDid;

    public WalletServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(executor);
        http.createContext("/v1/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/v1/";

        JsonWebKeySet issuerKeys = new JwksGenerator().generate();
        issuer = new ApplicationInstance();
        issuer.setId(UUID.randomUUID());
        issuer.setJwks(issuerKeys);
        issuer.setOsType(OsType.V2_SERVICE);
        instances.put(issuer.getId(), publicCopy(issuer));
        issuerClient = new DistributedIdClient.Builder(issuer).withBaseUrl(baseUrl).build();
        verifierDid = DidSupport.INSTANCE.createDID("jwk", issuer.getId(), issuerKeys);
    }

    /** The base URL a client sets to reach this server ("http://127.0.0.1:PORT/v1/"). */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- admin calls ----------------------------------------------------------------------

    /** A pairing request; its link (what the QR code holds) is returned. */
    public String createPairingRequest() {
        Map<String, Object> details = new HashMap<>();
        details.put("type", "pairing");
        details.put("applicationInstanceId", issuer.getId().toString());
        Request request = issuerClient.createRequest(details, "wallet-stand-in", Instant.now().plusSeconds(600));
        return baseUrl + "distributedid/requests/" + request.getId();
    }

    /** The wallet instances that answered a pairing request, by request id. */
    public synchronized Map<UUID, UUID> getPairings() {
        processOwnMail();
        return new HashMap<>(pairings);
    }

    /**
     * Issues a credential of the given type to a wallet instance: a "claim" mail is queued for it.
     * As an issuer's credential types do, it carries its card's type name and picture ("CardType",
     * "CardImage") beside the given fields, unless these name their own.
     */
    public Claim issueCredential(UUID holderId, String type, Map<String, Object> data) {
        Map<String, Object> fields = new LinkedHashMap<>(data);
        fields.putIfAbsent("CardType", type);
        fields.putIfAbsent("CardImage", "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"320\" height=\"200\">"
                + "<rect width=\"320\" height=\"200\" rx=\"16\" fill=\"#1d4f91\"/><text x=\"20\" y=\"40\" font-size=\"22\" fill=\"#ffffff\">"
                + type.replace("&", "&amp;").replace("<", "&lt;") + "</text></svg>");
        Claim claim = issuerClient.createVerifiableCredentialClaim(holderId, "Your " + type, Challenge.create(), type, fields);
        issued.put(claim.getId(), claim);
        return claim;
    }

    /** Expires the credential this server issued with the given id. */
    public ClaimReference revokeCredential(UUID claimId) {
        Claim claim = issued.get(claimId);
        if (claim == null) throw new IllegalArgumentException("No credential " + claimId + " was issued here");
        return revokeCredential(claim);
    }

    /** Expires a credential this server issued: an "expire_claim" mail is queued for its holder. */
    public ClaimReference revokeCredential(Claim claim) {
        return issuerClient.expireClaim(claim, "Revoked", Challenge.create());
    }

    /**
     * A share request asking the wallet instance for one credential of each type, with the given
     * subject fields: an OpenID presentation request kept here (its JWT signed by this server's
     * DID), announced to the wallet by a "request_share" mail whose message is the request link.
     */
    public String createShareRequest(UUID holderId, List<String> types, List<String> fields) {
        String id = UUID.randomUUID().toString();
        List<Map<String, Object>> descriptors = new ArrayList<>();
        for (String type : types) {
            List<Map<String, Object>> fieldFilters = new ArrayList<>();
            for (String field : fields) {
                fieldFilters.add(Collections.singletonMap("path", Collections.singletonList("$.credentialSubject." + field)));
            }
            Map<String, Object> descriptor = new LinkedHashMap<>();
            descriptor.put("id", type);
            descriptor.put("name", type);
            descriptor.put("purpose", "Share your " + type);
            descriptor.put("schema", Collections.singletonList(Collections.singletonMap("uri", type)));
            descriptor.put("constraints", Collections.singletonMap("fields", fieldFilters));
            descriptors.add(descriptor);
        }
        Map<String, Object> definition = new LinkedHashMap<>();
        definition.put("id", id);
        definition.put("input_descriptors", descriptors);

        JwtClaims claims = new JwtClaims();
        claims.setIssuer(verifierDid.toDidString());
        claims.setIssuedAtToNow();
        claims.setClaim("client_id", verifierDid.toDidString());
        claims.setClaim("redirect_uri", baseUrl + "openid/responses/" + id);
        claims.setClaim("response_mode", "post");
        claims.setClaim("nonce", UUID.randomUUID().toString());
        claims.setClaim("state", id);
        claims.setClaim("claims", Collections.singletonMap("vp_token", Collections.singletonMap("presentation_definition", definition)));
        try {
            openIdRequests.put(id, new DidJwsGenerator().createJws(claims.toJson(), verifierDid).getCompactSerialization());
        } catch (Exception e) {
            throw new DidException("Could not sign the presentation request", e);
        }
        String link = "openid-vc:?request_uri=" + URLEncoder.encode(baseUrl + "openid/requests/" + id, StandardCharsets.UTF_8);
        issuerClient.requestShare(holderId, link, Challenge.create(), fields);
        return link;
    }

    public List<Presentation> getPresentations() {
        return new ArrayList<>(presentations);
    }

    public List<AppEvent> getAppEvents() {
        return new ArrayList<>(appEvents);
    }

    public ApplicationInstance getInstance(UUID id) {
        return instances.get(id);
    }

    /** Reads the mails sent to this server's own instance (pairing answers, shares). */
    private void processOwnMail() {
        issuerClient.processMessages(new MessageHandler() {
            @Override
            public void handleSecureMessage(UUID senderId, String message, Challenge challenge) {
                if ("pairing".equals(message) && challenge != null) {
                    pairings.put(UUID.fromString(challenge.getId()), senderId);
                }
            }

            @Override
            public void handleClaim(UUID senderId, String message, Challenge challenge, Claim claim, List<DidException> errors) {
            }

            @Override
            public void handleException(DidException exception) {
            }

            @Override
            public void handleExpiredClaim(UUID senderId, String message, Challenge challenge, ClaimReference reference, List<DidException> errors) {
            }

            @Override
            public void handleShare(UUID senderId, String message, Challenge challenge, List<Share> shareList, List<DidException> errors) {
                if (errors.isEmpty()) {
                    shares.addAll(shareList);
                }
            }

            @Override
            public void handleShareRequest(UUID senderId, String message, Challenge challenge, List<String> keys) {
            }
        });
    }

    // ---- HTTP ----------------------------------------------------------------------------

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/v1/".length());
            String[] p = path.split("/");
            String method = exchange.getRequestMethod();
            String body = read(exchange.getRequestBody());
            Object result = route(exchange, method, p, body);
            if (result instanceof String) {
                String text = (String) result;
                send(exchange, 200, text, text.startsWith("{") ? "application/json" : "application/jwt");
            } else if (result == null) {
                send(exchange, 204, null, null);
            } else {
                send(exchange, 200, JSON.<Object>adapter((java.lang.reflect.Type) result.getClass()).toJson(result), "application/json");
            }
        } catch (HttpError e) {
            send(exchange, e.status, "{\"message\":\"" + e.getMessage().replace("\"", "'") + "\"}", "application/json");
        } catch (Exception e) {
            send(exchange, 400, "{\"message\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}", "application/json");
        }
    }

    private Object route(HttpExchange exchange, String method, String[] p, String body) throws Exception {
        if (p.length >= 2 && p[0].equals("openid")) {
            return routeOpenId(method, p, body);
        }
        if (p.length < 2 || !p[0].equals("distributedid")) {
            throw new HttpError(404, "No such resource");
        }
        switch (p[1]) {
            case "applicationInstances":
                if (p.length == 2 && method.equals("POST")) {
                    return createInstance(JSON.adapter(ApplicationInstance.class).fromJson(body));
                }
                UUID id = UUID.fromString(p[2]);
                if (p.length == 4 && p[3].equals("jwks") && method.equals("GET")) {
                    ApplicationInstance instance = instances.get(id);
                    if (instance == null) throw new HttpError(404, "No application instance " + id);
                    return instance.getJwks();
                }
                requireCaller(exchange, id);
                if (p.length == 3 && method.equals("PUT")) {
                    ApplicationInstance update = JSON.adapter(ApplicationInstance.class).fromJson(body);
                    ApplicationInstance stored = instances.get(id);
                    stored.setPushToken(update.getPushToken());
                    stored.setPushSandbox(update.isPushSandbox());
                    if (update.getJwks() != null) stored.setJwks(update.getJwks());
                    stored.setUpdatedAt(Instant.now());
                    return stored;
                }
                if (p.length == 4 && p[3].equals("appEvents") && method.equals("POST")) {
                    AppEvent event = JSON.adapter(AppEvent.class).fromJson(body);
                    event.setApplicationInstance(new com.teltatec.did.sdk.types.Relationship<>(id));
                    appEvents.add(event);
                    return null;
                }
                break;
            case "mails":
                UUID caller = callerOf(exchange);
                if (p.length == 2 && method.equals("POST")) {
                    return queueMail(body);
                }
                if (p.length == 2 && method.equals("GET")) {
                    ApiCollectionResponse<Mail> page = new ApiCollectionResponse<>();
                    List<Mail> mails = new ArrayList<>(mailboxOf(caller).values());
                    page.setEmbedded(Collections.singletonMap("mails", mails));
                    page.setCount(mails.size());
                    page.setSize(mails.size());
                    return JSON.adapter(Types.newParameterizedType(ApiCollectionResponse.class, Mail.class)).toJson(page);
                }
                Mail mail = mailboxOf(caller).get(UUID.fromString(p[2]));
                if (mail == null) throw new HttpError(404, "No such mail");
                if (method.equals("DELETE")) {
                    mailboxOf(caller).remove(mail.getId());
                    return null;
                }
                return mail;
            case "requests":
                if (p.length == 2 && method.equals("POST")) {
                    callerOf(exchange);
                    Request request = JSON.adapter(Request.class).fromJson(body);
                    request.setId(UUID.randomUUID());
                    requests.put(request.getId(), request);
                    return request;
                }
                Request request = requests.get(UUID.fromString(p[2]));
                if (request == null) throw new HttpError(404, "No such request");
                if (method.equals("DELETE")) {
                    callerOf(exchange);
                    requests.remove(request.getId());
                    return null;
                }
                return request;
            case "claims":
                if (p.length == 2 && method.equals("POST")) {
                    return register(JSON.adapter(ClaimRegistration.class).fromJson(body));
                }
                ClaimRegistration registration = registrations.get(p[2] + "/" + p[3]);
                if (registration == null) throw new HttpError(404, "No such claim registration");
                if (p.length == 5 && p[4].equals("expiries") && method.equals("POST")) {
                    return expire(registration, JSON.adapter(ExpirationSignature.class).fromJson(body));
                }
                return registration;
            default:
                break;
        }
        throw new HttpError(404, "No such resource");
    }

    private Object routeOpenId(String method, String[] p, String body) throws Exception {
        if (p[1].equals("requests") && method.equals("GET")) {
            String jwt = openIdRequests.get(p[2]);
            if (jwt == null) throw new HttpError(404, "No such presentation request");
            return jwt;
        }
        if (p[1].equals("responses") && method.equals("POST")) {
            Map<String, String> form = parseForm(body);
            if (!openIdRequests.containsKey(p[2]) || !p[2].equals(form.get("state"))) {
                throw new HttpError(404, "No such presentation request");
            }
            receivePresentation(form);
            return null;
        }
        throw new HttpError(404, "No such resource");
    }

    /** Checks the VP token (signed by the holder's DID) and every credential in it (each signed by this issuer's DID). */
    @SuppressWarnings("unchecked")
    private void receivePresentation(Map<String, String> form) throws Exception {
        DidJwsConsumer consumer = new DidJwsConsumer();
        JwtClaims vpToken = consumer.readJwsString(form.get("vp_token"));
        JwtClaims idToken = consumer.readJwsString(form.get("id_token"));
        if (!vpToken.getIssuer().equals(idToken.getSubject())) {
            throw new HttpError(400, "VP token and ID token name different holders");
        }
        Map<String, Object> vp = (Map<String, Object>) vpToken.getClaimValue("vp");
        List<String> jwts = (List<String>) vp.get("verifiableCredential");
        List<JwtClaims> credentials = new ArrayList<>();
        for (String jwt : jwts) {
            JwtClaims credential = consumer.readJwsString(jwt);
            if (!credential.getSubject().equals(vpToken.getIssuer())) {
                throw new HttpError(400, "A credential of another holder was presented");
            }
            credentials.add(credential);
        }
        presentations.add(new Presentation(vpToken.getIssuer(), form.get("state"), jwts, credentials));
    }

    private ApplicationInstance createInstance(ApplicationInstance instance) {
        if (instance.getId() == null) {
            instance.setId(UUID.randomUUID());
        }
        if (instances.containsKey(instance.getId())) {
            throw new HttpError(409, "Application instance exists");
        }
        instance.setCreatedAt(Instant.now());
        instances.put(instance.getId(), instance);
        return instance;
    }

    private Mail queueMail(String jwt) throws Exception {
        JsonWebStructure structure = JsonWebStructure.fromCompactSerialization(jwt.trim());
        if (!(structure instanceof JsonWebEncryption)) {
            throw new HttpError(400, "A mail must be an encrypted JWT");
        }
        UUID receiver = UUID.fromString(structure.getHeaders().getStringHeaderValue("aud"));
        if (!instances.containsKey(receiver)) {
            throw new HttpError(404, "No application instance " + receiver);
        }
        Mail mail = new Mail();
        mail.setId(UUID.randomUUID());
        mail.setContent(jwt.trim());
        mail.setCreatedAt(Instant.now());
        mailboxOf(receiver).put(mail.getId(), mail);
        return mail;
    }

    private ClaimRegistration register(ClaimRegistration registration) {
        JsonWebKeySet keys = keysOf(registration.getApplicationInstanceId());
        if (keys == null) throw new HttpError(404, "Unknown issuer");
        claimVerifier.verify(registration, keys);
        registration.setTransactionId(UUID.randomUUID());
        registration.setPartitionId(Integer.toString(Math.abs(registration.getHash().hashCode() % 16)));
        registration.setCreatedAt(Instant.now());
        registrations.put(registration.getPartitionId() + "/" + registration.getHash(), registration);
        return registration;
    }

    private ClaimRegistration expire(ClaimRegistration registration, ExpirationSignature expiry) {
        if (!registration.getHash().equals(expiry.getHash())
                || !registration.getApplicationInstanceId().equals(expiry.getApplicationInstanceId())) {
            throw new HttpError(403, "Only the issuer may expire its claim");
        }
        List<ExpirationSignature> expiries = new ArrayList<>();
        if (registration.getIdExpiries() != null) expiries.addAll(registration.getIdExpiries());
        JsonWebSignature signature = new JwsConsumer().readJwsString(expiry.getExpirySignature(), keysOf(expiry.getApplicationInstanceId()));
        if (!(expiry.getHash() + expiry.getExpiryTimestamp()).equals(signature.getUnverifiedPayload())) {
            throw new HttpError(403, "Expiry signature does not match");
        }
        expiries.add(expiry);
        registration.setIdExpiries(expiries);
        registration.setUpdatedAt(Instant.now());
        return registration;
    }

    private Map<UUID, Mail> mailboxOf(UUID instanceId) {
        return mailboxes.computeIfAbsent(instanceId, k -> new ConcurrentHashMap<>());
    }

    private JsonWebKeySet keysOf(UUID instanceId) {
        ApplicationInstance instance = instances.get(instanceId);
        return instance == null ? null : instance.getJwks();
    }

    private UUID callerOf(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw new HttpError(401, "Missing token");
        }
        try {
            return authTokenConsumer.getIssuerId(authorization.substring("Bearer ".length()));
        } catch (RuntimeException e) {
            throw new HttpError(401, "Invalid token");
        }
    }

    private void requireCaller(HttpExchange exchange, UUID instanceId) {
        if (!callerOf(exchange).equals(instanceId)) {
            throw new HttpError(403, "Not this application instance");
        }
    }

    private static ApplicationInstance publicCopy(ApplicationInstance instance) throws IOException {
        return JSON.adapter(ApplicationInstance.class).fromJson(instance.toJson(false));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body, String contentType) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
