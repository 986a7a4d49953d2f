package app.attestation

import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.communication.beans.DevicesRequest
import com.teltatec.pingidsdkv2.communication.beans.Request
import com.teltatec.pingidsdkv2.communication.beans.UpdatePushTokenRequest
import java.io.IOException
import java.util.concurrent.CountDownLatch

/**
 * Callback for multi-region request completion.
 *
 * Processes region-specific responses, updates state, and signals completion.
 *
 * @property client The region aggregator for state updates
 * @property region The region this request is for
 * @property request The original request
 * @property results List to store successful region responses
 * @property latch CountDownLatch to signal when all requests complete
 */
class MultiRegionRequestCallback(
    private val client: RegionAggregator,
    private val region: Region?,
    private val request: Request,
    private val results: ArrayList<Pair<String, String>>,
    private val requestId: String,
    private val latch: CountDownLatch,
    private val errors: ArrayList<PingOneSDKError>
) : MigrationCallback {

    override fun onException(throwable: Throwable) {
        client.logger.error("flow=[MULTI_REGION_REQUEST]  message=\"region=$region request=${request.requestType} exception=$throwable\"")

        // Each failure becomes one error tagged with requestId, so the caller can match errors to
        // requests once the latch opens.
        val error: PingOneSDKError = PingOneErrors.fromThrowableWithGeo(throwable, requestId)

        errors.add(error)
        // Every outcome path counts the latch down, so a waiting caller is released whether the
        // region answered or failed.
        latch.countDown()
    }

    @Throws(IOException::class)
    override fun onResponse(response: String) {

        client.logger.info("flow=[MULTI_REGION_REQUEST]  message=\"region=$region request=${request.requestType} response=${response}\"")

        // Process response via client's state handler
        client.handleStaticRegionResponse(region!!, request, response)

        // Results are keyed by requestId, not by region. The client state is updated first, so if
        // the handler throws, neither the result nor the countdown happens.
        results.add(Pair(requestId, response))
        latch.countDown()
    }

    override fun onProgress(serverResponse: String) {
        // A progress message is reported as an HTTP error with status 417, using the message as
        // the body.
        this.onHttpError(417, serverResponse)
    }

    override fun onHttpError(
        serverResponseCode: Int,
        response: String
    ) {
        client.logger.error("flow=[MULTI_REGION_REQUEST]  message=\"region=$region request=${request.requestType} response=${response}\"")

        // The error code depends on the request type. Any request other than device or push-token
        // becomes an unexpected exception, and the server status code is kept.
        val error = when (request) {
            is DevicesRequest -> PingOneErrors.fromServerResponse(serverResponseCode,ErrorCode.ERROR_SERVER_ERROR_GET_DEVICE_INFO, response, requestId)

            is UpdatePushTokenRequest -> PingOneErrors.fromServerResponse(serverResponseCode, ErrorCode.ERROR_SERVER_ERROR_UPDATE, response, requestId)

            else -> PingOneErrors.fromServerResponse(serverResponseCode,ErrorCode.UNEXPECTED_EXCEPTION, response, requestId)
        }

        errors.add(error)
        latch.countDown()
    }
}
