package app.attestation

import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.TrustCallback
import com.teltatec.pingidsdkv2.startup.TrustWorker

/** The trust worker's answer handler: TrustCallback's handling, with the outcome only logged. */
class TrustEstablishCallback(worker: TrustWorker, region: Region) : MigrationCallback by TrustCallback(
    worker.applicationContext, region,
    object : PingOne.PingOneSDKCallback {
        override fun onComplete(error: PingOneSDKError?) {
            if (error == null) LoggerProvider.getLogger().info("flow=[ESTABLISH_TRUST] message=\"trust established\"")
            else LoggerProvider.getLogger().error("flow=[ESTABLISH_TRUST] message=\"trust failed: {}\"", error.message)
        }
    })
