package app.attestation

import android.content.Context
import ch.qos.logback.classic.Logger
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOne
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

@Instrumented
class DeviceInfoFetcher2() {

    val logger: Lazy<Logger> = lazy { createLogger() }

    private fun createLogger(): Logger {
        return LoggerProvider.getLogger()
    }



    fun queueDeviceInfoRequest(
        context: Context,
        callback: PingOne.PingOneGetInfoCallback
    ) {
        // Get or create the shared SharedState instance for "device_info_queue"
        val instances = SharedState.cache
        // The lock makes concurrent callers share one instance for "device_info_queue" instead of
        // each creating its own.
        val synchronizationObject = synchronized(SharedState.lock) {
            instances.getOrPut("device_info_queue") { SharedState() } as SharedState
        }
        // Create a DeviceInfoFetcher to handle the fetch request
        val task: suspend () -> Unit = { DeviceInfoFetcher(context, this, callback) }
        // Launch a coroutine to execute the task within the mutexed context
        synchronizationObject.scope.launch {
            // Every device-info request runs through that one shared instance.
            synchronizationObject.mutex.withLock { task() }
        }
    }

}
