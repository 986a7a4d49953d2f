/*
 * Wraps the claim registration REST calls (create, expire, fetch) behind a Retrofit service
 * interface and returns each response through ServiceApiUtils.sendRequest, passing a supplier of
 * that call's error text. The nested Builder holds the base URL and OkHttp settings, creates the
 * Retrofit service in build(), then hands itself to the constructor, which copies the service out.
 * Clients must therefore be made through Builder.build.
 */
package com.teltatec.did.sdk.client;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.client.service.IdRegistrationServiceApi;
import com.teltatec.did.sdk.types.ClaimRegistration;
import com.teltatec.did.sdk.types.ExpirationSignature;

import java.util.Objects;

import okhttp3.OkHttpClient;

@SuppressWarnings({"unused", "WeakerAccess"})
@Instrumented
public class IdRegistrationClient {

  private static final String PING_API_BASE_URL = "https://api.pingone.com/v1/";
  private final ServiceApiUtils serviceApiUtils = new ServiceApiUtils();
  private final IdRegistrationServiceApi idRegistrationServiceApi;

  // Constructing directly with a Builder whose build() was never called leaves the service null,
  // so every later request would throw NullPointerException.
  public IdRegistrationClient(Builder builder) {
    this.idRegistrationServiceApi = Builder.getIdRegistrationServiceApi(builder);
  }

  public ClaimRegistration createClaim(ClaimRegistration claimRegistration) {
    return serviceApiUtils.sendRequest(idRegistrationServiceApi.createClaim(claimRegistration),
        () -> "Could not create claim");
  }

  public ClaimRegistration expireClaim(String partitionId, String transactionId,
      ExpirationSignature expirationSignature) {
    return serviceApiUtils.sendRequest(
        idRegistrationServiceApi.expireClaim(partitionId, transactionId, expirationSignature),
        () -> "Could not expire claim");
  }

  public ClaimRegistration getClaim(String partitionId, String transactionId) {
    return serviceApiUtils
        .sendRequest(idRegistrationServiceApi.getClaim(partitionId, transactionId),
            () -> "Could not retrieve claim");
  }

  /**
   * Builder for Id Registration Client.
   */
  @Instrumented
  public static final class Builder {

    private IdRegistrationServiceApi idRegistrationServiceApi;
    /**
     * Overridable through withPingApiBaseUrl before build.
     */
    private String pingApiBaseUrl = PING_API_BASE_URL;
    private OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

    /**
     * Static package-level accessor so the outer constructor can read the builder's private
     * service field.
     */
    static IdRegistrationServiceApi getIdRegistrationServiceApi(Builder builder) {
      return builder.idRegistrationServiceApi;
    }

    public IdRegistrationClient build() {
      // Each call creates a fresh Retrofit service from the current URL and OkHttp builder, so
      // setter calls after one build only affect later builds.
      this.idRegistrationServiceApi = new RetrofitClientBuilder(pingApiBaseUrl)
          .withOkHttpClientBuilder(okHttpClientBuilder)
          .build()
          .create(IdRegistrationServiceApi.class);

      return new IdRegistrationClient(this);
    }

    /**
     * Set okHttpClientBuilder.
     *
     * @param okHttpClientBuilder Builder for OkHttpClient.
     * @return this.
     */
    public Builder withOkHttpClientBuilder(
        OkHttpClient.Builder okHttpClientBuilder) {
      this.okHttpClientBuilder = Objects
          .requireNonNull(okHttpClientBuilder);
      return this;
    }

    /**
     * Set Ping Base URL.
     *
     * @param val The Ping Base URL.
     * @return this.
     */
    public Builder withPingApiBaseUrl(String val) {
      this.pingApiBaseUrl = Objects
          .requireNonNull(val);
      return this;
    }
  }
}
