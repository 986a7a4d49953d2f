package com.teltatec.did.sdk.w3c.did.util;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads a document (a DID document) from a URL.
 */
public class UrlReader {
    private final OkHttpClient client;

    private UrlReader(OkHttpClient client) {
        this.client = client;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * @throws IOException if the URL cannot be read or does not answer 200 with a body
     */
    public String readFromUrl(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (response.code() != 200 || body == null) {
                throw new IOException("Unexpected response " + response.code() + " from " + url);
            }
            return body.string();
        }
    }

    public static class Builder {
        private OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        public UrlReader build() {
            return new UrlReader(okHttpClientBuilder.build());
        }
    }
}
