/*
 * Models an application instance: its JSON web key set, links to an application, environment and
 * user, push settings, OS type and timestamps. It is the body and result of the create and update
 * calls in IdRoutingServiceApi. Two shared Moshi adapters handle JSON: fromJson always reads
 * through the private-key adapter, and toJson picks an adapter by its flag. Equality and hashing
 * compare key sets through their parameter maps rather than the key set objects.
 */
package com.teltatec.did.sdk.client.service.model;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.json.JsonUtil;
import com.teltatec.did.sdk.types.OsType;
import com.teltatec.did.sdk.types.Relationship;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;

/**
 * This represents an Application Instance.
 */
@Instrumented
public class ApplicationInstance {

  /**
   * Built once when the class loads and shared by every instance; toJson(false) selects this one.
   */
  private static final JsonAdapter<ApplicationInstance> PUBLIC_JSON_ADAPTER =
      JsonUtil.simple().adapter(ApplicationInstance.class);
  /**
   * Used by fromJson on every parse and by toJson(true).
   */
  private static final JsonAdapter<ApplicationInstance> PRIVATE_JSON_ADAPTER =
      JsonUtil.builderWithPrivateKeys().build().adapter(ApplicationInstance.class);


  /**
   * Reads through PRIVATE_JSON_ADAPTER in every case; there is no parse path that uses the public
   * adapter.
   */
  public static ApplicationInstance fromJson(String json) throws IOException {
    return PRIVATE_JSON_ADAPTER.fromJson(json);
  }

  private UUID id;

  private JsonWebKeySet jwks;

  private Relationship<UUID> application;

  private Relationship<UUID> environment;

  private Relationship<UUID> user;

  private String pushToken;

  private OsType osType;

  private boolean pushSandbox;

  private Instant createdAt;

  private Instant updatedAt;

  /**
   * true returns PRIVATE_JSON_ADAPTER and false returns PUBLIC_JSON_ADAPTER; no new adapter is
   * built per call.
   */
  private JsonAdapter<ApplicationInstance> getJsonAdapter(boolean includePrivateKeys) {
    return includePrivateKeys
        ? PRIVATE_JSON_ADAPTER
        : PUBLIC_JSON_ADAPTER;
  }

  // Key parameters, private ones included
  private List<Map<String, Object>> getKeyParams(JsonWebKeySet keySet) {
    // A null set gives an empty list, so a null jwks and a set with zero keys give equal lists and
    // therefore equal hashes.
    if (null == keySet) {
      return Collections.emptyList();
    }
    // Each key becomes a parameter map in the set's own order, with private parameters where the
    // key has them. Two sets with the same keys in a different order therefore compare unequal.
    return keySet.getJsonWebKeys()
      .stream()
      .map(jwk -> jwk.toParams(JsonWebKey.OutputControlLevel.INCLUDE_PRIVATE))
      .collect(Collectors.toList());
  }

  /**
   * Compares every field. Key sets compare through getKeyParams, so a null set on one side and an
   * empty set on the other still count as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    ApplicationInstance that = (ApplicationInstance) o;
    return pushSandbox == that.pushSandbox
        && Objects.equals(id, that.id)
        && Objects.equals(application, that.application)
        && Objects.equals(environment, that.environment)
        && Objects.equals(user, that.user)
        && Objects.equals(pushToken, that.pushToken)
        && osType == that.osType
        && Objects.equals(createdAt, that.createdAt)
        && Objects.equals(updatedAt, that.updatedAt)
        && Objects.equals(getKeyParams(jwks), getKeyParams(that.jwks));
  }

  public Relationship<UUID> getApplication() {
    return application;
  }

  public Instant getCreatedAt() {
    return createdAt;
  }

  public Relationship<UUID> getEnvironment() {
    return environment;
  }

  public UUID getId() {
    return id;
  }

  public JsonWebKeySet getJwks() {
    return jwks;
  }

  public OsType getOsType() {
    return osType;
  }

  public String getPushToken() {
    return pushToken;
  }

  public Instant getUpdatedAt() {
    return updatedAt;
  }

  public Relationship<UUID> getUser() {
    return user;
  }

  @Override
  public int hashCode() {
    // Uses the same fields and key-parameter lists as equals, so equal instances hash alike.
    // Changing the keys changes the hash, so avoid altering jwks while an instance sits in a
    // hash-based collection.
    return Objects.hash(id, application, environment, user, pushToken, osType, pushSandbox, createdAt, updatedAt, getKeyParams(jwks));
  }

  public boolean isPushSandbox() {
    return pushSandbox;
  }

  public void setApplication(Relationship<UUID> application) {
    this.application = application;
  }

  public void setCreatedAt(Instant createdAt) {
    this.createdAt = createdAt;
  }

  public void setEnvironment(Relationship<UUID> environment) {
    this.environment = environment;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public void setJwks(JsonWebKeySet jwks) {
    this.jwks = jwks;
  }

  public void setOsType(OsType osType) {
    this.osType = osType;
  }

  public void setPushSandbox(boolean pushSandbox) {
    this.pushSandbox = pushSandbox;
  }

  public void setPushToken(String pushToken) {
    this.pushToken = pushToken;
  }

  public void setUpdatedAt(Instant updatedAt) {
    this.updatedAt = updatedAt;
  }

  public void setUser(Relationship<UUID> user) {
    this.user = user;
  }

  /**
   * For example, toJson(true) goes through PRIVATE_JSON_ADAPTER and toJson(false) through
   * PUBLIC_JSON_ADAPTER.
   */
  public String toJson(boolean includePrivateKeys) {
    return getJsonAdapter(includePrivateKeys).toJson(this);
  }

  @Override
  public String toString() {
    // jwks is printed with public parameters only, so this string carries no private key
    // material.
    return "ApplicationInstance{" +
        "id=" + id +
        ", jwks=" + (null == jwks
            ? Collections.emptyList()
            : jwks.getJsonWebKeys()
                .stream()
                .map(jwk -> jwk.toParams(JsonWebKey.OutputControlLevel.PUBLIC_ONLY))
                .collect(Collectors.toList())) +
        ", application=" + application +
        ", environment=" + environment +
        ", user=" + user +
        ", pushToken='" + pushToken + '\'' +
        ", osType=" + osType +
        ", pushSandbox=" + pushSandbox +
        ", createdAt=" + createdAt +
        ", updatedAt=" + updatedAt +
        '}';
  }
}
