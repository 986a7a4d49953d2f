package app.attestation

import android.content.Context
import ch.qos.logback.classic.Logger
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOne
import kotlinx.coroutines.launch

@Instrumented
class DeviceInfoFetcher2() {

    private val logger: Logger by lazy { createLogger() }

    private fun createLogger(): Logger {
        return LogConfigurator.getLogger()
    }



    fun queueDeviceInfoRequest(
        context: Context,
        callback: PingOne.PingOneGetInfoCallback
    ) {
        // Get or create the shared MutexLockedCoroutine instance for "device_info_queue"
        val instances = MutexLockedCoroutine.instances
        // The lock makes concurrent callers share one instance for "device_info_queue" instead of
        // each creating its own.
        val synchronizationObject = synchronized(MutexLockedCoroutine.lock) {
            instances.getOrPut("device_info_queue") { MutexLockedCoroutine() }
        }
        // Create a DeviceInfoFetcher to handle the fetch request
        val task = DeviceInfoFetcher(context, this, callback)
        // Launch a coroutine to execute the task within the mutexed context
        synchronizationObject.scope.launch {
            // Every device-info request runs through that one shared instance.
            MutexLockedCoroutine.executeIfUnlocked(synchronizationObject, task)
        }
    }

}
