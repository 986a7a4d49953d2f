/*
 * Common base for server responses, filled by Gson from snake_case keys into error, key-rotation,
 * fallback and signature fields plus a numeric status. It can turn itself back into JSON, with
 * ExcludeFromJson fields dropped in the filtered form. Because toString returns the full JSON,
 * logging a response prints every field, subclass fields included.
 */
package com.alveria.communication.beans;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BaseResponse2 implements TypedRequest {
    @SerializedName("err_dscr")
    private String errorDescription;
    @SerializedName("error_id")
    private long errorId;
    @SerializedName("key_rotation_required")
    private String keyRotationRequired;
    @SerializedName("key_rotation_status")
    private String keyRotationStatus;
    @SerializedName("local_fallback_data")
    private LocalFallBackData localFallBackData;
    @SerializedName("meta_header_signature")
    private String metaHeaderSignature;
    /**
     * With no SerializedName, Gson maps this field under the key "requestType" itself.
     */
    private String requestType;
    @SerializedName("response_status")
    private int responseStatus;

    public String toFilteredJsonString() {
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new AnnotationExclusionStrategy())
                .create();
        String json = gson == null ? gson.toJson(this) : GsonInstrumentation.toJson(gson, this);
        return json;
    }

    @Override
    @NonNull
    public String toString() {
        return GsonInstrumentation.toJson(new Gson(), this);
    }
}
