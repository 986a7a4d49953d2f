/*
 * Open base activity that shows version update prompts, launches the Play Core update flow, and
 * starts external intents only after confirming that some app can handle them. Prompts are built
 * here, but their button listeners come from GetUserInfoViewModel, so button taps are handled in
 * the view model. The current dialog and its priority are kept in updateDialog and updateType.
 * Together they let a repeat request for the same priority be ignored while that dialog is still
 * up. Intent launch failures are reported through the intentFailure LiveData, and observers clear
 * that flag with resetIntentFailure.
 */
package com.teltatec.v2.ui.screens.settingsScreen

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alveria.util.DialogHelper
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.teltatec.pingid.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber
import app.update.UpdatePriority
import app.update.VersionUpdateManager

@AndroidEntryPoint
open class GetUserInfoBaseActivity : Hilt_GetUserInfoBaseActivity() {
    companion object {
        /**
         * Request code handed to startUpdateFlowForResult so the update flow's result can be
         * identified.
         */
        private const val UPDATE_REQUEST_CODE = 135
    }

    val userInfoViewModel: GetUserInfoViewModel by viewModels()

    @Inject
    lateinit var versionUpdateManager: VersionUpdateManager

    /**
     * Current or last shown update prompt, kept so a later call can check whether it is still
     * showing and dismiss it before building another.
     */
    private var updateDialog: Dialog? = null

    /**
     * Set to true whenever startIntentSafely cannot launch its intent, and exposed read-only
     * through intentFailure.
     */
    private val mutableIntentFailure = MutableLiveData<Boolean>()
    val intentFailure: LiveData<Boolean>
        get() = mutableIntentFailure

    /**
     * Priority of the last prompt built, compared with a new request to skip rebuilding an
     * identical visible dialog; its starting value matters only once a dialog exists.
     */
    var updateType: UpdatePriority = UpdatePriority.REQUIRED

    /**
     * postValue delivers asynchronously on the main thread, so observers see false only after the
     * current main-thread work finishes.
     */
    fun resetIntentFailure() = mutableIntentFailure.postValue(false)

    private fun dismissUpdateDialog() {
        updateDialog?.dismiss()
        updateDialog = null
    }

    fun startUpdateFlowForResult(appUpdateInfo: AppUpdateInfo) {
        try {
            Timber.i("startUpdateFlowForResult invoked")
            // If the manager returns null the flow is skipped with no error; a SendIntentException
            // is logged and not rethrown.
            versionUpdateManager.getAppUpdateManager()?.startUpdateFlowForResult(
                appUpdateInfo,
                1,
                this,
                UPDATE_REQUEST_CODE
            )
            // The current activity to use to start the update flow's user prompt.
        } catch (e: IntentSender.SendIntentException) {
            Timber.e(e, "startUpdateFlow exception: ")
        }
    }

    fun startIntentSafely(intent: Intent) {
        // The intent is launched only after both resolveActivity and queryIntentActivities find a
        // handler. A successful launch returns early and skips the failure post. Every other path,
        // including an ActivityNotFoundException thrown at launch, ends by posting true.
        if (intent.resolveActivity(packageManager) != null) {
            val resolveInfoList = packageManager.queryIntentActivities(intent, 0)
            if (resolveInfoList.isNotEmpty()) {
                try {
                    startActivity(intent)
                    return
                } catch (e: ActivityNotFoundException) {
                    Timber.e(e, "No application found for intent")
                }
            } else {
                Timber.d("No app can handle this action")
            }
        } else {
            Timber.d("No application found for intent")
        }
        mutableIntentFailure.postValue(true)
    }

    fun showPinDeletedDialog(onConfirm: () -> Unit) {
        // onConfirm is invoked from the callback given to DialogHelper, after the click is logged.
        DialogHelper.showCredsDeletedDialog(this) {
            Timber.i("showPinDeletedDialog - OK clicked")
            onConfirm()
        }
    }

    fun showVersionUpdateDialog(type: UpdatePriority) {
        Timber.i("getAppUpdateDialogLiveData - showVersionUpdateDialog type: $type")
        // A still-showing dialog of the same priority is left alone. Otherwise the old dialog is
        // dismissed and replaced; for example, if OPTIONAL is showing and REQUIRED arrives, a
        // REQUIRED prompt takes its place.
        updateDialog?.let {
            if (it.isShowing && type == updateType) {
                Timber.d("updateDialog -> already showing type: $type")
                return
            }
        }
        dismissUpdateDialog()
        updateType = type

        val title = getString(R.string.version_update_dialog_title)
        val message: String
        val negativeButtonResId: Int?
        val negativeButtonListener: DialogInterface.OnClickListener?
        when (type) {
            // REQUIRED leaves negativeButtonResId null, so the builder adds no negative button and
            // the positive update button is the only choice.
            UpdatePriority.REQUIRED -> {
                message = getString(R.string.version_update_dialog_msg_required)
                negativeButtonResId = null
                negativeButtonListener = DialogInterface.OnClickListener { dialog, _ ->
                    dialog?.dismiss()
                }
            }

            // OPTIONAL adds a not-now button whose listener is supplied by the view model.
            UpdatePriority.OPTIONAL -> {
                message = getString(R.string.version_update_dialog_msg_optional)
                negativeButtonResId = R.string.version_update_dialog_not_now
                negativeButtonListener = userInfoViewModel.getNegativeClickListener()
            }
        }

        val updateDialog = AlertDialog.Builder(this).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(R.string.version_update_dialog_update_now, userInfoViewModel.getDialogClickListener(type))
            negativeButtonResId?.let { setNegativeButton(it, negativeButtonListener) }
        }.create()
        // The new dialog is stored in the field, which the local name shadows, so the next call
        // can check and dismiss it.
        this.updateDialog = updateDialog

        // Neither the back press nor an outside touch can close the prompt; it goes away only
        // through a button or dismissUpdateDialog.
        updateDialog.setCancelable(false)
        updateDialog.setCanceledOnTouchOutside(false)
        Timber.i("showVersionUpdateDialog - type: $type")
        updateDialog.show()
    }

}
