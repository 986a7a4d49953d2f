/*
 * Runs one device provisioning attempt that waits on two results: the provisioning network request
 * and, when push is available, a provisioning push carrying the session id. configure must run
 * first, then startProvision either registers with Firebase and arms a timeout, or sends the
 * request straight away. The token callback sends the request, the response callback sets
 * requestState, and the push observer or timeout sets pushState. Each setter re-runs
 * onProvisionStateUpdated, which decides success, error or failure on the main thread and resets
 * both states. cancelProcess clears everything and makes the next token callback be ignored.
 */
package com.teltatec.v2.repositories.provision

import androidx.lifecycle.Observer
import com.alveria.util.RegistrationIdStore
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.firebase.FirebaseTokenListener
import com.teltatec.v2.firebase.PairingFirebaseRegistration
import com.teltatec.v2.network.callbacks.ProvisionResponseHandler
import com.teltatec.v2.network.core.RequestSender
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.errors.GeneralErrorType
import com.teltatec.v2.network.errors.createGeneralError as createAppError
import com.teltatec.v2.network.errors.fromThrowable
import com.teltatec.v2.network.response.beans.ProvisionPushData
import com.teltatec.v2.repositories.ActivationView
import datacenter.DataCenter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.pingid.request.RequestFactory
import timber.log.Timber

class ProvisionHandler @Inject constructor(
    private val scope: CoroutineScope,
    private val networkRequester: RequestSender?,
    private val dataFetcher: DataFetcher,
    private val commRequestFactory: RequestFactory,
    private val pairingFirebaseRegistration: PairingFirebaseRegistration,
) {

    /**
     * Set only by configure; it chooses between the push-plus-request path and the request-only
     * path, and is passed on to the response handler.
     */
    private var gcmAvailable: Boolean = false
    private lateinit var onBoardingDataCenter: DataCenter
    private lateinit var currentSessionId: String
    private lateinit var onBoardingProcessor: ActivationView

    /**
     * Null means that side has not reported yet; onProvisionStateUpdated treats any non-null value
     * as reported, and resetProvision returns both to null.
     */
    private var pushState: ProvisionState? = null
    private var requestState: ProvisionState? = null
    private var timeoutJob: Job? = null
    /**
     * Set by cancelProcess and cleared by configure or by the next token callback, so only one
     * late token is dropped.
     */
    private var cancelled: Boolean = false

    private val errorHandler = CoroutineExceptionHandler { _, exception ->
        Timber.Forest.i("[flow=PROVISION] CoroutineExceptionHandler [result=error]")
        // A failed Firebase registration becomes a push error, applied on the main thread like
        // other push updates. No request is sent then, so the request side fails as well.
        scope.launch(Dispatchers.Main) {
            updatePushState(ProvisionState.ERROR(fromThrowable(exception)))
            if (requestState == null) updateRequestState(ProvisionState.ERROR(createAppError(GeneralErrorType.INTERNAL_ERROR)))
        }
    }

    private val registrationCallback = object : FirebaseTokenListener {
        override fun onTokenReceived(registrationToken: String?) {
            if (cancelled) {
                cancelled = false
                return
            }
            Timber.Forest.i("[flow=PROVISION] registerToFirebase onResult [registrationId=${registrationToken != null}]")
            // Once the push side has failed, the outcome is already decided, so no request is
            // sent and the request side is marked failed so the attempt finishes.
            if (pushState is ProvisionState.ERROR) {
                scope.launch(Dispatchers.Main) {
                    updateRequestState(ProvisionState.ERROR(createAppError(GeneralErrorType.INTERNAL_ERROR)))
                }
                return
            }
            // A null token means push can't be used: the timeout is cancelled so pushState never
            // becomes TimeoutState, GCM mode is disabled in the data fetcher, and the request is
            // still sent without a token.
            if (registrationToken == null) {
                cancelTimeout()
                dataFetcher.setGcmModeDisabledFor(0, true)
                dataFetcher.setGcmModeDisabled(true)
            }
            provision(registrationToken)
        }
    }

    private val requestCallback = object : ProvisionCallback {
        override fun onError(error: AppError, dc: DataCenter) {
            Timber.Forest.i("[flow=PROVISION] request [result=error], [error=$error]")
            scope.launch(Dispatchers.Main) {
                updateRequestState(ProvisionState.ERROR(error))
            }
        }

        override fun onSuccess() {
            Timber.Forest.i("[flow=PROVISION] request [result=success]")
            scope.launch(Dispatchers.Main) {
                updateRequestState(ProvisionState.ReceivedState)
            }
        }
    }

    private val pushObserver = Observer<ProvisionPushData> { data ->
        Timber.Forest.i("[flow=PROVISION] pushObserver observer was invoked")
        // The first push ends the wait: the timeout is cancelled and the observer is removed, so
        // this attempt handles one push.
        cancelTimeout()
        removeObserveOnBoardingPushReceived()
        // A push with no session id or a different one counts as a push error; e.g. configure with
        // "abc" and a push carrying "abd" gives INVALID_SESSION_ID.
        if ((data.sessionId == null) || (data.sessionId == currentSessionId).not()) {
            Timber.Forest.d("[flow=PROVISION] [auth_session_id=$currentSessionId] [result=failed] Invalid sessionId [sessionId_from_push=${data.sessionId}]")
            updatePushState(ProvisionState.ERROR(createAppError(GeneralErrorType.INVALID_SESSION_ID)))
        } else {
            // sid and token are stored only when present, before the push side is marked received.
            data.sid?.let { dataFetcher.setSid(it) }
            data.token?.let { dataFetcher.setToken(it) }
            updatePushState(ProvisionState.ReceivedState)
        }
    }

    // Observation
    private fun observeOnBoardingPushReceived() {
        Timber.Forest.d("[flow=PROVISION] add observeOnBoardingPushReceived was invoked")
        // Observed forever rather than through a lifecycle, so it has to be removed explicitly, as
        // the observer itself and resetProvision do.
        PingIdEventBus.observeProvisionPushDataForever(pushObserver)
    }

    // Lifecycles
    private fun onFinishProvision(onFinish: () -> Unit) {
        Timber.Forest.i("[flow=PROVISION] onFinishProvision")
        // The reset runs before the outcome is delivered, clearing the timeout, the observer and
        // both states.
        resetProvision()
        onFinish()
    }

    private fun provision(registrationToken: String?) {
        Timber.Forest.i("[flow=PROVISION] request Start")
        scope.launch(Dispatchers.Default) {
            // The request carries the token (null in request-only mode) and the session id from
            // configure; the response handler reports back through requestCallback.
            val wrappedHandler = commRequestFactory.createProvisionRequest(registrationToken, currentSessionId)?.let { request ->
                ProvisionResponseHandler(requestCallback, gcmAvailable = gcmAvailable, onBoardingDataCenter, dataFetcher).let {
                    networkRequester?.send(request, it, dc = onBoardingDataCenter, enqueueRequest = true)
                }
            }
            // wrappedHandler is null when the factory builds no request or there is no sender, and
            // the request side then fails with INTERNAL_ERROR so the attempt can still finish.
            if (wrappedHandler == null) scope.launch(Dispatchers.Main) {
                updateRequestState(ProvisionState.ERROR(createAppError(GeneralErrorType.INTERNAL_ERROR)))
            }
        }
    }

    private fun removeObserveOnBoardingPushReceived() {
        Timber.Forest.d("[flow=PROVISION] removeObserveOnBoardingPushReceived was invoked")
        scope.launch(Dispatchers.Main) {
            PingIdEventBus.removeProvisionObserver(pushObserver)
        }
    }

    // Helpers
    private fun updatePushState(state: ProvisionState) {
        Timber.Forest.i("[flow=PROVISION] updatePushState with [state=$state]")
        this.pushState = state
        onProvisionStateUpdated()
    }

    private fun updateRequestState(state: ProvisionState) {
        Timber.Forest.i("[flow=PROVISION] updateRequestState with [state=$state]")
        this.requestState = state
        onProvisionStateUpdated()
    }

    private fun cancelTimeout() {
        Timber.Forest.i("[flow=PROVISION] cancelTimeout")
        // Cancelling the job before its delay ends stops TimeoutState from being set.
        timeoutJob?.cancel()
        timeoutJob = null
    }

    private fun resetProvision() {
        cancelTimeout()
        removeObserveOnBoardingPushReceived()
        pushState = null
        requestState = null
    }

    private fun resolveDataCenterName(): String? {
        // Returns the registration id stored under the data center's ordinal;
        // onProvisionStateUpdated treats null as no push registration.
        return RegistrationIdStore.getRegistrationId(onBoardingDataCenter.ordinal)
    }

    fun onProvisionStateUpdated() {
        // Each call launches on the main thread and reads both states when it runs, not when it
        // was called.
        scope.launch(Dispatchers.Main) {
            // Without push registration the request result alone decides; otherwise the push result (or timeout) is awaited too
            when {
                ((!gcmAvailable || this@ProvisionHandler.resolveDataCenterName() == null) && requestState is ProvisionState.ReceivedState) -> onFinishProvision {
                    onBoardingProcessor.onSuccess()
                }

                (gcmAvailable && this@ProvisionHandler.resolveDataCenterName() != null && requestState is ProvisionState.ReceivedState && pushState is ProvisionState.ReceivedState) -> onFinishProvision {
                    onBoardingProcessor.onSuccess()
                }

                ((requestState is ProvisionState.ERROR && pushState != null) || (pushState is ProvisionState.ERROR && requestState != null)) -> onFinishProvision {
                    onBoardingProcessor.onError(createAppError(GeneralErrorType.INTERNAL_ERROR), onBoardingDataCenter)
                }

                (pushState is ProvisionState.TimeoutState && requestState != null) -> onFinishProvision {
                    onBoardingProcessor.onFailure()
                }

                (requestState is ProvisionState.ERROR) -> (requestState as ProvisionState.ERROR).let { error ->
                    onBoardingProcessor.onError(error.errorDetail, onBoardingDataCenter)
                }
            }
        }
    }

    fun startProvision() {
        Timber.Forest.i("[flow=PROVISION] start [gcmAvailable=$gcmAvailable]")
        if (gcmAvailable) {
            observeOnBoardingPushReceived()
            // After 11 s without a push, pushState becomes TimeoutState; the job is kept so that
            // the push observer or a null token can cancel it.
            timeoutJob = scope.launch(Dispatchers.Main) {
                delay(TIMEOUT_MILLIS)
                updatePushState(ProvisionState.TimeoutState)
            }
            // Firebase failures go to errorHandler, and tokens go to registrationCallback, which
            // sends the request.
            pairingFirebaseRegistration.registerToFirebase(
                registrationCallback,
                dataCenter = onBoardingDataCenter,
                handler = errorHandler
            )
        } else provision(null)
    }

    fun cancelProcess() {
        Timber.Forest.i("[flow=PROVISION] cancelProcess")
        // The flag makes the next token callback return without sending; resetProvision clears the
        // states, timeout and observer, and the sender's pending work is cancelled.
        cancelled = true
        resetProvision()
        networkRequester?.cancel()
    }

    companion object {
        /**
         * How long, in milliseconds (11 seconds), the push is awaited after startProvision.
         */
        private const val TIMEOUT_MILLIS = 11000L
    }

    /**
     * Must run before startProvision, since the lateinit fields are read throughout the attempt.
     */
    fun configure(processor: ActivationView, sessionId: String, dataCenter: DataCenter, gcmAvailable: Boolean) {
        this.onBoardingProcessor = processor
        this.currentSessionId = sessionId
        this.onBoardingDataCenter = dataCenter
        this.gcmAvailable = gcmAvailable
        this.cancelled = false
    }
}
