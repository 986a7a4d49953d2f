/*
 * Configures and builds one Retrofit instance. The constructor fixes the base URL, and the
 * with-methods can replace the OkHttp builder and set a token generator. build() then adds the
 * auth interceptor and two converter factories. Retrofit tries the factories in the order they are
 * added, so String and primitive bodies pass through the scalars factory unchanged, and only other
 * types reach the Moshi-backed JSON factory.
 */
package com.teltatec.did.sdk.client;

import com.squareup.moshi.JsonAdapter;
import com.teltatec.did.sdk.auth.AuthTokenGenerator;
import com.teltatec.did.sdk.json.JsonUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client of a service at a base URL: strings go as they are (a mail's JWT),
 * everything else as JSON through JsonUtil; with a token generator every call carries a fresh
 * bearer token signed by the application instance.
 */
class RetrofitClientBuilder {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");

    private final String baseUrl;
    /**
     * The interceptor is added to this same builder on each build() call, so calling build() twice
     * gives the second client two Authorization interceptors.
     */
    private OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    private AuthTokenGenerator authTokenGenerator;

    RetrofitClientBuilder(String baseUrl) {
        this.baseUrl = Objects.requireNonNull(baseUrl);
    }

    RetrofitClientBuilder withOkHttpClientBuilder(OkHttpClient.Builder okHttpClientBuilder) {
        this.okHttpClientBuilder = Objects.requireNonNull(okHttpClientBuilder);
        return this;
    }

    RetrofitClientBuilder withAuthTokenGenerator(AuthTokenGenerator authTokenGenerator) {
        // Null is accepted and means calls carry no Authorization header.
        this.authTokenGenerator = authTokenGenerator;
        return this;
    }

    Retrofit build() {
        // The generator is copied to a local so the interceptor keeps the one set when build()
        // ran, even if withAuthTokenGenerator is called again later.
        AuthTokenGenerator tokens = authTokenGenerator;
        if (tokens != null) {
            // generate() runs inside the interceptor for each request, so every call gets a new
            // token, and header() replaces any Authorization header the call already had.
            okHttpClientBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer " + tokens.generate())
                    .build()));
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClientBuilder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new JsonConverterFactory())
                .build();
    }

    private static final class JsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The adapter is looked up once, when Retrofit asks for a converter for this type, and
            // each response then only parses.
            JsonAdapter<Object> adapter = JsonUtil.simple().adapter(type);
            return body -> {
                // try-with-resources closes the response body even when parsing throws.
                try (ResponseBody b = body) {
                    return adapter.fromJson(b.source());
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            JsonAdapter<Object> adapter = JsonUtil.simple().adapter(type);
            // Requests go through the shared simple() set-up, so any JSON web key in a request
            // body is written with its public members only.
            return value -> RequestBody.create(adapter.toJson(value), JSON);
        }
    }
}
