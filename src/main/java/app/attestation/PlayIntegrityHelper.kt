package app.attestation

import android.content.Context
import android.util.Base64
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.teltatec.pingidsdkv2.communication.models.DevicePostureMetadata
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.UUID

/**
 * Asks Play Integrity for a token bound to a fresh nonce and hands it on as the device posture.
 * Failed requests are retried with a growing backoff; when Play Integrity stays unavailable the
 * callback gets a null posture, so the flow goes on without one.
 */
class PlayIntegrityHelper(private val context: Context) {
    val requestMutex = Mutex()
    private val logger = LoggerProvider.getLogger()

    fun checkPosture(resultCallback: ResultCallback) {
        if (!requestMutex.tryLock()) {
            logger.warn("flow=[PLAY_INTEGRITY] message=\"integrity request already running\"")
            return
        }
        val random = UUID.randomUUID().toString()
        val jti = UUID.randomUUID().toString()
        val digest = MessageDigest.getInstance("SHA-256").digest((random + jti).toByteArray(StandardCharsets.UTF_8))
        val nonce = Nonce(Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING), random, jti)
        requestPostureCheck(1, 1.0, 2.0, nonce, System.currentTimeMillis(), resultCallback)
    }

    fun requestPostureCheck(attempt: Int, backoff: Double, backoffFactor: Double, nonce: Nonce, startTime: Long, resultCallback: ResultCallback) {
        val projectNumber = AppStateStore.instance.getValue(context).cloudProjectNumber?.toLongOrNull()
        val request = IntegrityTokenRequest.builder().setNonce(nonce.nonce)
        projectNumber?.let { request.setCloudProjectNumber(it) }
        IntegrityManagerFactory.create(context).requestIntegrityToken(request.build()).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val elapsed = (System.currentTimeMillis() - startTime) / 1000f
                finish(resultCallback, DevicePosture("PLAY_INTEGRITY", task.result.token(), DevicePostureMetadata(elapsed, attempt)), nonce)
            } else if (attempt < MAX_ATTEMPTS) {
                logger.warn("flow=[PLAY_INTEGRITY] message=\"attempt {} failed, retrying\"", attempt, task.exception)
                val adjusted = Ref.DoubleRef().also { it.element = backoff }
                val next = Ref.IntRef().also { it.element = attempt + 1 }
                CoroutineScope(Dispatchers.IO).launch {
                    retryDelayLambda(adjusted, backoffFactor, this@PlayIntegrityHelper, next, nonce, startTime, resultCallback)
                }
            } else {
                logger.error("flow=[PLAY_INTEGRITY] message=\"Play Integrity is unavailable\"", task.exception)
                finish(resultCallback, null, nonce)
            }
        }
    }

    private fun finish(resultCallback: ResultCallback, posture: DevicePosture?, nonce: Nonce) {
        if (requestMutex.isLocked) requestMutex.unlock()
        resultCallback.onResult(posture, nonce)
    }

    companion object {
        const val MAX_ATTEMPTS = 2

        @JvmField
        val instance = UnpairScreenKt()
    }
}
