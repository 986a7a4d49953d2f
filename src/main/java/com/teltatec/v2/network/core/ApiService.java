/*
 * Retrofit interface with one POST call taking a full URL, an optional header map and a string
 * body. The Continuation parameter makes it a Kotlin suspend function that completes with a
 * Response wrapping the raw string body.
 */
package com.teltatec.v2.network.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public interface ApiService {
    @POST
    Object postRequest(@Url @NotNull String url, @HeaderMap @Nullable HashMap<String, String> headers, @Body @NotNull String body, @NotNull Continuation<? super Response<String>> continuation);
}
