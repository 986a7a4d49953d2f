/*
 * Handles the three outcomes of a trust request for one region: a thrown exception, a response
 * body and an HTTP error. A parsed response saves the server key and, when a universal trust JWT
 * is present, stores it with the global ID and region and marks the device trusted. Exceptions and
 * HTTP errors become SDK errors tagged with the region name. Each handler calls the caller's
 * callback and then resets the TRUST operation flag.
 */
package com.teltatec.pingidsdkv2

import android.content.Context
import java.net.HttpURLConnection

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOne.PingOneSDKCallback
import com.teltatec.pingidsdkv2.communication.beans.TrustResponse

import app.attestation.AppStateStore
import app.attestation.ErrorCode
import app.attestation.EncryptedPrefs
import app.attestation.MigrationCallback
import app.attestation.OneTimeFlags
import app.attestation.OperationType
import app.attestation.PingOneErrors
import app.attestation.PreferenceWriter
import app.attestation.Region

@Instrumented
class TrustCallback(
    private val context: Context,
    private val region: Region,
    private val callback: PingOneSDKCallback,
) : MigrationCallback {

    /**
     * The callback runs before the flag reset, so any flag check made from inside the callback
     * still sees TRUST as set.
     */
    override fun onException(error: Throwable) {
        callback.onComplete(PingOneErrors.fromThrowableWithGeo(error, region.name))
        PingOneSdkFlows.LOGGER.error("flow=[ESTABLISH_TRUST] message=\"{}\"", error.message)
        OneTimeFlags.reset(OperationType.TRUST)
    }

    override fun onResponse(responseBody: String?) {
        val gson = Gson()
        val trustResponse: TrustResponse = gson.fromJson(responseBody, TrustResponse::class.java)
        // The key is saved whether or not the JWT below is present, so a response that lacks the
        // JWT still updates it.
        trustResponse.serverPublicKey?.let {
            AppStateStore.instance.getValue(context).sdkPrivateKey = it
            PreferenceWriter.saveSetting(
                AppStateStore.instance.getValue(context).context, "spk",
                it
            )
        }



        // Trust state, global ID and region are set only when the response carries a universal
        // trust JWT. Without it trusted is unchanged and the caller gets the missing-JWT error.
        trustResponse.universalTrustJwt?.let {
            AppStateStore.instance.getValue(context).userTokenJwt = it
            AppStateStore.instance.getValue(context).globalId = trustResponse.globalId
            AppStateStore.instance.getValue(context).region = region
            EncryptedPrefs.encryptAndStore(
                AppStateStore.instance.getValue(context).context,
                "com.teltatec.pingone.region",
                region.name
            )

            AppStateStore.instance.getValue(context).trusted = true
        }
        // A present JWT gives a null error, which means success; a missing one reports HTTP 200
        // with the JWT-missing code and the raw body, with a null body passed as an empty string.
        callback.onComplete(
            if (trustResponse.universalTrustJwt != null) null
            else PingOneErrors.fromServerResponse(
                HttpURLConnection.HTTP_OK, ErrorCode.ERROR_SERVER_ERROR_UT_JWT_MISSING_IN_TRUST_RESPONSE,
                responseBody.orEmpty(), region.name
            )
        )
        OneTimeFlags.reset(OperationType.TRUST)
    }

    /**
     * Every HTTP status is reported with the JWT-missing error code, alongside the actual status
     * and body; a null error body becomes an empty string.
     */
    override fun onHttpError(code: Int, error: String?) {

        callback.onComplete(
            PingOneErrors.fromServerResponse(
                code, ErrorCode.ERROR_SERVER_ERROR_UT_JWT_MISSING_IN_TRUST_RESPONSE, error.orEmpty(),
                region.name
            )
        )
        PingOneSdkFlows.LOGGER.error(
            "flow=[ESTABLISH_TRUST] message=\"{}\", region={}",
            error,
            region.name
        )
        OneTimeFlags.reset(OperationType.TRUST)
    }
}
