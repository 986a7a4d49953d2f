/*
 * Holds one process-wide set of DynamicGeoHandler objects. The set is lateinit, so it must be
 * assigned before removeGeo runs; otherwise that call throws.
 */
package app.attestation

import ch.qos.logback.classic.Logger
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object DynamicGeoManagers {
	val logger: Logger by lazy { createLogger() }

	private fun createLogger() = LoggerProvider.getLogger()
	lateinit var dynamicGeosCommunicationManagersArrayList: HashSet<DynamicGeoHandler>

	init {
		logger.info("flow=[ROOT] message=\"dynamic geos communication managers holder initialized\"")
	}
	fun removeGeo(geoCode: String) {
		// Removes every handler whose geo name equals the code.
		dynamicGeosCommunicationManagersArrayList.removeIf { geo -> geo.geo.name == geoCode }
	}
}
