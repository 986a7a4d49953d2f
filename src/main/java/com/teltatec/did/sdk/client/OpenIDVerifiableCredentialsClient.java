/*
 * Turns an openid-vc: link into a presentation request, picks matching credentials and sends the
 * signed presentation back to the verifier. A link's request_uri query parameter is fetched over
 * HTTP, either blocking in readOpenIdVcUrl or through an OkHttp callback, and the returned JWT is
 * read with DidJwsConsumer and mapped onto a VerifiablePresentationRequest.
 * filterVerifiableCredentialsMatchingRequest compares each input descriptor's schema URIs with
 * every credential's types and contexts. sendVerifiablePresentation then signs a VP token and an
 * ID token with the caller's DID and either posts them as a form or builds a fragment URI for the
 * caller to open. processUrl only works when a LinkHandler was passed in, and every HTTP call
 * builds its own OkHttpClient.
 */
package com.teltatec.did.sdk.client;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.teltatec.did.sdk.client.data.InputDescriptorMatch;
import com.teltatec.did.sdk.client.data.VerifiablePresentationMatcherResult;
import com.teltatec.did.sdk.exception.DidException;
import com.teltatec.did.sdk.exception.InvalidOpenIDVCUrlException;
import com.teltatec.did.sdk.exception.InvalidUrlException;
import com.teltatec.did.sdk.json.JsonUtil;
import com.teltatec.did.sdk.types.Credential;
import com.teltatec.did.sdk.types.VerifiableCredential;
import com.teltatec.did.sdk.util.UrlUtil;
import com.teltatec.did.sdk.w3c.did.DID;
import com.teltatec.did.sdk.w3c.did.DidJwsConsumer;
import com.teltatec.did.sdk.w3c.did.DidSupport;
import com.teltatec.did.sdk.w3c.verifiableCredential.IDToken;
import com.teltatec.did.sdk.w3c.verifiableCredential.InputDescriptor;
import com.teltatec.did.sdk.w3c.verifiableCredential.OpenIDTokenFactory;
import com.teltatec.did.sdk.w3c.verifiableCredential.PresentationAction;
import com.teltatec.did.sdk.w3c.verifiableCredential.PresentationDefinition;
import com.teltatec.did.sdk.w3c.verifiableCredential.PresentationStatus;
import com.teltatec.did.sdk.w3c.verifiableCredential.SchemaFilter;
import com.teltatec.did.sdk.w3c.verifiableCredential.VerifiablePresentation;
import com.teltatec.did.sdk.w3c.verifiableCredential.VerifiablePresentationRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.lang.JoseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  The client that supports the OpenID for Verifiable Credentials and OpenID for Presentations.
 */
@Instrumented
public class OpenIDVerifiableCredentialsClient {

    private static final Logger logger = LoggerFactory.getLogger(OpenIDVerifiableCredentialsClient.class);
    public static final String RESPONSE_MODE_POST = "post";
    public static final String RESPONSE_MODE_FRAGMENT = "fragment";
    /**
     * Scheme prefix checked with a case-sensitive startsWith, so a link starting with "OPENID-VC:"
     * is treated as not an OpenID VC link.
     */
    public static final String OPENID_VC_SCHEME = "openid-vc:";

    private final OpenIDTokenFactory openIDTokenFactory;
    private final DidJwsConsumer didJwsConsumer;
    /**
     * May be null; only processUrl needs it, and the other methods work without it.
     */
    private final LinkHandler linkHandler;

    /**
     * Leaves linkHandler null, so processUrl on an instance built this way always ends in
     * IllegalStateException.
     */
    public OpenIDVerifiableCredentialsClient(DidSupport didSupport) {
        this(didSupport, null);
    }

    public OpenIDVerifiableCredentialsClient(DidSupport didSupport, LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
        this.didJwsConsumer = new DidJwsConsumer(didSupport);
        this.openIDTokenFactory = new OpenIDTokenFactory();
    }

    /**
     * Builds a plain GET through the instrumentation wrappers and a new OkHttpClient each time, so
     * no connection pool or settings are shared between calls.
     */
    private static Call createCallFromUrl(String url) {
        okhttp3.Request request = OkHttp3Instrumentation.build(new okhttp3.Request.Builder()
                .url(url));

        return OkHttp3Instrumentation.newCall(new OkHttpClient.Builder()
                .build(), request);
    }

    @SuppressWarnings("java:S1192")
    public static boolean isValidOpenIdVcUrl(String url) throws InvalidUrlException {
        String requestUri = getRequestUriFromUrl(url);

        return requestUri != null;
    }

    private static boolean isValidScheme(String url) {
        return url.startsWith(OPENID_VC_SCHEME);
    }

    /**
     * Blocking variant: resolves request_uri, downloads the JWT and parses it on the calling
     * thread, so it waits on the network round trip.
     */
    public VerifiablePresentationRequest readOpenIdVcUrl(String openIdUrl) throws InvalidUrlException {
        String requestUri = getRequestUriFromUrl(openIdUrl);
        String jwtToken = readStringFromUrl(requestUri);

        return parseOpenIdRequestJwt(jwtToken);
    }

    /**
     * Non-blocking variant: returns once the call is queued, and both consumers later run on
     * OkHttp's callback thread; errorConsumer may be null, while requestConsumer must not be.
     */
    public void readOpenIdVcUrl(
            String openIdUrl,
            Consumer<VerifiablePresentationRequest> requestConsumer,
            Consumer<Exception> errorConsumer) throws InvalidUrlException {
        String requestUri = getRequestUriFromUrl(openIdUrl);
        Call call = createCallFromUrl(requestUri);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logger.error("Failed to read OpenID4VC URL: {}", openIdUrl, e);
                if (errorConsumer != null) {
                    errorConsumer.accept(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the response on every path, including the thrown
                // non-200 case below.
                try (Response closedResponse = response) {
                    ResponseBody body = response.body();
                    if (response.code() == 200 && body != null) {
                        String token = body.string();
                        // Goes through the unchecked wrapper, which rethrows the checked
                        // InvalidOpenIDVCUrlException unchanged; the catch below routes it to
                        // errorConsumer like any other failure.
                        VerifiablePresentationRequest vpRequest = parseOpenIdRequestJwtUnchecked(
                                OpenIDVerifiableCredentialsClient.this,
                                token);
                        // An exception thrown by requestConsumer itself is also caught below and
                        // reported to errorConsumer.
                        requestConsumer.accept(vpRequest);
                    } else {
                        // Thrown only to reach the shared catch, so a non-200 status or a missing
                        // body is logged and reported through errorConsumer.
                        throw new InvalidOpenIDVCUrlException(
                                "Invalid response from OpenID-VC request URL: " + openIdUrl);
                    }
                } catch (Exception e) {
                    logger.error("Error processing OpenID-VC request URL: " + openIdUrl, e);
                    if (errorConsumer != null) {
                        errorConsumer.accept(e);
                    }
                }
            }
        });
    }

    public void processUrl(String openIdUrl) throws InvalidUrlException {
        // Validation runs before the handler check, so a bad URL is rejected even when no
        // LinkHandler is set.
        if (openIdUrl == null || openIdUrl.isEmpty() || !isValidOpenIdVcUrl(openIdUrl)) {
            throw new InvalidUrlException("URL must not be valid OpenID VC URL");
        }
        if (linkHandler != null) {
            // processUrl returns before the download finishes; the handler receives the parsed
            // request, or the error, later on the callback thread.
            readOpenIdVcUrl(
                    openIdUrl,
                    request -> linkHandler.handleOpenID4VerifiablePresentationRequest(request, this),
                    linkHandler::handleError);
        } else {
            throw new IllegalStateException("LinkHandler not configured");
        }
    }

    /**
     * Filters a list of {@link VerifiableCredential} based on a {@link VerifiablePresentationRequest} and returns a list of matches.
     *
     * @param verifiableCredentialList a {@link Collection} of Verifiable Credentials
     * @param request a {@link VerifiablePresentationRequest} used to match against the provided Verifiable Credential list
     * @return a {@link VerifiablePresentationMatcherResult} that holds the list of matches
     */
    public VerifiablePresentationMatcherResult filterVerifiableCredentialsMatchingRequest(
            List<VerifiableCredential> verifiableCredentialList, VerifiablePresentationRequest request) {
        // With no presentation definition the descriptor list is empty, the loop never runs and
        // the result reports allMatchingAvailable true and multipleCredentialMatchAvailable false.
        List<InputDescriptor> list = openIDTokenFactory.getPresentationDefinition(request)
                .map(PresentationDefinition::getInputDescriptors)
                .orElse(Collections.emptyList());

        List<InputDescriptorMatch> matches = new ArrayList<>(list.size());
        // Example: descriptor A matching two credentials and B matching none gives
        // allMatchingAvailable false and multipleCredentialMatchAvailable true.
        boolean allMatchingAvailable = true;
        boolean multipleCredentialMatchAvailable = false;
        for (InputDescriptor inputDescriptor : list) {
            List<VerifiableCredential> matchingCredentials = findMatchingCredentials(inputDescriptor, verifiableCredentialList);
            matches.add(new InputDescriptorMatch(inputDescriptor, matchingCredentials));
            allMatchingAvailable = allMatchingAvailable && !matchingCredentials.isEmpty();
            multipleCredentialMatchAvailable = multipleCredentialMatchAvailable || matchingCredentials.size() > 1;
        }

        return new VerifiablePresentationMatcherResult(matches, allMatchingAvailable,
                multipleCredentialMatchAvailable);
    }

    /**
     * Share prepared Verifiable Presentation and IdToken as request result,
     * according to the response_mode of the request ("fragment" or "post")
     *
     * @param did The DID used to sign the tokens
     * @param request The {@link VerifiablePresentationRequest} request.
     * @param credentialsByIndexPath The mapping of input descriptors to {@link VerifiableCredential}.
     * @return a {@link VerifiablePresentationResult}
     */
    public VerifiablePresentationResult sendVerifiablePresentation(
            DID did, VerifiablePresentationRequest request,
            Map<InputDescriptor, VerifiableCredential> credentialsByIndexPath) {
        // Credentials are deduplicated with indexOf, which relies on equals, so each credential
        // appears once in the presentation even if several descriptors use it.
        List<VerifiableCredential> vpCredentials = new ArrayList<>();
        // Maps each descriptor to its credential's position in vpCredentials; for {d1 to X, d2 to
        // Y, d3 to X} visited in that order, the list is [X, Y] and the positions are d1 0, d2 1,
        // d3 0.
        Map<InputDescriptor, Integer> index2path = new HashMap<>();
        // HashMap or other map iteration order decides which position each credential gets, so the
        // indexes can differ between runs while staying consistent with vpCredentials.
        for (Map.Entry<InputDescriptor, VerifiableCredential> entry : credentialsByIndexPath.entrySet()) {
            VerifiableCredential verifiableCredential = entry.getValue();
            int position = vpCredentials.indexOf(verifiableCredential);
            if (position < 0) {
                position = vpCredentials.size();
                vpCredentials.add(verifiableCredential);
            }
            index2path.put(entry.getKey(), position);
        }

        VerifiablePresentation verifiablePresentation = openIDTokenFactory.createVerifiablePresentation(vpCredentials);
        JsonWebSignature vpTokenJwt = openIDTokenFactory.createVpTokenJwt(did, verifiablePresentation, request);

        // The ID token is built from the same index map, so its descriptor positions must line up
        // with the credential order used for the VP token above.
        IDToken idToken = openIDTokenFactory.createIdToken(request, index2path);
        JsonWebSignature idTokenJwt = openIDTokenFactory.createIdTokenJwt(did, idToken, request);

        String vpTokenString;
        String idTokenString;
        try {
            vpTokenString = vpTokenJwt.getCompactSerialization();
            idTokenString = idTokenJwt.getCompactSerialization();
        } catch (JoseException e) {
            throw new DidException("Error creating JWT", e);
        }

        String redirectUri = request.getRedirectUri();
        String state = request.getState();
        String responseMode = request.getResponseMode();
        // A switch on a null String throws NullPointerException, so the request must carry a
        // response mode; any unknown value falls back to posting.
        switch (responseMode) {
            case RESPONSE_MODE_POST:
                return postTokensToRequester(redirectUri, vpTokenString, idTokenString, state);
            case RESPONSE_MODE_FRAGMENT:
                return prepareFragmentResponse(redirectUri, vpTokenString, idTokenString, state);
            default:
                return postTokensToRequester(redirectUri, vpTokenString, idTokenString, state);
        }
    }

    /**
     * Sends nothing itself: it returns a REQUIRES_ACTION status whose open-URI action carries the
     * tokens and state after "#", with a null response body, and shareSuccessful is true because
     * the status is not FAILURE.
     */
    public VerifiablePresentationResult prepareFragmentResponse(String redirectUri, String vpToken, String idToken, String state) {
        StringBuilder sb = new StringBuilder();
        sb.append(redirectUri).append("#vp_token=").append(vpToken)
                .append("&id_token=").append(idToken)
                .append("&state=").append(state);
        PresentationAction action = PresentationAction.newOpenUriAction(sb.toString());

        return new VerifiablePresentationResult(redirectUri, vpToken, idToken, null,
                new PresentationStatus(PresentationStatus.Status.REQUIRES_ACTION, action));
    }

    /**
     * Keeps the input order of the credentials, so the matches list follows the caller's list.
     */
    private List<VerifiableCredential> findMatchingCredentials(InputDescriptor inputDescriptor,
                                                               Collection<VerifiableCredential> verifiableCredentialsList) {

        return verifiableCredentialsList.stream()
                .filter(vc -> matchesInputDescriptor(inputDescriptor, vc))
                .collect(Collectors.toList());
    }

    /**
     * Create a http post method request to send vp_token, id_token and state to a verifier.
     *
     * @param targetUri    The URI of the verifier, to which the presentation is posted.
     * @param vpToken      The JWS Verifiable Presentation token included in the presentation
     * @param idToken      The JWS ID token included in the presentation.
     * @param state        The state.
     *
     * @return the result of sending VP with status info.
     */
    private VerifiablePresentationResult postTokensToRequester(String targetUri, String vpToken, String idToken, String state) {
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("vp_token", vpToken)
                .add("id_token", idToken);
        // State is only added when present, so the form then holds just vp_token and id_token.
        if (state != null) {
            formBuilder.add("state", state);
        }
        FormBody requestBody = formBuilder.build();

        okhttp3.Request request = OkHttp3Instrumentation.build(new okhttp3.Request.Builder()
                .url(targetUri)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .post(requestBody));

        boolean successResponse = false;
        String responseBody = null;

        try {
            // Blocking call; any 2xx code such as 200 or 204 counts as success, while 302 or 400
            // yields FAILURE with whatever body came back.
            Response response = OkHttp3Instrumentation.newCall(new OkHttpClient.Builder()
                    .build(), request).execute();
            successResponse = response.code() >= 200 && response.code() < 300;
            ResponseBody body = response.body();
            if (body != null) {
                responseBody = body.string();
            }
            if (!successResponse ) {
                logger.warn("VP Share response code: {}. Response body: {}", response, responseBody);
            }
        } catch (IOException e) {
            logger.error("Error sharing VP with verifier", e);
        }

        return new VerifiablePresentationResult(targetUri, vpToken, idToken, responseBody,
                new PresentationStatus(successResponse ?
                        PresentationStatus.Status.SUCCESS :
                        PresentationStatus.Status.FAILURE));
    }

    /**
     * Returns null for a wrong scheme instead of throwing, which isValidOpenIdVcUrl turns into
     * false.
     */
    private static String getRequestUriFromUrl(String url) throws InvalidUrlException {
        if (!isValidScheme(url)) {
            return null;
        }

        return UrlUtil.getSingleQueryParameterValue(url, "request_uri");
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, is rethrown without being
     * declared; the RuntimeException return type only lets callers write "throw sneakyRethrow(e)"
     * so the compiler accepts the method ending there.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    /**
     * Static and taking the client explicitly so the anonymous Callback can parse the JWT without
     * handling the checked exception.
     */
    private static VerifiablePresentationRequest parseOpenIdRequestJwtUnchecked(
            OpenIDVerifiableCredentialsClient client, String vpJwt) {
        try {
            return client.parseOpenIdRequestJwt(vpJwt);
        } catch (Throwable e) {
            throw sneakyRethrow(e);
        }
    }

    private boolean matchesInputDescriptor(InputDescriptor inputDescriptor, VerifiableCredential verifiableCredential) {
        // A descriptor with no schema filters never matches any credential.
        Collection<SchemaFilter> filters = inputDescriptor.getSchema();
        if (filters == null) {
            return false;
        }
        // Null URIs are dropped, and the set removes duplicate URIs.
        Set<String> schemaUris = filters.stream()
                .map(SchemaFilter::getUri)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        Credential credential = verifiableCredential.getCredential();
        // A simple match between the type and context values in the filter and the VC is good enough for our implementation
        // We do not use the full set of filters allowed by the specification
        Set<String> matchingTypes = credential.getType().stream()
                .filter(schemaUris::contains)
                .collect(Collectors.toSet());
        if (!matchingTypes.isEmpty()) {
            logger.info("VC types matches {} out of {} URIs: {}",
                    matchingTypes.size(), schemaUris.size(), matchingTypes);
            return true;
        }
        Set<String> matchingContexts = credential.getContext().stream()
                .filter(schemaUris::contains)
                .collect(Collectors.toSet());
        if (!matchingContexts.isEmpty()) {
            logger.info("VC contexts matches {} out of {} URIs: {}",
                    matchingContexts.size(), schemaUris.size(), matchingContexts);
            return true;
        }
        return false;
    }

    private VerifiablePresentationRequest parseOpenIdRequestJwt(String jwtToken)
            throws InvalidOpenIDVCUrlException {
        // Reading the JWS through DidJwsConsumer happens outside the try, so its own exceptions
        // pass through unchanged rather than being wrapped below.
        JwtClaims jwtClaims = didJwsConsumer.readJwsString(jwtToken);
        try {
            VerifiablePresentationRequest vpr = parseVerifiablePresentationRequest(jwtClaims);
            // The raw JWT is kept on the parsed request alongside the decoded claims.
            vpr.setRequestJwt(jwtToken);
            return vpr;
        } catch (IOException e) {
            throw new InvalidOpenIDVCUrlException("Error reading Verifiable Presentation Request", e);
        }
    }

    private VerifiablePresentationRequest parseVerifiablePresentationRequest(
            JwtClaims jwtClaims) throws IOException {
        // The claims are serialized back to JSON and decoded with a new JsonUtil on each call, so
        // the request type's JSON mapping decides which claims are kept.
        JsonUtil jsonUtil = new JsonUtil.Builder().build();

        return (VerifiablePresentationRequest) jsonUtil.adapter(VerifiablePresentationRequest.class)
                .fromJson(jwtClaims.toJson());
    }

    /**
     * Only status 200 with a body is accepted, so even another 2xx code is rejected; IOExceptions
     * are wrapped with the URL in the message.
     */
    private static String readStringFromUrl(String url) throws InvalidOpenIDVCUrlException {
        Call call = createCallFromUrl(url);
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (response.code() == 200 && body != null) {
                return body.string();
            }
            throw new InvalidOpenIDVCUrlException("Invalid response from OpenID-VC request URL: " + url);
        } catch (IOException e) {
            throw new InvalidOpenIDVCUrlException("Error reading OpenID-VC request URL: " + url, e);
        }
    }

    /**
     * Immutable outcome of sharing a presentation: the target URI, both tokens, any verifier reply
     * and the status.
     */
    @Instrumented
    public static class VerifiablePresentationResult {
        private final String shareUri;
        private final String vpToken;
        private final String idToken;
        private final boolean shareSuccessful;
        private final String responseBody;
        private final PresentationStatus presentationStatus;

        public VerifiablePresentationResult(String shareUri, String vpToken, String idToken, String responseBody,
                                            PresentationStatus presentationStatus) {
            this.shareUri = shareUri;
            this.vpToken = vpToken;
            this.idToken = idToken;
            // Derived from the status: SUCCESS and REQUIRES_ACTION both give true, only FAILURE
            // gives false; a null status throws NullPointerException here.
            this.shareSuccessful = PresentationStatus.Status.FAILURE != presentationStatus.getStatus();
            this.responseBody = responseBody;
            this.presentationStatus = presentationStatus;
        }

        public String getIdToken() {
            return idToken;
        }

        public PresentationStatus getPresentationStatus() {
            return presentationStatus;
        }

        public String getResponseBody() {
            return responseBody;
        }

        public String getShareUri() {
            return shareUri;
        }

        public String getVpToken() {
            return vpToken;
        }

        public boolean isShareSuccessful() {
            return shareSuccessful;
        }

        @Override
        public String toString() {
            // Prints both tokens in full and leaves out presentationStatus.
            return "VerifiablePresentationResult{" +
                    "shareUri='" + shareUri + '\'' +
                    ", vpToken='" + vpToken + '\'' +
                    ", idToken='" + idToken + '\'' +
                    ", shareSuccessful=" + shareSuccessful +
                    ", responseBody='" + responseBody + '\'' +
                    '}';
        }
    }
}
