/*
 * Fetches a credential issuer's metadata from a URL stored in a claim's otherFormats map and
 * parses it as JSON into CredentialIssuerMetadata. getCredentialIssuerMetadata picks the URL from
 * the claim, getIssuerMetadata reads it through readStringFromUrl and parses it, and
 * readStringFromUrl runs a blocking OkHttp call. A missing URL, a network or HTTP failure, or
 * unparseable JSON is logged and turned into an empty Optional rather than thrown. Instances come
 * only from the nested Builder, which fixes the OkHttpClient for the client's lifetime.
 */
package com.teltatec.did.sdk.client;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.teltatec.did.sdk.json.JsonUtil;
import com.teltatec.did.sdk.oidc.CredentialIssuerMetadata;
import com.teltatec.did.sdk.types.Claim;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieve the Credential Issuer Metadata from the url in a claim's otherFormats.
 */
@Instrumented
public class CredentialIssuerMetadataClient {

    private static final Logger logger = LoggerFactory.getLogger(CredentialIssuerMetadataClient.class);

    /**
     * Built once by Builder.build and shared by every call this client makes.
     */
    private final OkHttpClient okHttpClient;

    private CredentialIssuerMetadataClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public static Builder builder() {
        return new Builder();
    }

    private Call createCallFromUrl(String url) {
        // Request.Builder.url throws IllegalArgumentException for a malformed URL, which is why
        // getIssuerMetadata catches that exception alongside the checked one.
        Request.Builder requestBuilder = new Request.Builder().url(url);
        Request request = requestBuilder == null ? requestBuilder.build() : OkHttp3Instrumentation.build(requestBuilder);
        return okHttpClient == null ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall(okHttpClient, request);
    }

    private Optional<CredentialIssuerMetadata> getIssuerMetadata(String url) {
        String metadataJson;
        try {
             metadataJson = readStringFromUrl(url);
        } catch (CredentialIssuerMetadataException | IllegalArgumentException e) {
            logger.error("Error reading Credential Issuer Metadata URL: " + url, e);
            return Optional.empty();
        }

        JsonAdapter<CredentialIssuerMetadata> jsonAdapter = JsonUtil.simple().adapter(CredentialIssuerMetadata.class);
        try {
            CredentialIssuerMetadata issuerMetadata = jsonAdapter.fromJson(metadataJson);
            // Moshi returns null for a JSON literal null, so ofNullable maps that case to empty as
            // well.
            return Optional.ofNullable(issuerMetadata);
        } catch (IOException | JsonDataException e) {
            logger.error("Invalid response from Credential Issuer Metadata URL", e);
            return Optional.empty();
        }
    }

    private String readStringFromUrl(String url) throws CredentialIssuerMetadataException {
        Call rlrCall = createCallFromUrl(url);

        // try-with-resources closes the response and its body on every path, including the thrown
        // ones.
        try (Response response = rlrCall.execute()) {
            ResponseBody rlrBody = response.body();
            int code = response.code();
            // Only exactly 200 is accepted; for example a 204 or 404 is rejected here even before
            // the body is checked.
            if (code != 200) {
                throw new CredentialIssuerMetadataException(("Invalid response from Credential Issuer Metadata URL. Expected response code 200, received response code "
                        + code + " from " + url));
            }
            if (rlrBody == null) {
                throw new CredentialIssuerMetadataException("Invalid response from Credential Issuer Metadata URL. Received response without body from " + url);
            }

            return rlrBody.string();
        } catch (IOException e) {
            // Covers I/O failures from both execute and reading the body string.
            throw new CredentialIssuerMetadataException("Error reading Credential Issuer Metadata URL: " + url, e);
        }
    }

    /**
     * Get the Credential Issuer Metadata referenced by a claim.
     *
     * @param claim Claim
     * @return the Credential Issuer Metadata, or empty if it could not be retrieved
     */
    public Optional<CredentialIssuerMetadata> getCredentialIssuerMetadata(Claim claim) {
        // A null claim throws NullPointerException here; only a null map is treated as absent.
        Map<String, Object> otherFormats = claim.getOtherFormats();
        if (otherFormats == null) {
            logger.info("Claim does not contain Credential Issuer Metadata URL");
            return Optional.empty();
        }

        Object credentialIssuerMetadata = otherFormats.get("credentialIssuerMetadata");
        // The entry must be a String; a missing key or a value of any other type falls through to
        // the empty result.
        if (credentialIssuerMetadata instanceof String) {
            String credentialIssuerMetadataUrl = (String) credentialIssuerMetadata;
            return getIssuerMetadata(credentialIssuerMetadataUrl);
        }

        logger.info("Claim does not contain Credential Issuer Metadata URL");
        return Optional.empty();
    }

    @Instrumented
    public static final class Builder {

        /**
         * Defaults to a plain OkHttp builder; a builder passed in is used as is, so later changes
         * to it affect later build calls.
         */
        private OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        public CredentialIssuerMetadataClient build() {
            return new CredentialIssuerMetadataClient(okHttpClientBuilder.build());
        }

        public Builder withOkHttpClientBuilder(OkHttpClient.Builder okHttpClientBuilder) {
            this.okHttpClientBuilder = Objects
                    .requireNonNull(okHttpClientBuilder);
            return this;
        }
    }

    @Instrumented
    public static class CredentialIssuerMetadataException extends Exception {

        public CredentialIssuerMetadataException(String s) {
            super(s);
        }

        public CredentialIssuerMetadataException(String s, Throwable throwable) {
            super(s, throwable);
        }
    }
}
