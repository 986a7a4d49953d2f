package com.teltatec.v2.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.alveria.app.AuthEventBus
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.pincode.PinCodeAction
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.utils.ActionCallback
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.OtpPushDialogHelper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import javax.inject.Inject

/**
 * The base of the app's Hilt_* activities: holds the activity's component manager (the
 * generated component the Hilt_* bases cast to and inject through) and the fields every screen
 * gets. Each Hilt_* base overrides the injection hook its name uses.
 */
abstract class PingIdBaseActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    @Inject
    lateinit var dataFetcher: DataFetcher

    @Inject
    lateinit var globalPrefsHelper: GlobalPrefsHelper

    @Inject
    lateinit var pinCodeConfigHandler: PinCodeConfigHandler

    @Volatile
    private var componentManager: ActivityComponentManager? = null

    override fun componentManager(): ActivityComponentManager =
        componentManager ?: synchronized(this) {
            componentManager ?: ActivityComponentManager(this).also { componentManager = it }
        }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /** View models come from the Hilt view-model map, as in Hilt's activity bases. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    private val pinCodeActions = MutableLiveData<PinCodeAction?>()
    private val resetEvents = MutableLiveData<Boolean>()
    private val settingEvents = MutableLiveData<Boolean>()

    /** The PIN lock's action each time the screen comes back (NONE when no PIN screen is needed). */
    fun pinCodeActionEvents(): LiveData<PinCodeAction?> = pinCodeActions

    /** True once the app's state was reset (PingIdEventBus.emitReset). */
    fun getResetLiveData(): LiveData<Boolean> = resetEvents

    /** The settings flag that PingIdEventBus.emitFlag publishes. */
    fun getSettingLiveData(): LiveData<Boolean> = settingEvents

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PingIdEventBus.observeResetState(this) { resetEvents.value = true }
        PingIdEventBus.observeFlagWithOwner(this) { settingEvents.value = it }
        // A one-time-code push that arrives while the app is open (PingIdFcmWorker posts its
        // headers) shows as a popup over the screen, once: a screen opened later skips it.
        AuthEventBus.observeHeaders(this) { headers ->
            if (headers !== shownOtpHeaders) {
                shownOtpHeaders = headers
                OtpPushDialogHelper.showOtpPushDialog(headers, this, object : ActionCallback {
                    override fun onPrimary() {}
                    override fun onSecondary() {}
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (::pinCodeConfigHandler.isInitialized) {
            pinCodeActions.value = pinCodeConfigHandler.getLockAction()
        }
    }

    private companion object {
        var shownOtpHeaders: Map<String, String>? = null
    }

    protected open fun inject() {}

    protected open fun injectActivity() {}

    protected open fun injectDependencies() {}

    protected open fun injectOnce() {}
}
