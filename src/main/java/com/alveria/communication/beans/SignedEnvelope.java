/*
 * Pairs a typed body with a signature and renders the body alone as pretty-printed JSON, without
 * HTML escaping and skipping ExcludeFromJson fields.
 */
package com.alveria.communication.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import lombok.Getter;
import lombok.Setter;
import timber.log.Timber;

@Setter
@Getter
public class SignedEnvelope<T extends TypedRequest> {

    private T body;
    @Masked
    private String signature;

    public String toFilteredJsonString() {
        try {
            Gson gson = new GsonBuilder()
                    .setExclusionStrategies(new AnnotationExclusionStrategy())
                    .disableHtmlEscaping()
                    .setPrettyPrinting()
                    .create();
            // Only the body is serialized, so the signature never appears in this output.
            String json = gson == null ? gson.toJson(this.body) : GsonInstrumentation.toJson(gson, this.body);
            return json;
        } catch (Throwable e) {
            Timber.e(e, "Cannot serialize object %s", this.body.getClass().getName());
            return "";
        }
    }
}
