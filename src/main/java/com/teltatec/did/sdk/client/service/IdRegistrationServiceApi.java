/*
 * Declares three calls to the registration service, all under distributedid/claims. createClaim
 * posts a new registration, expireClaim posts an expiration signature to a claim's expiries, and
 * getClaim reads one registration back. Expiry and lookup address a claim by partition id and
 * transaction id, and all three decode a ClaimRegistration.
 */
package com.teltatec.did.sdk.client.service;

import com.teltatec.did.sdk.types.ClaimRegistration;
import com.teltatec.did.sdk.types.ExpirationSignature;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The ID registration service's Retrofit API: claim registrations, kept by partition and data
 * hash.
 */
public interface IdRegistrationServiceApi {
  @POST("distributedid/claims")
  @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8"})
  Call<ClaimRegistration> createClaim(@Body ClaimRegistration claimRegistration);

  /**
   * The expiration is posted as a sub-resource of the claim it names, and the response is decoded
   * as a ClaimRegistration.
   */
  @POST("distributedid/claims/{partitionId}/{transactionId}/expiries")
  @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8"})
  Call<ClaimRegistration> expireClaim(@Path("partitionId") String partitionId, @Path("transactionId") String transactionId,
                                      @Body ExpirationSignature expirationSignature);

  @GET("distributedid/claims/{partitionId}/{transactionId}")
  @Headers({"Accept: application/json; charset=UTF-8"})
  Call<ClaimRegistration> getClaim(@Path("partitionId") String partitionId, @Path("transactionId") String transactionId);
}
