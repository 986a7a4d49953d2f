/*
 * Common base for outgoing requests, holding the application id, device metadata, request type and
 * security header. It serializes itself with Gson either in full or with ExcludeFromJson fields
 * dropped. Subclasses pass their type to the constructor and add fields that Gson writes alongside
 * these.
 */
package com.alveria.communication.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class BaseRequest2 implements JsonRequest {
    @SerializedName("app_id")
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String applicationId;

    @SerializedName("meta_header")
    private DeviceInfo metaHeader;

    @SerializedName("request_type")
    private String requestType;

    @SerializedName("security_header")
    private RegistrationHeader securityHeader;

    /**
     * The string given here is written as "request_type" in both JSON forms, so each subclass
     * fixes its call type by what it passes.
     */
    public BaseRequest2(String requestType) {
        this.requestType = requestType;
    }

    @Override
    public String toFilteredJsonString() {
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new AnnotationExclusionStrategy())
                .create();
        String json = gson == null ? gson.toJson(this) : GsonInstrumentation.toJson(gson, this);
        return json;
    }

    @Override
    public String toJsonString() {
        return GsonInstrumentation.toJson(new Gson(), this);
    }
}
