/*
 * Hosts the Compose authentication screen and turns the view model's LiveData events into Android
 * actions: the biometric dialog, the location permission request, the auth form fetch, and
 * finishing or reopening home. onCreate sets the content, registers every observer, and only then
 * starts the session and reads the launch extras. Later intents reach onNewIntent, which splits
 * them into cancellations and new authentications. Lifecycle callbacks are forwarded to the view
 * model, and the session is torn down only when the activity is really finishing.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.alveria.biometrics.AndroidBiometricsHelper
import com.google.gson.Gson
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.core.NetworkClientEntryPoint
import com.teltatec.v2.network.core.PingIdCommManagerEntryPoint
import com.teltatec.v2.network.core.RequestSender
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.response.beans.GetAuthFormResponse
import com.teltatec.v2.repositories.getAuthForm.GetAuthFormCallback
import com.teltatec.v2.network.callbacks.GetAuthFormCallback as GetAuthFormResponseCallback
import dagger.hilt.android.EntryPointAccessors
import datacenter.DataCenter
import datacenter.DataCentersManager
import androidx.core.os.bundleOf
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import com.teltatec.v2.ui.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

/**
 * Shows one pushed authentication. Started by the notification, the push worker or the unlock
 * receiver with the extras that AuthenticationViewModel.actOnExtrasIfNeeded reads ("action_name",
 * "session_id", "random", "dc_url", "data_center_prefix" or "region", the parsed PingOne / FR
 * response); a later intent for the same task arrives through onNewIntent.
 */
@AndroidEntryPoint
class AuthenticationActivity : Hilt_AuthenticationActivity() {

    private val viewModel: AuthenticationViewModel by viewModels()

    /**
     * registerForActivityResult must be called before the activity is started, so the launcher is
     * created as a field rather than inside the location observer; the granted flag, true or
     * false, goes to the view model.
     */
    private val locationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            viewModel.onLocationPermissionGranted(granted)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                AuthenticationScreen(viewModel)
            }
        }
        // Observers are attached before initSession and actOnExtrasIfNeeded run, so every event
        // those two calls post has a subscriber.
        observeEvents()
        viewModel.initSession()
        viewModel.actOnExtrasIfNeeded(intent?.extras)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, such as the "region" extra in fetchAuthForm, see
        // this intent's extras instead of the launch ones.
        setIntent(intent)
        // A cancellation for the shown session only changes its status; anything else is a new
        // authentication.
        if (intent.hasExtra("user_action_name")) {
            viewModel.handleCancellationIntent(intent)
        } else {
            viewModel.onNewIntent(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        // The view model is told before super.onPause and super.onStop, the reverse of onResume,
        // where super runs first.
        viewModel.onPause()
        super.onPause()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        // isFinishing is false when the activity is destroyed for a configuration change, and the
        // view model survives that, so onScreenDestroy runs only on a real close.
        if (isFinishing) {
            viewModel.onScreenDestroy()
        }
        super.onDestroy()
    }

    /**
     * Sends a get-form request for sessionId and routes the outcome back to the view model on the
     * UI thread. On success the response is serialised to JSON under "parsed_response" and
     * resumeAuthentication is called; a result or error goes to handleFailFromCallback.
     */
    private fun fetchAuthForm(sessionId: String) {
        // Prefers the view model's data center; otherwise one is resolved from this intent's
        // "region" extra and the view model's DC URL.
        val dataCenter = viewModel.getDataCenter()
            ?: DataCentersManager.resolve(intent?.getStringExtra("region"), viewModel.getDcUrl())
        val requestFactory = EntryPointAccessors.fromApplication(application, NetworkClientEntryPoint::class.java).getNetworkClient()
        val commRequester = EntryPointAccessors.fromApplication(application, PingIdCommManagerEntryPoint::class.java).getPingIdCommManager()
        val processor = object : GetAuthFormCallback {
            override fun onAuthFormSuccess(response: GetAuthFormResponse) {
                runOnUiThread {
                    viewModel.resumeAuthentication(bundleOf("parsed_response" to Gson().toJson(response)))
                }
            }

            override fun onAuthFormResult(response: GetAuthFormResponse?) {
                runOnUiThread {
                    // A null response becomes an empty GetAuthFormResponse with responseStatus -1,
                    // so handleFailFromCallback always receives an object.
                    viewModel.handleFailFromCallback(response ?: GetAuthFormResponse().apply { responseStatus = -1 })
                }
            }

            override fun onError(error: AppError, dataCenter: DataCenter) {
                Timber.i("[flow=GET_FORM] [auth_session_id=$sessionId] failed: $error")
                // Errors are logged with the session id and then take the same path as a null
                // result.
                onAuthFormResult(null)
            }
        }
        RequestSender(commRequester).send(
            requestFactory.createSessionRequest(sessionId, dataCenter),
            GetAuthFormResponseCallback(processor, sessionId, dataCenter, SharedCacheData.getApplicationComponent()),
            dataCenter,
            false,
        )
    }

    private fun observeEvents() {
        // A cancellation pushed while this screen is open changes the shown status at once.
        PingIdEventBus.getIntentState().observe(this) { cancellation ->
            if (cancellation != null) {
                viewModel.handleCancellationIntent(cancellation)
                // Clearing the bus value afterwards stops a later observer, for example after
                // recreation, from receiving the same cancellation again.
                PingIdEventBus.emitIntent(null)
            }
        }
        viewModel.getApproveEvent().observe(this) { authType ->
            viewModel.acceptAuthentication(this, authType)
        }
        viewModel.getDenyEvent().observe(this) { deniedType ->
            viewModel.denyAuthentication(deniedType)
        }
        viewModel.getBiometricPromptEvent().observe(this) { show ->
            if (show) {
                // Only true opens the prompt; false is ignored.
                AndroidBiometricsHelper.getInstance()
                    .showBiometricsDialog(this as FragmentActivity, false, false, viewModel.getBiometricsManager())
            }
        }
        // The legacy push carries no form: it is fetched for the session shown.
        viewModel.getSessionIdLiveData().observe(this) { sessionId ->
            fetchAuthForm(sessionId)
        }
        viewModel.getLocationRequestEvent().observe(this) {
            // When the permission is already granted the system dialog is skipped and the grant is
            // reported directly.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                viewModel.onLocationPermissionGranted(true)
            } else {
                locationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
        viewModel.getAuthInfoEvent().observe(this) {
            viewModel.loadOrgImages(this)
        }
        viewModel.getFinishEvent().observe(this) { finish ->
            if (finish) finish()
        }
        viewModel.getDismissEvent().observe(this) { dismiss ->
            if (dismiss) finish()
        }
        // Unlike finish on the finish and dismiss events, this also removes the task from recents.
        viewModel.getCloseAppEvent().observe(this) { close ->
            if (close) finishAndRemoveTask()
        }
        viewModel.getRestartEvent().observe(this) { restart ->
            if (restart) {
                Timber.i("AuthenticationActivity - reopen home")
                // NEW_TASK together with CLEAR_TASK clears the current task before home starts;
                // finish then closes this activity explicitly.
                startActivity(
                    Intent(this, HomeActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                finish()
            }
        }
    }
}
