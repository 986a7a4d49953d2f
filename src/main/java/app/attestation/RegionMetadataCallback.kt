/*
 * Applies region metadata results to working lists of static and paired geos, then reports a
 * single outcome to the SDK callback.
 */
package app.attestation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError

@Instrumented
internal class RegionMetadataCallback(
    private val metadataStore: RegionMetaDataUpdater,
    private val callback: PingOne.PingOneSDKCallback
) : AbstractCallback() {

    /**
     * Each result must be a Pair whose first is a region name, or the cast throws. Names matching
     * a ApiRegion entry update static geos; others update paired geos.
     */
    override fun onResult(results: ArrayList<Any?>, pingOneSDKErrors: Array<out PingOneSDKError?>) {
        val staticGeo = AppStateStore.instance.getValue(metadataStore.context).regions.clone()
        val appStateStore = AppStateStore.instance.getValue(metadataStore.context)
        // dynamicGeo is a new ArrayList built from pairedGeos, so updateDynamicGeo works on a list
        // separate from the store's own.
        val dynamicGeo = ArrayList(appStateStore.pairedGeos.toList())
        results.forEach {
            it as Pair<*, *>
            if (ApiRegion.entries.any { region ->
                    region.code == it.first
                }) {
                metadataStore.updateStaticGeo(it.first as String, staticGeo)
            } else {
                metadataStore.updateDynamicGeo(it.first as String, dynamicGeo)
            }
        }

        // Any error makes the whole call fail. With three errors, the log reports 3 regions and
        // only the first error reaches the callback; that error may itself be null, since the
        // array holds nullable entries.
        if (pingOneSDKErrors.isEmpty()) {
            metadataStore.logger.info("flow=[UPDATE_METADATA] message=\"metadata updated successfully for all regions\"")
            callback.onComplete(null)
        } else {
            metadataStore.logger.error("flow=[UPDATE_METADATA] message=\"metadata update failed for ${pingOneSDKErrors.count()} regions\"")
            callback.onComplete(pingOneSDKErrors[0])
        }
    }
}
