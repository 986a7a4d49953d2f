/*
 * Holds constant API base URLs for a test host, an ORT host and three regional production hosts,
 * and the private constructor prevents instances. Each URL ends in a slash, so relative paths can
 * be appended directly.
 */
package com.teltatec.did.sdk.server;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Stores Ping's base URLs.
 */
@Instrumented
public final class PingApi {
    public static final String TEST_BASE_URL = "https://api-test.pingone.com/v1/";
    public static final String PRODUCTION_AP_BASE_URL = "https://api.pingone.asia/v1/";
    public static final String PRODUCTION_EU_BASE_URL = "https://api.pingone.eu/v1/";
    public static final String PRODUCTION_NA_BASE_URL = "https://api.pingone.com/v1/";
    public static final String ORT_BASE_URL = "https://api-staging.pingone.com/v1/";

    private PingApi() { }
}
