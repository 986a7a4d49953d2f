package com.teltatec.did.sdk.client;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.auth.AuthTokenGenerator;
import com.teltatec.did.sdk.client.exception.MailTooLargeException;
import com.teltatec.did.sdk.client.service.IdRoutingServiceApi;
import com.teltatec.did.sdk.client.service.model.AppEvent;
import com.teltatec.did.sdk.client.service.model.ApplicationInstance;
import com.teltatec.did.sdk.client.service.model.Mail;
import com.teltatec.did.sdk.types.Request;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

import okhttp3.OkHttpClient;

import org.jose4j.jwk.JsonWebKeySet;

/**
 * Performs API calls to ID Routing service
 */
@Instrumented
public class IdRoutingClient {
    /**
     * Maximum length of a mail JWT accepted by the API
     */
    public static final long MAX_MAIL_SIZE = 10485760;
    /**
     * Default base URL, used unless withPingApiBaseUrl replaces it before build().
     */
    private static final String PING_API_BASE_URL = "https://api.pingone.com/v1/";
    private final ServiceApiUtils serviceApiUtils = new ServiceApiUtils();

    /**
     * Set once from the builder. The constructor rejects null, so every client holds a service.
     */
    private final IdRoutingServiceApi idRoutingServiceApi;

    /**
     * Builder for {@link IdRoutingClient}.
     */
    @Instrumented
    public static final class Builder {
        private IdRoutingServiceApi idRoutingServiceApi;
        /**
         * A fresh OkHttp builder is the default. A builder set through withOkHttpClientBuilder
         * replaces it and is used only when build() runs.
         */
        private OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        private String pingApiBaseUrl = PING_API_BASE_URL;
        /**
         * Null when the no-argument constructor is used. It is passed to RetrofitClientBuilder
         * unchanged.
         */
        private final AuthTokenGenerator authTokenGenerator;

        public Builder() {
            this(null);
        }

        public Builder(AuthTokenGenerator authTokenGenerator) {
            this.authTokenGenerator = authTokenGenerator;
        }

        public IdRoutingClient build() {
            // The service is created here, so the URL and OkHttp builder must be set before
            // build(). Changes made after build() do not reach a client that already exists, and
            // each build() creates a new service.
            idRoutingServiceApi = new RetrofitClientBuilder(pingApiBaseUrl)
                    .withOkHttpClientBuilder(okHttpClientBuilder)
                    .withAuthTokenGenerator(authTokenGenerator)
                    .build()
                    .create(IdRoutingServiceApi.class);
            return new IdRoutingClient(this);
        }

        /**
         * Sets the builder for {@link OkHttpClient}.
         *
         * @param okHttpClientBuilder the okHttpClientBuilder to set
         * @return this builder.
         */
        public Builder withOkHttpClientBuilder(final OkHttpClient.Builder okHttpClientBuilder) {
            // Null is rejected here with a NullPointerException, so build() never receives a null
            // OkHttp builder.
            this.okHttpClientBuilder = Objects.requireNonNull(okHttpClientBuilder);
            return this;
        }

        /**
         * Sets the ping api base url.
         *
         * @param pingApiBaseUrl the ping api base url to set
         * @return this builder.
         */
        public Builder withPingApiBaseUrl(final String pingApiBaseUrl) {
            // Null is rejected here, so build() always has a base URL.
            this.pingApiBaseUrl = Objects.requireNonNull(pingApiBaseUrl);

            return this;
        }
    }

    private IdRoutingClient(Builder builder) {
        // Only reachable from Builder.build(), which assigns the service first. The null check
        // keeps that order from being broken unnoticed.
        idRoutingServiceApi = Objects.requireNonNull(builder.idRoutingServiceApi);
    }

    /**
     * Creates a new request resource with the given request id.
     *
     * @param requestId Request id to be attached to the request.
     * @param request   {@link Request} object to be passed for the server.
     * @return {@link Request} object received as a result of creating request.
     */
    public Request createRequest(String requestId, Request request) {
        // This overload sends a request id chosen by the caller. The overload below sends none.
        return serviceApiUtils.sendRequest(idRoutingServiceApi.createRequest(requestId, request), () -> "Could not create request");
    }

    /**
     * Get request.
     *
     * @param requestId request id.
     * @param successHandler success handler to handle the request.
     */
    public void getRequest(UUID requestId, Consumer<Request> successHandler) {
        successHandler.accept(serviceApiUtils.sendRequest(idRoutingServiceApi.getRequest(requestId), () -> "Could not retrieve request " + requestId));
    }

    /**
     * Creates a new request resource.
     *
     * @param request {@link Request} object to be passed for the server.
     * @return {@link Request} object received as a result of creating request.
     */
    public Request createRequest(Request request) {
        return serviceApiUtils.sendRequest(idRoutingServiceApi.createRequest(request), () -> "Could not create request");
    }

    /**
     * Deletes mail entity identified by given {@link UUID}.
     *
     * @param mailId {@link UUID} of mail to be deleted
     */
    public void deleteMail(UUID mailId) {
        serviceApiUtils.sendRequest(idRoutingServiceApi.deleteMail(mailId), () -> "Could not delete mail " + mailId);
    }

    /**
     * Deletes request object.
     *
     * @param requestId id of request object to be deleted
     */
    public void deleteRequest(UUID requestId) {
        serviceApiUtils.sendRequest(idRoutingServiceApi.deleteRequest(requestId), () -> "Could not delete request " + requestId);
    }

    /**
     * List all mail.
     *
     * @return stream of {@link Mail} resources.
     */
    public Stream<Mail> getAllMails() {
        // The first page comes from getMails. Later pages are fetched through getNextMails, and
        // getResultStream joins them into one stream.
        return serviceApiUtils.getResultStream(
                idRoutingServiceApi.getMails(), idRoutingServiceApi::getNextMails, "Could not retrieve mails");
    }

    /**
     * Returns an empty Optional if no keys exists.
     *
     * @param appInstanceId ApplicationInstance ID
     * @return Optional containing JsonWebKeySet
     */
    public Optional<JsonWebKeySet> getKeys(UUID appInstanceId) {
        // A missing key set yields an empty Optional rather than an exception.
        return serviceApiUtils.sendRequestWithOptionalResponse(idRoutingServiceApi.getKeys(appInstanceId), () -> "Could not retrieve keys for Application Instance " + appInstanceId);
    }

    public Mail getMail(UUID mailId) {
        return serviceApiUtils.sendRequest(idRoutingServiceApi.getMail(mailId), () -> "Could not get mail " + mailId);
    }

    /**
     * Fetches request object.
     *
     * @param requestId requestId of {@link Request} object to be fetched
     * @return {@link Request}
     */
    public Request getRequest(UUID requestId) {
        return serviceApiUtils.sendRequest(idRoutingServiceApi.getRequest(requestId), () -> "Could not retrieve request " + requestId);
    }

    /**
     * Sends ApplicationInstance messaging event
     *
     * @param applicationInstance ApplicationInstance with known id (to identify the sender of the message)
     * @param event AppEvent message
     */
    public void sendAppEvent(ApplicationInstance applicationInstance, AppEvent event) {
        // applicationInstance must be non-null and carry an id. The id identifies the sender and
        // appears in the error message.
        serviceApiUtils.sendRequest(idRoutingServiceApi.sendAppEvent(applicationInstance.getId(), event), () -> "Could not send App Event for " + applicationInstance.getId());
    }

    /**
     * Sends Mail
     *
     * @param applicationInstanceId ID of ApplicationInstance to which this mail should be sent
     * @param mail JWT mail to send.
     * @return Mail object received with response.
     */
    public Mail sendMail(UUID applicationInstanceId, String mail) {
        // Compares the JWT's length in chars with MAX_MAIL_SIZE (10485760 = 10 × 1024 × 1024). A
        // mail of exactly 10485760 chars passes, and one more char throws before any network call.
        // A null mail throws NullPointerException here.
        if (mail.length() > MAX_MAIL_SIZE) {
            throw new MailTooLargeException("Mail JWT exceeds API limit");
        }

        return serviceApiUtils.sendRequest(idRoutingServiceApi.sendMail(mail), () -> "Could not send mail to " + applicationInstanceId);
    }

    /**
     * Updates ApplicationInstance
     *
     * @param applicationInstance ApplicationInstance to update
     * @return ApplicationInstance updated
     */
    public ApplicationInstance updateApplicationInstance(ApplicationInstance applicationInstance) {
        // The id is read from the instance itself, so it must be set before the update.
        return serviceApiUtils.sendRequest(idRoutingServiceApi.updateApplicationInstance(applicationInstance.getId(), applicationInstance),
                () -> "Could not update Application Instance " + applicationInstance.getId());
    }
}
