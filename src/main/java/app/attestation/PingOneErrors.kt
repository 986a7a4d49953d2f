/*
 * Turns server error bodies and thrown exceptions into PingOneSDKError values and fills userInfo
 * entries such as type, geo, httpStatus, InternalErrorCode and InternalError. fromServerResponse
 * and fromThrowable choose the error type and code, and fromThrowableWithGeo adds a region on top
 * of fromThrowable. geoCodeToName normalizes region codes for both paths, and create builds each
 * error object from a type.
 */
package app.attestation

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.communication.beans.ServerErrorResponse
import com.teltatec.pingidsdkv2.communication.models.ServerInnerErrorModel
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingonemfa.GeoNotFoundException as p0_2
import org.jose4j.jwt.consumer.InvalidJwtException
import org.jose4j.lang.JoseException
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.text.ParseException

@Instrumented
object PingOneErrors {

    @JvmStatic
    fun fromServerResponse(httpStatus: Int, internalErrorCode: ErrorCode, serverErrorResponseAsString: String, geoName: String): PingOneSDKError {
        var err: PingOneSDKError = create(PingOneSDKErrorType.SERVER_ERROR)
        var bodyError: ServerInnerErrorModel?
        var serverErrorResponse: ServerErrorResponse? = null
        var reason: String? = null

        var isJson = true
        try {
            // Only a JSON object is deserialized. Malformed text or a JSON array leaves
            // serverErrorResponse null, and the error stays SERVER_ERROR.
            isJson = JsonParser.parseString(serverErrorResponseAsString).isJsonObject
        } catch (e: JsonSyntaxException) {
            isJson = false
        }

        if (isJson) {
            serverErrorResponse = GsonInstrumentation.fromJson(Gson(), serverErrorResponseAsString, ServerErrorResponse::class.java)
        }

        bodyError = serverErrorResponse?.details?.firstOrNull()?.innerError

        if (bodyError != null) {
            reason = bodyError.actual
        }

        if (reason != null && reason.equals("push_confirmation_timed_out", ignoreCase = true)) {
            err = create(PingOneSDKErrorType.PUSH_CONFIRMATION_TIMEOUT)
        }
        var inner_error_target = serverErrorResponse?.details?.firstOrNull()?.target
        if (inner_error_target == null) {
            inner_error_target = ""
        }
        if (inner_error_target == "pairingKey") {
            err = create(PingOneSDKErrorType.PAIRING_KEY)
        } else if (inner_error_target == "bundleId") {
            err = create(PingOneSDKErrorType.BUNDLE_ID)
        }

        err.userInfo["type"] = "SERVER"
        err.userInfo["geo"] = this.geoCodeToName(geoName)
        // Stored as a decimal string that MigrationHelper.handleMigrationError parses back, while
        // the raw body is kept as InternalError.
        err.userInfo["httpStatus"] = httpStatus.toString()
        err.userInfo["InternalErrorCode"] = internalErrorCode.code
        err.userInfo["InternalError"] = serverErrorResponseAsString

        return err
    }

    @JvmStatic
    fun create(type: PingOneSDKErrorType): PingOneSDKError {
        return PingOneSDKError(type.errorCode, type.errorMessage)
    }

    /**
     * Order matters. UnknownHostException is an IOException, so it must be tested before
     * IOException or it would get 30010. Only no-connectivity and invalid-JWT change the type from
     * INTERNAL_ERROR. Unmatched throwables get no ErrorCode.
     */
    @JvmStatic
    fun fromThrowable(t: Throwable): PingOneSDKError {
        var err: PingOneSDKError = create(PingOneSDKErrorType.INTERNAL_ERROR)
        if (t is UnknownHostException) {
            err = create(PingOneSDKErrorType.NO_CONNECTIVITY)
            err.userInfo["InternalErrorCode"] = "30001"
        } else if (t is ParseException) {
            err.userInfo["InternalErrorCode"] = "30002"
        } else if (t is InvalidKeySpecException) {
            err.userInfo["InternalErrorCode"] = "30004"
        } else if (t is NoSuchAlgorithmException) {
            err.userInfo["InternalErrorCode"] = "30005"
        } else if (t is IOException) {
            err.userInfo["InternalErrorCode"] = "30010"
        } else if (t is JoseException) {
            err.userInfo["InternalErrorCode"] = "30003"
        } else if (t is p0_2) {
            err.userInfo["InternalErrorCode"] = "30060"
        } else if (t is InvalidJwtException) {
            // This branch returns early, so unlike the other branches its error gets no "type"
            // entry.
            err = create(PingOneSDKErrorType.SERVER_ERROR)
            err.userInfo["InternalErrorCode"] = "30012"
            var sw = StringWriter()
            t.printStackTrace(PrintWriter(sw, true))
            err.userInfo["InternalError"] = sw.buffer.toString()
            return err
        }
        err.userInfo["type"] = "SDK"
        var sw = StringWriter()
        t.printStackTrace(PrintWriter(sw, true))

        val stacktrace = sw.buffer.toString()

        err.userInfo["InternalError"] = stacktrace
        return err
    }

    @JvmStatic
    fun fromThrowableWithGeo(t: Throwable, geoCode: String): PingOneSDKError {
        val err = fromThrowable(t)
        err.userInfo["type"] = "SERVER"
        err.userInfo["geo"] = this.geoCodeToName(geoCode)
        return err
    }


    /**
     * Known two-letter codes map to Region constant names, for example "EU" -> "EUROPE". Any
     * other value, including a name that is already full, is returned unchanged.
     */
    @JvmStatic
    fun geoCodeToName(serverEnumValue: String): String {
        return when(serverEnumValue) {
            "AU" -> Region.AUSTRALIA.name
            "CA" -> Region.CANADA.name
            "EU" -> Region.EUROPE.name
            "NA" -> Region.NORTH_AMERICA.name
            "SG" -> Region.SINGAPORE.name
            else -> serverEnumValue
        }
    }

}
