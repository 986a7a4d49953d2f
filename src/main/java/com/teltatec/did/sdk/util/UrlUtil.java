package com.teltatec.did.sdk.util;

import com.teltatec.did.sdk.exception.InvalidUrlException;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Reads query parameters from links, including opaque ones such as "openid-vc:?request_uri=...".
 */
public final class UrlUtil {
    private UrlUtil() {
    }

    /**
     * The decoded value of the named query parameter; null when it is absent.
     *
     * @throws InvalidUrlException if the parameter is given more than once or cannot be decoded
     */
    public static String getSingleQueryParameterValue(String url, String name) throws InvalidUrlException {
        int queryStart = url.indexOf('?');
        if (queryStart < 0) {
            return null;
        }
        int fragmentStart = url.indexOf('#', queryStart);
        String query = fragmentStart < 0 ? url.substring(queryStart + 1) : url.substring(queryStart + 1, fragmentStart);
        String value = null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            try {
                if (name.equals(URLDecoder.decode(key, StandardCharsets.UTF_8.name()))) {
                    if (value != null) {
                        throw new InvalidUrlException("Query parameter " + name + " given more than once: " + url);
                    }
                    value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name());
                }
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                throw new InvalidUrlException("Invalid query in URL: " + url, e);
            }
        }
        return value;
    }
}
