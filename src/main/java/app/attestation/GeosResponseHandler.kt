/*
 * Handles the outcome of a geos request. On a successful body it parses the geo list and appends
 * each geo whose name is not yet known. It then stores the merged list in the app state and in
 * encrypted preferences, and reports the geo name for the region code. Exceptions and HTTP errors
 * report an error with a null result instead, so each callback ends in one listener call.
 */
package app.attestation

import android.content.Context
import com.google.gson.Gson
import com.teltatec.pingidsdkv2.communication.beans.GeosResponse

/**
 * Handles the result of the geos request and stores newly known geos.
 */
internal class GeosResponseHandler : MigrationCallback {

    /**
     * Prefix passed to GeoLookup.getGeoNameByPrefix on success; when null, the listener gets a
     * null name even after a successful merge.
     */
    private val regionCode: String?
    private val listener: CompletionCallback
    private val context: Context
    private val geoRequest: GeoLookup

    constructor(geoRequest: GeoLookup, context: Context, code: String?, listener: CompletionCallback) {
        this.regionCode = code
        this.context = context
        this.listener = listener
        this.geoRequest = geoRequest
    }

    override fun onResponse(response: String?) {
        geoRequest.lazyLogger.value.info("flow=[GEOS] message=\"geos request successful\"")
        if (response != null) {
            // On success response, update and persist known geo list
            val serviceContext = ServiceContext(context)
            val geosResponse = Gson().fromJson(response, GeosResponse::class.java)
            if(geosResponse != null && geosResponse.geos != null){
                for(geo in geosResponse.geos.orEmpty()){
                    // Matching is by name only, so an incoming geo named like an existing entry is
                    // dropped and the existing entry is kept unchanged.
                    if(serviceContext.entries.none { geo.name == it.name }){
                        serviceContext.logger.value.debug("flow=[GEOS] message=\"adding geo {} to known geos list\"",geo.name)
                        serviceContext.entries.add(geo)
                    }
                }
                val appState = AppStateStore.instance.getValue(serviceContext.context)
                appState.knownGeos = serviceContext.entries

                EncryptedPrefs.putString(appState.context, "com.teltatec.pingone.known.geos", Gson().toJson(serviceContext.entries))
            }
        }
        // Reached on every successful response, including a null body or one without geos, so the
        // listener still completes.
        listener.onComplete(regionCode?.let { GeoLookup.getGeoNameByPrefix(context, it) }, null)
    }

    override fun onException(throwable: Throwable) {
        val error = PingOneErrors.fromThrowable(throwable)
        listener.onComplete(null, error)
    }

    override fun onHttpError(statusCode: Int, data: String?) {
        // The error carries the name of the region stored in the app state, or an empty string
        // when none is set, not the regionCode field.
        val region = AppStateStore.instance.getValue(context).region
        val regionCode = region?.name ?: ""
        val error = PingOneErrors.fromServerResponse(
                    statusCode,
                ErrorCode.ERROR_SERVER_ERROR_GEOS,
                data.orEmpty(),
                regionCode
            )
        listener.onComplete(null, error)
    }
}
