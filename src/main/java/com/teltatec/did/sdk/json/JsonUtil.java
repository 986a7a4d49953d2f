/*
 * Wraps one Moshi instance per configuration. simple() returns a shared instance, built when the
 * class loads, that writes public key members only. builderWithPrivateKeys() returns a Builder
 * whose build() makes a new instance that also writes private members. Every instance registers
 * the same adapters in the same order, with the single-to-array factory first, and adapter() then
 * resolves a type against these adapters plus Moshi's built-in ones.
 */
package com.teltatec.did.sdk.json;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;
import com.squareup.moshi.Types;
import com.teltatec.did.sdk.w3c.did.document.DidMethod;
import com.teltatec.did.sdk.w3c.did.document.DidMethodInstance;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;

/**
 * The SDK's Moshi set-up: the adapters for its own types (keys, key sets, salted data, credential
 * subjects, DID methods) and for UUID, Instant and Date. simple() writes public key members only;
 * builderWithPrivateKeys() writes private members too.
 */
public class JsonUtil {

    private final Moshi moshi;

    private JsonUtil(Moshi moshi) {
        this.moshi = moshi;
    }

    public static JsonUtil simple() {
        // The same instance is returned on each call, and the REST converters and ClaimReference's
        // JSON both use it.
        return SIMPLE;
    }

    /**
     * Returns a Builder rather than a JsonUtil, so each caller builds its own instance; the public
     * no-argument Builder constructor gives public-only output instead.
     */
    public static Builder builderWithPrivateKeys() {
        return new Builder(JsonWebKey.OutputControlLevel.INCLUDE_PRIVATE);
    }

    public <T> JsonAdapter<T> adapter(Type type) {
        return moshi.adapter(type);
    }

    public <T> JsonAdapter<T> adapter(Class<T> type) {
        return moshi.adapter(type);
    }

    public static class Builder {
        private final JsonWebKey.OutputControlLevel outputControlLevel;

        public Builder() {
            this(JsonWebKey.OutputControlLevel.PUBLIC_ONLY);
        }

        private Builder(JsonWebKey.OutputControlLevel outputControlLevel) {
            this.outputControlLevel = outputControlLevel;
        }

        public JsonUtil build() {
            // Moshi tries added adapters in order, ahead of its built-in ones, so the qualifier
            // factory comes first and gets to claim annotated lists.
            return new JsonUtil(new Moshi.Builder()
                    .add(SINGLE_TO_ARRAY_FACTORY)
                    .add(new JsonWebKeyAdapter(outputControlLevel))
                    .add(new JsonWebKeySetAdapter())
                    .add(new JsonWebKeySetWriter())
                    .add(new SaltedDataAdapter())
                    .add(new CredentialSubjectAdapter())
                    .add(new ValueAdapters())
                    .build());
        }
    }

    /** Writes a key set as {"keys": [...]}, each key through the JsonWebKey adapter. */
    static class JsonWebKeySetWriter {
        @ToJson
        void toJson(JsonWriter writer, JsonWebKeySet jwks, JsonAdapter<List<JsonWebKey>> keysAdapter) throws IOException {
            writer.beginObject().name("keys");
            keysAdapter.toJson(writer, jwks.getJsonWebKeys());
            writer.endObject();
        }
    }

    /** UUID, Instant (ISO-8601), Date (epoch milliseconds) and DID methods (object or reference). */
    static class ValueAdapters {
        @ToJson
        String uuidToJson(UUID uuid) {
            return uuid.toString();
        }

        @FromJson
        UUID uuidFromJson(String value) {
            // UUID.fromString throws IllegalArgumentException on a malformed value, and that makes
            // the whole read fail.
            return UUID.fromString(value);
        }

        @ToJson
        String instantToJson(Instant instant) {
            return instant.toString();
        }

        @FromJson
        Instant instantFromJson(String value) {
            // Instant.parse throws DateTimeParseException when the text is not an ISO-8601
            // instant.
            return Instant.parse(value);
        }

        @ToJson
        long dateToJson(Date date) {
            // Dates are written as epoch milliseconds and Instants as text, so one second after
            // the epoch becomes 1000 as a Date but "1970-01-01T00:00:01Z" as an Instant.
            return date.getTime();
        }

        @FromJson
        Date dateFromJson(long value) {
            return new Date(value);
        }

        @ToJson
        void didMethodToJson(JsonWriter writer, DidMethod method, JsonAdapter<DidMethodInstance> instanceAdapter) throws IOException {
            // A full method instance is written as an object, and any other DidMethod is written
            // only as its id string, which didMethodFromJson reads back as a reference.
            if (method instanceof DidMethodInstance) {
                instanceAdapter.toJson(writer, (DidMethodInstance) method);
            } else {
                writer.value(method.getId());
            }
        }

        @FromJson
        DidMethod didMethodFromJson(JsonReader reader, JsonAdapter<DidMethodInstance> instanceAdapter) throws IOException {
            // A bare string is a reference to a method declared elsewhere in the document.
            if (reader.peek() == JsonReader.Token.STRING) {
                String reference = reader.nextString();
                // DidMethod must stay a functional interface for this lambda to compile, and the
                // result holds only the reference string.
                return () -> reference;
            }
            return instanceAdapter.fromJson(reader);
        }
    }

    private static final JsonAdapter.Factory SINGLE_TO_ARRAY_FACTORY = (type, annotations, moshi) -> {
        // nextAnnotations returns null unless the set contains @SingleToArray, and otherwise
        // returns the remaining annotations, so the factory declines every unmarked type.
        Set<? extends Annotation> rest = Types.nextAnnotations(annotations, SingleToArray.class);
        if (rest == null) {
            return null;
        }
        // Requesting the same type without the qualifier gets Moshi's normal list adapter rather
        // than this factory again.
        JsonAdapter<List<Object>> listAdapter = moshi.adapter(type, rest);
        // The marked member has to be a List, and its element type drives how a lone value is
        // read.
        JsonAdapter<Object> elementAdapter = moshi.adapter(Types.collectionElementType(type, List.class));
        return new JsonAdapter<List<Object>>() {
            @Override
            public List<Object> fromJson(JsonReader reader) throws IOException {
                if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                    return listAdapter.fromJson(reader);
                }
                if (reader.peek() == JsonReader.Token.NULL) {
                    // A JSON null reads as null, not as an empty list.
                    return reader.nextNull();
                }
                // A lone value, such as "a" for a @SingleToArray List<String>, reads as a mutable
                // one-element list ["a"].
                return new ArrayList<>(Collections.singletonList(elementAdapter.fromJson(reader)));
            }

            @Override
            public void toJson(JsonWriter writer, List<Object> value) throws IOException {
                // Writing always goes through the list adapter, so that one-element list is
                // written back as ["a"], not "a".
                listAdapter.toJson(writer, value);
            }
        }.nullSafe();
    };

    // Built last: static fields initialise in order, and the factory above must exist first.
    private static final JsonUtil SIMPLE = new Builder().build();
}
