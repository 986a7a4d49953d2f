/*
 * Request bean for "upload_log" that names a local log file and an export file. Its type comes
 * from a method, not a field, and Gson writes only fields, so no request type appears in its JSON.
 */
package com.alveria.communication.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class UploadLogRequest implements JsonRequest {

    private String localLogFileName;
    private String exportFileName;

    @Override
    public String getRequestType() {
        return "upload_log";
    }

    @Override
    public String toFilteredJsonString() {
        // Filters with SecretFieldExclusion rather than the ExcludeFromJson strategy used by the
        // other beans.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new SecretFieldExclusion())
                .create();
        String json = gson == null ? gson.toJson(this) : GsonInstrumentation.toJson(gson, this);
        return json;
    }

    @Override
    public String toJsonString() {
        return GsonInstrumentation.toJson(new Gson(), this);
    }
}
