package app.attestation

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

// Waits for the current backoff, grows it by the factor and retries the posture check
internal suspend fun retryDelayLambda(adjustedBackoff: Ref.DoubleRef, backoffFactor: Double, client: PlayIntegrityHelper, attempt: Ref.IntRef, request: Nonce, timeout: Long, resultCallback: ResultCallback) {
    // Backoff is in seconds: 1.5 waits 1500 ms, then with factor 2 the next check gets 3.0.
    delay((adjustedBackoff.element * 1000).toLong())
    adjustedBackoff.element *= backoffFactor
    client.requestPostureCheck(attempt.element, adjustedBackoff.element, backoffFactor, request, timeout, resultCallback)
}
