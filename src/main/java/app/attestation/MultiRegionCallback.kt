package app.attestation

import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.communication.beans.DevicesRequest
import com.teltatec.pingidsdkv2.communication.beans.Request
import com.teltatec.pingidsdkv2.communication.beans.UpdatePushTokenRequest
import com.teltatec.pingidsdkv2.communication.models.Geo
import com.teltatec.pingidsdkv2.communication.models.RegionData
import java.util.concurrent.CountDownLatch

/**
 * Dynamic-geo counterpart of MultiRegionRequestCallback: applies the geo's answer through
 * RegionAggregator.handleDynamicGeoResponse, collects the result or error, and counts the latch
 * down once per outcome.
 */
class MultiRegionCallback(
    private val client: RegionAggregator,
    private val geo: Pair<Geo, RegionData>,
    private val request: Request,
    private val results: ArrayList<Pair<String, String>>,
    private val latch: CountDownLatch,
    private val errors: ArrayList<PingOneSDKError>
) : MigrationCallback {

    override fun onException(exception: Throwable) {
        client.logger.error("flow=[MULTI_REGION_REQUEST]  message=\"geo=${geo.first.name} request=${request.requestType} exception=$exception\"")
        errors.add(PingOneErrors.fromThrowableWithGeo(exception, geo.first.name))
        latch.countDown()
    }

    override fun onResponse(responseBody: String) {
        try {
            client.handleDynamicGeoResponse(geo.first.name, request, responseBody)
            results.add(Pair(geo.first.name, responseBody))
        } finally {
            latch.countDown()
        }
    }

    override fun onProgress(progressMessage: String) {
        onHttpError(417, progressMessage)
    }

    override fun onHttpError(responseCode: Int, errorMessage: String) {
        val code = when (request) {
            is DevicesRequest -> ErrorCode.ERROR_SERVER_ERROR_GET_DEVICE_INFO
            is UpdatePushTokenRequest -> ErrorCode.ERROR_SERVER_ERROR_UPDATE
            else -> ErrorCode.UNEXPECTED_EXCEPTION
        }
        errors.add(PingOneErrors.fromServerResponse(responseCode, code, errorMessage, geo.first.name))
        latch.countDown()
    }
}
