/*
 * Sends requests over HTTPS and uploads logs. buildUrl picks the endpoint from an override, the
 * service config or the geo domain, and always appends a packageName query parameter. sendRequest
 * posts the request as a signed JWT and returns the status with the verified response. sendSync
 * calls it on the caller's thread and maps the result onto a TrustEstablishCallback, while
 * sendAsync hands a RequestTask to an executor. uploadLogs posts raw log bytes as multipart form
 * data, and pairingStarted, set by sendAsync, changes how later device posture requests are
 * scheduled.
 */
package app.attestation

import android.content.Context
import android.net.Uri
import android.util.Pair

import ch.qos.logback.classic.Logger

import com.google.gson.JsonParser
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import com.teltatec.pingidsdkv2.communication.beans.DevicePostureRequest
import com.teltatec.pingidsdkv2.communication.beans.MobileConfirmationRequest
import com.teltatec.pingidsdkv2.communication.beans.PairingRequest
import com.teltatec.pingidsdkv2.communication.beans.RemoteMessageAcknowledgeRequest
import com.teltatec.pingidsdkv2.communication.beans.Request
import com.teltatec.pingidsdkv2.communication.beans.TrustRequest
import com.teltatec.pingidsdkv2.communication.beans.UnpairRequest
import com.teltatec.pingidsdkv2.communication.models.Geo

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream

import javax.net.ssl.HttpsURLConnection

import org.jose4j.jwt.consumer.InvalidJwtException
import org.jose4j.lang.JoseException

@Instrumented
abstract class RequestSender {

    /**
     * Has one worker thread, so the tasks sendAsync queues for requests that update the database
     * on success run one at a time, in submission order.
     */
    val asyncExecutor = Executors.newFixedThreadPool(1)
    val syncExecutor = Executors.newFixedThreadPool(1)
    /**
     * Set by sendAsync on a PairingRequest and never cleared in this class; once it is true, every
     * DevicePostureRequest gets its own thread.
     */
    @JvmField
    var pairingStarted = false

    /**
     * Posts the bytes as one multipart part to the /logs endpoint and returns the response code
     * and message. On IOException it logs, calls callback.onException and returns null; on success
     * the callback is not called.
     */
    @Throws(IOException::class)
    fun uploadLogs(context: Context, deviceId: String, bytes: ByteArrayOutputStream, callback: MigrationCallback): Pair<Int, String>? {
        var outputStream: DataOutputStream? = null
        var result: Pair<Int, String>? = null
        val url = buildUrl(context, null)
        log.info("flow=[SEND_LOGS] message=\"opening connection to {}\"", url)
        val boundary = "*****"
        val lineEnd = "\r\n"
        val twoHyphens = "--"
        var conn: HttpsURLConnection? = null
        try {
            val url1 = URL(url)
            conn = URLConnectionInstrumentation.openConnection(url1.openConnection()) as HttpsURLConnection
            conn.connectTimeout = 5000
            conn.readTimeout = 10000
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false
            conn.requestMethod = "POST"
            conn.setRequestProperty("Connection", "Keep-Alive")
            conn.setRequestProperty("content-type", "multipart/form-data; boundary=$boundary")
            conn.setRequestProperty("Ping-Mobile-Logs", deviceId)
            // The body is laid out as CRLF, --*****, the part headers, a blank line, the raw
            // bytes, CRLF, and then --*****-- as the closing delimiter.
            outputStream = DataOutputStream(conn.outputStream)
            val printWriter = PrintWriter(OutputStreamWriter(outputStream, StandardCharsets.UTF_8), true)
            printWriter.append(lineEnd).append(twoHyphens).append(boundary).append(lineEnd)
            printWriter.append("Content-Disposition: form-data; name=\"log-file\"; filename=\"log-file\"").append(lineEnd)
            printWriter.append("Content-Type: application/octed-stream").append(lineEnd)
            printWriter.append("Content-Transfer-Encoding: binary").append(lineEnd)
            printWriter.append(lineEnd)
            // The writer buffers text, so it must be flushed before the bytes go straight to
            // outputStream; otherwise the headers would land after the file content.
            printWriter.flush()

            bytes.writeTo(outputStream)
            outputStream.flush()

            printWriter.append(lineEnd)
            printWriter.flush()
            printWriter.append(twoHyphens).append(boundary).append(twoHyphens).append(lineEnd)
            printWriter.flush()
            outputStream.flush()
            outputStream.close()
            bytes.close()
            // Reading the header fields sends the request and waits for the response; responseCode
            // and responseMessage below come from that same response.
            if (conn.headerFields.containsKey("Correlation-Id")) {
                log.info("flow=[SEND_LOGS] Received response with Correlation-Id={}", conn.getHeaderField("Correlation-Id"))
            }
            log.info("flow=[SEND_LOGS] Log file was sent")
            result = Pair(conn.responseCode, conn.responseMessage)
        } catch (e: IOException) {
            log.error("flow=[SEND_LOGS] Error", e)
            callback.onException(e)
        } finally {
            conn?.disconnect()
            outputStream?.close()
        }
        return result
    }

    /**
     * buildUrl prefers serviceConfig's baseUrl over geo.domain; getRegionCode uses region when it
     * is set and geo.name otherwise.
     */
    abstract val serviceConfig: ApiRegion?

    abstract val geo: Geo

    abstract val region: Region?

    fun buildUrl(context: Context, request: Request?): String {
        // The SDK's test package and the app read an override URL from InternalPrefs.
        // If it is absent, the service config base URL is used, then the geo domain.
        var url = if (context.packageName == "com.teltatec.p14c.test" || context.packageName == "com.teltatec.pingid") {
            context.getSharedPreferences("InternalPrefs", Context.MODE_PRIVATE).getString("LOCAL_URL", null)
        } else {
            null
        } ?: serviceConfig?.baseUrl ?: geo.domain

        // Trims one trailing slash so appended paths don't double it: base B/ with no request
        // becomes B/logs, then B/logs?packageName=P for package P.
        if (url.endsWith("/")) {
            url = url.substring(0, url.length - 1)
        }
        if (request == null) {
            url += "/logs"
        } else {
            // For these two request types servicePostfix is the whole URL, so the override,
            // service config and geo domain are ignored; other types append it to the base.
            if (request is MobileConfirmationRequest || request is RemoteMessageAcknowledgeRequest) {
                url = request.servicePostfix
                log.info("flow=[HTTPS_COMMUNICATION] message=\"opening connection to {}\" region={}", url, getRegionCode())
            } else {
                url += request.servicePostfix
                log.info("flow=[HTTPS_COMMUNICATION] message=\"Opening connection to {}\"", url)
            }
        }
        val packageName = context.packageName
        // Uri.Builder percent-encodes the package name and joins it with ? or & depending on
        // whether a query is already present.
        return Uri.parse(url).buildUpon().also { it.appendQueryParameter("packageName", packageName) }.build().toString()
    }

    /**
     * Marks pairing as started before dispatch and wraps the call in a RequestTask bound to this
     * sender; the caller does not wait for the request to run.
     */
    fun sendAsync(context: Context, request: Request, callback: MigrationCallback) {
        if (request is PairingRequest) {
            pairingStarted = true
        }
        val requestTsk = RequestTask(this).also {
            it.context = context
            it.request = request
            it.callback = callback
        }
        log.info("flow=[HTTPS_COMMUNICATION] message=\"trigger asynchronous blocking request {}\"", request.requestType)
        // Checked before isDatabaseUpdatedOnSuccess, so once pairing has started a posture request
        // never queues on asyncExecutor, even if it is flagged to update the database.
        if (request is DevicePostureRequest && pairingStarted) {
            val singleExecutor = Executors.newSingleThreadExecutor().also { it.execute(requestTsk) }
            // shutdown lets the submitted task finish and then ends the thread.
            singleExecutor.shutdown()
        } else if (request.isDatabaseUpdatedOnSuccess) {
            asyncExecutor.execute(requestTsk)
        } else {
            val singleExecutor = Executors.newSingleThreadExecutor().also { it.execute(requestTsk) }
            singleExecutor.shutdown()
        }
    }

    /**
     * Blocking round trip. It writes the JWT from JwtSigner.createJwt, then reads the body from
     * the input stream on success or from the error stream otherwise, unzipping it when the server
     * sent gzip. It passes the joined text to JwtSigner.verifyJwt with the region code and returns
     * the status with the verified payload. The connection and all streams are closed in finally.
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class, InvalidJwtException::class, JoseException::class)
    fun sendRequest(context: Context, request: Request): Pair<Int, String?> {

        var conn: HttpsURLConnection? = null
        var urlConnection: InputStream? = null
        var reader: BufferedReader? = null
        var out: DataOutputStream? = null
        var status: Int
        try {
            val url = URL(buildUrl(context, request))
            conn = URLConnectionInstrumentation.openConnection(url.openConnection()) as HttpsURLConnection
            conn.connectTimeout = 5000
            conn.readTimeout = 15000
            conn.setRequestProperty("Accept", "application/jwt")
            conn.setRequestProperty("Content-type", "application/jwt; charset=utf-8")
            conn.setRequestProperty("Accept-Encoding", "gzip")
            conn.doOutput = true
            // Streams the body in 4096-byte chunks, so the JWT need not be buffered to set a
            // Content-Length.
            conn.setChunkedStreamingMode(4096)
            conn.setRequestProperty("Connection", "close")
            conn.connect()
            out = DataOutputStream(conn.outputStream)
            val url1 = conn.url.toString()
            // The info log gets a masked JSON copy of the request; the unmasked JWT, which is what
            // is sent, appears only at debug level.
            val payload = masked(request, JsonFieldMasker.gson.toJson(request))
            log.info("flow=[HTTPS_COMMUNICATION] message=\"Request URL={}, Request Params={}\"", url1, payload)
            val jwt = JwtSigner.createJwt(context, request)
            log.debug("flow=[HTTPS_COMMUNICATION] message=\"Raw request {} JWT={}\"", request.requestType, jwt)
            // writeBytes keeps only the low byte of each char, which suits a compact JWT because
            // it is ASCII.
            out.writeBytes(jwt)
            out.flush()
            out.close()
            status = conn.responseCode
            var jwtResponse: String? = null
            if (conn.headerFields.containsKey("Correlation-Id")) {
                log.info("flow=[HTTPS_COMMUNICATION] message=\"Received response with Correlation-Id={}\" request={}", conn.getHeaderField("Correlation-Id"), request.requestType)
            }
            // Success means 200 or 201, plus 204 only for UnpairRequest: an UnpairRequest answered
            // with 204 takes this branch, while any other request answered with 204 takes the
            // error branch.
            if (status == 200 || status == 201 || (request is UnpairRequest && status == 204)) {
                status = conn.responseCode
                log.info("flow=[HTTPS_COMMUNICATION] message=\"Successful status code={}, correlation-id={}\", request={}", status, conn.getHeaderField("Correlation-Id"), request.requestType)
                urlConnection = conn.inputStream
                if (conn.contentEncoding != null && conn.contentEncoding == "gzip") {
                    urlConnection = GZIPInputStream(urlConnection)
                }
                reader = BufferedReader(InputStreamReader(urlConnection))
                val sb = StringBuilder()
                // Lines are appended with no separator, so line breaks in the body are dropped
                // before verification.
                reader.lineSequence().forEach {
                    sb.append(it)
                }
                log.debug("flow=[HTTPS_COMMUNICATION], message=\"successful raw response={}\"", sb)
                jwtResponse = JwtSigner.verifyJwt(context, sb.toString(), getRegionCode())

                // If verifyJwt returns null, Gson serializes it as the text null, which parses to
                // a JSON null, so masked still gets valid input.
                val content = masked(jwtResponse, jwtResponse ?: JsonFieldMasker.gson.toJson(jwtResponse))
                log.info("flow=[HTTPS_COMMUNICATION], message=\"successful dictionary response={} for request={} at region={}\"", content, request.requestType, getRegionCode())
                reader.close()
                urlConnection!!.close()
            } else {
                status = conn.responseCode
                log.error("flow=[HTTPS_COMMUNICATION], message=\"Bad status code={}, correlation-id={}\" request={}", status, conn.getHeaderField("Correlation-Id"), request.requestType)
                // errorStream is null when there is no error body; the fallback inputStream throws
                // IOException for statuses of 400 and above.
                urlConnection = conn.errorStream ?: conn.inputStream
                if (conn.contentEncoding != null && conn.contentEncoding == "gzip") {
                    urlConnection = GZIPInputStream(urlConnection)
                }
                reader = BufferedReader(InputStreamReader(urlConnection))
                val sb = StringBuilder()
                reader.lineSequence().forEach {
                    sb.append(it)
                }
                log.debug("flow=[HTTPS_COMMUNICATION], message=\"error raw response={}\"", sb)
                // The error body is verified the same way and returned with the status, but no
                // masked form of it is logged.
                jwtResponse = JwtSigner.verifyJwt(context, sb.toString(), getRegionCode())
                reader.close()
                urlConnection!!.close()
            }
            return Pair(status, jwtResponse)
        } finally {
            conn?.disconnect()
            out?.close()
            urlConnection?.close()
            reader?.close()
        }
    }

    /**
     * Runs sendRequest on the caller's thread: 200 and 201 go to onResponse, 417 is swallowed, and
     * any other status goes to onHttpError with the verified body.
     */
    fun sendSync(context: Context, request: TrustRequest, callback: TrustEstablishCallback) {
        log.info("flow=[HTTPS_COMMUNICATION] message=\"trigger blocking request {}\"", request.requestType)
        try {
            val result = sendRequest(context, request)
            when (result.first) {
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED -> callback.onResponse(result.second)
                // 417: no callback is invoked
                417 -> {}
                else -> callback.onHttpError(result.first, result.second)
            }
        } catch (e: Exception) {
            // Only the checked exceptions that sendRequest declares are reported through
            // onException; anything else, such as a runtime exception, is rethrown without a
            // callback.
            if (e !is InvalidKeySpecException && e !is NoSuchAlgorithmException && e !is IOException
                && e !is InvalidJwtException && e !is JoseException) {
                throw e
            }
            log.error("flow=[HTTPS_COMMUNICATION] message=\"exception while running sync request {}\"", request.requestType, e)
            callback.onException(e)
        }
    }

    // Parses the JSON, masks sensitive fields in place and serializes it again
    private fun masked(response: Any?, content: String): String? {
        // parseString throws JsonSyntaxException when content is not JSON; that is a runtime
        // exception, so sendSync rethrows it to its caller.
        val el = JsonParser.parseString(content)
        JsonFieldMasker.maskSensitiveFields(response, el)
        val content1 = JsonFieldMasker.gson.toJson(el)
        return content1
    }

    /**
     * Maps region's ordinal to a two-letter code, so ordinal 1 gives EU. An ordinal above 4 throws
     * NoWhenBranchMatchedException, and a null region falls back to geo.name.
     */
    fun getRegionCode(): String {
        return region?.let {
            when (it.ordinal) {
                0 -> "NA"
                1 -> "EU"
                2 -> "CA"
                3 -> "AU"
                4 -> "SG"
                else -> throw NoWhenBranchMatchedException()
            }
        } ?: geo.name
    }

    /**
     * One logger from LoggerProvider is shared by every instance.
     */
    companion object {
        @JvmField
        val log: Logger = LoggerProvider.getLogger()
    }
}
