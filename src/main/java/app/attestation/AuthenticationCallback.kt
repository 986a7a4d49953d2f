/*
 * Turns the outcome of a claim-authentication-code request into one call of the SDK authentication
 * callback. Each of the four MigrationCallback hooks logs under AUTHENTICATION_FLOW and then calls
 * onComplete once: either with an AuthenticationObject and a null error, or with a null object and
 * an error. The geo code given at construction goes into every result.
 */
package app.attestation

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.AuthenticationObject
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.communication.beans.ClaimAuthenticationCodeResponse
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType

@Instrumented
internal class AuthenticationCallback(
    private val loggerHolder: DataCenterResolver,
    private val geoCode: String,
    private val callback: PingOne.PingOneAuthenticationCallback
) : MigrationCallback {

    override fun onException(throwable: Throwable) {
        loggerHolder.logger.value.info("flow=[AUTHENTICATION_FLOW] message=\"authentication failed due to exception\"")
        val sdkError = PingOneErrors.fromThrowableWithGeo(throwable, geoCode)
        callback.onComplete(null, sdkError)
    }

    override fun onResponse(serverResponse: String?) {
        loggerHolder.logger.value.info("flow=[AUTHENTICATION_FLOW] message=\"Manual Authentication response received\"")
        // The body is parsed with Gson into the response bean. Its fields are copied in order into
        // the AuthenticationObject, with the geo code added last.
        val response = GsonInstrumentation.fromJson(Gson(), serverResponse, ClaimAuthenticationCodeResponse::class.java)
        val authenticationObject = AuthenticationObject(
            response.id,
            response.code,
            response.clientContext,
            response.status,
            response.userApproval,
            response.users,
            geoCode
        )
        callback.onComplete(authenticationObject, null)
    }

    override fun onProgress(serverResponse: String) {
        loggerHolder.logger.value.info("flow=[AUTHENTICATION_FLOW] message=\"authentication failed due to policy incompliance\"")
        // This hook is treated as a policy failure. The response is not parsed; the error carries
        // fixed server-side details and keeps the raw text under InternalError.
        val type = PingOneSDKErrorType.FAILED_POLICY_REQUIREMENTS
        val error = PingOneSDKError(type.errorCode, type.errorMessage)
        error.userInfo["type"] = "SERVER"
        error.userInfo["geo"] = PingOneErrors.geoCodeToName(geoCode)
        error.userInfo["httpStatus"] = "417"
        error.userInfo["InternalErrorCode"] = "30028"
        error.userInfo["InternalError"] = serverResponse
        callback.onComplete(null, error)
    }

    override fun onHttpError(statusCode: Int, serverResponse: String) {
        loggerHolder.logger.value.error("flow=[AUTHENTICATION_FLOW] message=\"Failure in communication\"")
        // Status and body are mapped with the claim-authentication error code, so HTTP failures
        // stay distinct from the policy failure built in onProgress.
        val error = PingOneErrors.fromServerResponse(
            statusCode,
            ErrorCode.ERROR_SERVER_ERROR_CLAIM_AUTHENTICATION_CODE,
            serverResponse,
            geoCode
        )
        callback.onComplete(null, error)
    }
}
