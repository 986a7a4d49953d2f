/*
 * Runs every Retrofit call through execute(), which turns an IOException into DidException. The
 * two send methods then branch on the status code: a success returns the body, a 404 either throws
 * NotFoundException or gives an empty Optional, and any other code goes to failure(), which adds
 * the status and error body to the message. getResultStream builds on sendRequest to fetch every
 * page before returning anything.
 */
package com.teltatec.did.sdk.client;

import com.teltatec.did.sdk.client.service.NotFoundException;
import com.teltatec.did.sdk.exception.DidException;
import com.teltatec.did.sdk.types.ApiCollectionResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs the services' Retrofit calls synchronously and turns their failures into the SDK's
 * exceptions: a 404 into NotFoundException, any other failure into DidException.
 */
class ServiceApiUtils {

    /**
     * The message supplier is called only when the call fails, and the DidException keeps the
     * IOException as its cause.
     */
    private <T> Response<T> execute(Call<T> call, Supplier<String> errorMessage) {
        try {
            return call.execute();
        } catch (IOException e) {
            throw new DidException(errorMessage.get(), e);
        }
    }

    private DidException failure(Response<?> response, Supplier<String> errorMessage) {
        String body = null;
        // try-with-resources closes the error body whether or not reading it succeeds, and a null
        // body is skipped.
        try (ResponseBody errorBody = response.errorBody()) {
            if (errorBody != null) {
                body = errorBody.string();
            }
        } catch (IOException ignored) {
            // the status alone still tells what failed
        }
        // For example, code 500 with body oops gives "<message> (HTTP 500: oops)", and with no
        // body just "<message> (HTTP 500)".
        return new DidException(errorMessage.get() + " (HTTP " + response.code() + (body == null ? "" : ": " + body) + ")");
    }

    <T> T sendRequest(Call<T> call, Supplier<String> errorMessage) {
        Response<T> response = execute(call, errorMessage);
        if (response.isSuccessful()) {
            // Retrofit gives a null body for a successful response with no content, such as a 204,
            // so callers can receive null here.
            return response.body();
        }
        if (response.code() == 404) {
            // Unlike failure(), the 404 message carries neither the status code nor the body.
            throw new NotFoundException(errorMessage.get());
        }
        throw failure(response, errorMessage);
    }

    /**
     * As sendRequest, but a 404 gives an empty Optional.
     */
    <T> Optional<T> sendRequestWithOptionalResponse(Call<T> call, Supplier<String> errorMessage) {
        Response<T> response = execute(call, errorMessage);
        if (response.isSuccessful()) {
            // A successful response with a null body also gives an empty Optional, the same result
            // as a 404.
            return Optional.ofNullable(response.body());
        }
        if (response.code() == 404) {
            return Optional.empty();
        }
        throw failure(response, errorMessage);
    }

    /**
     * Every embedded resource of the first page and of each page its "next" link leads to.
     */
    <T> Stream<T> getResultStream(Call<ApiCollectionResponse<T>> firstPage,
                                  Function<String, Call<ApiCollectionResponse<T>>> nextPage,
                                  String errorMessage) {
        // Every page is fetched before the stream is returned, so a failure on any page throws and
        // no partial results reach the caller.
        List<T> results = new ArrayList<>();
        Call<ApiCollectionResponse<T>> call = firstPage;
        while (call != null) {
            ApiCollectionResponse<T> page = sendRequest(call, () -> errorMessage);
            // The call is cleared before the checks, so the loop ends unless this page supplies a
            // next href.
            call = null;
            if (page == null) {
                break;
            }
            if (page.getEmbedded() != null) {
                // The embedded lists are appended in the map's iteration order, whatever their
                // resource names.
                page.getEmbedded().values().forEach(results::addAll);
            }
            Map<String, Map<String, String>> links = page.getLinks();
            if (links != null && links.get("next") != null && links.get("next").get("href") != null) {
                // The href is passed unchanged to nextPage, which builds the call for the
                // following page.
                call = nextPage.apply(links.get("next").get("href"));
            }
        }
        return results.stream();
    }
}
