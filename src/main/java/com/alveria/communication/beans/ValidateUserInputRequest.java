/*
 * Request of type validate_user_input whose JSON is the serialized fields plus each valuesMap
 * entry, added as a top-level property. toJsonString copies every entry. toFilteredJsonString also
 * applies SecretFieldExclusion and skips any key equal to pass, ignoring case.
 */
package com.alveria.communication.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Map;
import java.util.Map.Entry;

@Instrumented
public class ValidateUserInputRequest extends BaseRequest2 {

  @SerializedName("action_type")
  private String actionType;

  @SerializedName("auth_type")
  private String authType;

  /**
   * Starts true, so the request reports location collection as disabled unless a caller clears it.
   */
  @SerializedName("location_collection_disabled")
  private boolean locationCollectionDisabled = true;

  @SerializedName("user_input_number_response")
  private String numberMatching;

  @SerializedName("random")
  private String random;

  @SerializedName("session_id")
  private String sessionId;

  /**
   * Both serializing methods copy its entries into the top-level JSON object; a null map adds
   * nothing.
   */
  @FieldMarker
  private Map<String, String> valuesMap;

  public ValidateUserInputRequest() {
    super("validate_user_input");
  }

  public String getActionType() {
    return actionType;
  }

  public String getAuthType() {
    return authType;
  }

  public String getNumberMatching() {
    return numberMatching;
  }

  public String getRandom() {
    return random;
  }

  public String getSessionId() {
    return sessionId;
  }

  public Map<String, String> getValuesMap() {
    return valuesMap;
  }

  public boolean isLocationCollectionDisabled() {
    return locationCollectionDisabled;
  }

  public void setActionType(String type) {
    actionType = type;
  }

  public void setAuthType(String authType) {
    this.authType = authType;
  }

  public void setLocationCollectionDisabled(boolean locationCollectionDisabled) {
    this.locationCollectionDisabled = locationCollectionDisabled;
  }

  public void setNumberMatching(String numberMatching) {
    this.numberMatching = numberMatching;
  }

  public void setRandom(String random) {
    this.random = random;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setValuesMap(Map<String, String> valuesMap) {
    this.valuesMap = valuesMap;
  }

  @Override
  public String toFilteredJsonString() {
    final Gson gson = new GsonBuilder().setExclusionStrategies(new SecretFieldExclusion(), new SerializationExclusion()).create();
    // toJsonTree of this bean yields a JsonObject, so the cast holds. Gson's defaults leave null
    // fields out.
    final JsonObject result = (JsonObject) gson.toJsonTree(this);
    if (valuesMap != null) {
      for (final Entry<String, String> entry : valuesMap.entrySet()) {
        // The match ignores case, so pass, PASS and Pass are all dropped, while a key such as
        // password is still sent.
        if (!"pass".equalsIgnoreCase(entry.getKey())) {
          // addProperty replaces an existing member, so a map key such as session_id overwrites
          // the value of that field.
          result.addProperty(entry.getKey(), entry.getValue());
        }
      }
    }
    return result.toString();
  }

  @Override
  public String toJsonString() {
    final Gson gson = new GsonBuilder().setExclusionStrategies(new SerializationExclusion()).create();
    final JsonObject result = (JsonObject) gson.toJsonTree(this);
    if (valuesMap != null) {
      for (final Entry<String, String> entry : valuesMap.entrySet()) {
        // Same merge as the filtered form, but no key is skipped.
        result.addProperty(entry.getKey(), entry.getValue());
      }
    }
    return result.toString();
  }
}
