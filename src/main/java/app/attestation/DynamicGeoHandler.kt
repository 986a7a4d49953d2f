/*
 * Wraps a Geo that is not tied to a fixed region, so region and serviceConfig stay null and only
 * geo is set.
 */
package app.attestation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.models.Geo

@Instrumented
class DynamicGeoHandler(private val dynamicGeo: Geo) : RequestSender() {
    override val region: Region? = null
    override val serviceConfig: ApiRegion? = null
    override val geo: Geo = dynamicGeo

    /**
     * Equality and hash use the geo name alone, and the exact-class check rejects subclasses.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != DynamicGeoHandler::class.java) return false

        other as DynamicGeoHandler

        return dynamicGeo.name == other.dynamicGeo.name
    }

    override fun hashCode(): Int {
        return dynamicGeo.name.hashCode()
    }
}
