package com.teltatec.did.sdk.client;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.client.service.IdRoutingServiceApi;
import com.teltatec.did.sdk.client.service.model.ApplicationInstance;
import com.teltatec.did.sdk.exception.DidException;
import com.teltatec.did.sdk.types.OsType;
import com.teltatec.did.sdk.types.Relationship;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;
import java.util.UUID;

import okhttp3.OkHttpClient;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.lang.JoseException;

/**
 * Creator of Application Instance.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
@Instrumented
public class ApplicationInstanceCreator {

  private static final String PING_API_BASE_URL = "https://api.pingone.com/v1/";

  private String pingApiBaseUrl = PING_API_BASE_URL;

  private OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

  // A new Retrofit client is built on every call, so changes made through withPingApiBaseUrl or
  // withOkHttpClientBuilder apply to the next create. Null IDs are left unset rather than sent as
  // empty relationships.
  private ApplicationInstance create(UUID applicationInstanceId, JsonWebKeySet jwks, OsType osType,
      String pushToken, boolean pushSandbox, UUID applicationId, UUID environmentId, UUID userId) {
    IdRoutingServiceApi serviceApi = new RetrofitClientBuilder(pingApiBaseUrl)
        .withOkHttpClientBuilder(okHttpClientBuilder)
        .build()
        .create(IdRoutingServiceApi.class);
    ApplicationInstance applicationInstance = new ApplicationInstance();
    applicationInstance.setId(applicationInstanceId);
    // Only the public parts of the keys are sent to the service. Private key members never leave
    // this object.
    applicationInstance.setJwks(publicOnly(jwks));
    applicationInstance.setOsType(osType);
    applicationInstance.setPushToken(pushToken);
    applicationInstance.setPushSandbox(pushSandbox);
    applicationInstance.setApplication(nullSafeRelationship(applicationId));
    applicationInstance.setEnvironment(nullSafeRelationship(environmentId));
    applicationInstance.setUser(nullSafeRelationship(userId));

    // The service response replaces the local object, so values the service assigns, such as the
    // ID when null was passed, come from the response.
    applicationInstance = new ServiceApiUtils().sendRequest(
        serviceApi.createApplicationInstance(applicationInstance),
        () -> "Could not create Application Instance");
    // The response holds only the public keys that were sent. This puts the caller's full key set
    // back on the returned instance.
    applicationInstance.setJwks(jwks);
    return applicationInstance;
  }

  // A null ID gives a null relationship, so that link is left out instead of wrapping null.
  private Relationship<UUID> nullSafeRelationship(UUID id) {
    if (id == null) {
      return null;
    }
    return new Relationship<>(id);
  }

  private JsonWebKeySet publicOnly(JsonWebKeySet jwks) {
    try {
      // Writing with PUBLIC_ONLY and parsing the result again drops private key members. A null
      // jwks throws NullPointerException here.
      return new JsonWebKeySet(jwks.toJson(JsonWebKey.OutputControlLevel.PUBLIC_ONLY));
    } catch (JoseException e) {
      throw new DidException("Could not convert JsonWebKeySet", e);
    }
  }

  // Null means there is no callback URL and is accepted. Otherwise the string must parse as a URI
  // and convert to a URL. Relative URIs and unknown schemes fail that conversion, and every such
  // failure is reported as one IllegalArgumentException.
  private void validateCallbackUrl(String callbackUrl) {
    if (callbackUrl == null) {
      return;
    }
    try {
      new URI(callbackUrl).toURL();
    } catch (URISyntaxException | MalformedURLException | IllegalArgumentException e) {
      throw new IllegalArgumentException("callback URL is invalid", e);
    }
  }

  /**
   * Create an Application Instance for an Android mobile application.
   *
   * @param applicationId The application's ID
   * @param environmentId The environment's ID
   * @return Application Instance
   */
  public ApplicationInstance createForAndroid(JsonWebKeySet jwks, String deviceToken,
      UUID applicationId, UUID environmentId) {
    // Push sandbox is off and no user is linked.
    return create(null, jwks, OsType.ANDROID, deviceToken, false, applicationId, environmentId,
        null);
  }

  /**
   * Create an Application Instance for an Android mobile application.
   *
   * @param jwks        The jwks of the key to be used for this Application Instance
   * @param deviceToken The device token or empty
   * @param pushSandbox is the application a push sandbox
   * @param applicationId     is the pingid application id
   * @param environmentId is the pingid environment id
   * @param userId is the pingid user id
   * @return Application Instance
   */
  public ApplicationInstance createForAndroid(JsonWebKeySet jwks, String deviceToken,
      boolean pushSandbox, UUID applicationId, UUID environmentId, UUID userId) {
    return create(null, jwks, OsType.ANDROID, deviceToken, pushSandbox, applicationId, environmentId,
        userId);
  }

  /**
   * Create an Application Instance for Ping ID V2 services.
   *
   * @param jwks The jwks of the key to be used for this Application Instance
   * @return Application Instance
   */
  public ApplicationInstance createForV2Service(JsonWebKeySet jwks) {
    return createForV2Service(null, jwks);
  }

  /**
   * Create an Application Instance for Ping ID V2 services.
   *
   * @param applicationInstanceId is the pingid application instance id
   * @param jwks The jwks of the key to be used for this Application Instance
   * @return Application Instance
   */
  public ApplicationInstance createForV2Service(UUID applicationInstanceId, JsonWebKeySet jwks) {
    // V2 service instances have no push token, application, environment or user.
    return create(applicationInstanceId, jwks, OsType.V2_SERVICE, null, false, null, null, null);
  }

  /**
   * Create an Application Instance for the web.
   *
   * @param jwks The jwks of the key to be used for this Application Instance
   * @return Application Instance
   */
  public ApplicationInstance createForWeb(JsonWebKeySet jwks) {
    return createForWeb(jwks, null);
  }

  /**
   * Create an Application Instance for the web.
   *
   * @param jwks       The jwks of the key to be used for this Application Instance
   * @param callbackUrl The callback URL, or null
   * @return Application Instance
   */
  public ApplicationInstance createForWeb(JsonWebKeySet jwks, String callbackUrl) {
    validateCallbackUrl(callbackUrl);

    // For the web, the callback URL goes in the push token field.
    return create(null, jwks, OsType.WEB, callbackUrl, false, null, null,
        null);
  }

  /**
   * Set okHttpClientBuilder.
   *
   * @param val Builder for OkHttpClient.
   * @return this.
   */
  public ApplicationInstanceCreator withOkHttpClientBuilder(
      OkHttpClient.Builder val) {
    // Null is rejected here, when set, rather than later at create time.
    this.okHttpClientBuilder = Objects
        .requireNonNull(val);
    return this;
  }

  /**
   * Set Ping Base URL.
   *
   * @param val The Ping Base URL.
   * @return this.
   */
  public ApplicationInstanceCreator withPingApiBaseUrl(String val) {
    this.pingApiBaseUrl = Objects
        .requireNonNull(val);
    return this;
  }
}
