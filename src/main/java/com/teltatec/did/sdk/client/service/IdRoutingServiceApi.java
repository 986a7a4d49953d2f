package com.teltatec.did.sdk.client.service;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.client.service.model.AppEvent;
import com.teltatec.did.sdk.client.service.model.ApplicationInstance;
import com.teltatec.did.sdk.client.service.model.Mail;
import com.teltatec.did.sdk.types.ApiCollectionResponse;
import com.teltatec.did.sdk.types.Request;

import java.util.UUID;

import org.jose4j.jwk.JsonWebKeySet;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * This represents the ID routing service Retrofit API.
 */
@Instrumented
public interface IdRoutingServiceApi {
  /**
   * This creates an Application Instance on the ID Routing Server.
   *
   * @param applicationInstance    The App Instance to be created.
   * @return The created Application Instance.
   */
  @POST("distributedid/applicationInstances")
  @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8",
      "User-Agent: distributedid-client/1.0.18"})
  Call<ApplicationInstance> createApplicationInstance(@Body ApplicationInstance applicationInstance);

  /**
   * This creates a Request on the ID Routing Server.
   */
  @POST("distributedid/requests")
  @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8",
      "User-Agent: distributedid-client/1.0.18"})
  Call<Request> createRequest(@Body Request request);

  /**
   * This creates a Request on the ID Routing Server, sending the given Forwarded header.
   */
  @POST("distributedid/requests")
  @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8",
      "User-Agent: distributedid-client/1.0.18"})
  Call<Request> createRequest(@Header("Forwarded") String forwarded, @Body Request request);

  /**
   * Remove the given Mail from the ID Routing Server.
   *
   * @param mailId The ID of the Mail to be removed.
   */
  @DELETE("distributedid/mails/{mailId}")
  @Headers({"Accept: application/json; charset=UTF-8", "User-Agent: distributedid-client/1.0.18"})
  Call<Void> deleteMail(@Path("mailId") UUID mailId);

  /**
   * Remove the given Request from the ID Routing Server.
   *
   * @param requestId The ID of the Request to be removed.
   */
  @DELETE("distributedid/requests/{requestId}")
  @Headers({"Accept: application/json; charset=UTF-8", "User-Agent: distributedid-client/1.0.18"})
  Call<Void> deleteRequest(@Path("requestId") UUID requestId);

  /**
   * This retrieves the key set of an Application Instance from the ID Routing Server.
   *
   * @param applicationInstanceId    The ID of the Application Instance whose keys are retrieved.
   * @return The key set of the Application Instance.
   */
  @GET("distributedid/applicationInstances/{applicationInstanceId}/jwks")
  @Headers({"Accept: application/jwk-set+json; charset=UTF-8", "User-Agent: distributedid-client/1.0.18"})
  Call<JsonWebKeySet> getKeys(@Path("applicationInstanceId") UUID applicationInstanceId);

  /**
   * Retrieve the given Mail from the ID Routing Server.
   *
   * @param mailId The ID of the Mail to be retrieved.
   * @return The Mail.
   */
  @GET("distributedid/mails/{mailId}")
  @Headers({"Accept: application/json; charset=UTF-8", "User-Agent: distributedid-client/1.0.18"})
  Call<Mail> getMail(@Path("mailId") UUID mailId);

  /**
   * Retrieve the first batch of Mails.
   *
   * @return The list of retrieved Mails.
   */
  @GET("distributedid/mails")
  @Headers({"Accept: application/json; charset=UTF-8", "User-Agent: distributedid-client/1.0.18"})
  Call<ApiCollectionResponse<Mail>> getMails();

  /**
   * Retrieve the next batch of Mails from the given link.
   *
   * @return The list of retrieved Mails.
   */
  @GET
  @Headers({"Accept: application/json; charset=UTF-8", "User-Agent: distributedid-client/1.0.18"})
  Call<ApiCollectionResponse<Mail>> getNextMails(@Url String resourceLink);

  /**
   * Retrieve the given Request from the ID Routing Server.
   *
   * @param requestId The ID of the Request to be retrieved.
   * @return The Request.
   */
  @GET("distributedid/requests/{requestId}")
  @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8",
      "User-Agent: distributedid-client/1.0.18"})
  Call<Request> getRequest(@Path("requestId") UUID requestId);

  /**
   * This sends an AppEvent to the ID Routing Server.
   *
   * @param applicationInstanceId The ID of the app instance where the event occurred
   * @param appEvent  The event.
   */
  @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8",
      "User-Agent: distributedid-client/1.0.18"})
  @POST("distributedid/applicationInstances/{applicationInstanceId}/appEvents")
  Call<Void> sendAppEvent(@Path("applicationInstanceId") UUID applicationInstanceId, @Body AppEvent appEvent);

  /**
   * This sends a mail, given as a JWT, to the ID Routing Server.
   *
   * @param  jwt The JWT.
   */
  @POST("distributedid/mails")
  @Headers({"Content-Type: application/jwt; charset=UTF-8", "Accept: application/json; charset=UTF-8",
      "User-Agent: distributedid-client/1.0.18"})
  Call<Mail>  sendMail(@Body String jwt);

  /**
   * This updates an Application Instance on the ID Routing Server.
   *
   * @param applicationInstanceId The ID of the Application Instance to update.
   * @param applicationInstance The updated Application Instance.
   */
  @PUT("distributedid/applicationInstances/{applicationInstanceId}")
  @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8",
      "User-Agent: distributedid-client/1.0.18"})
  Call<ApplicationInstance> updateApplicationInstance(@Path("applicationInstanceId") UUID applicationInstanceId,
                                                      @Body ApplicationInstance applicationInstance);
}
