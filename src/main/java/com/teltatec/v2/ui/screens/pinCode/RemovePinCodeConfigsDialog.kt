/*
 * Shows an alert saying the PIN was removed by configuration. Pressing OK enables SMS in the
 * shared cache, removes PIN protection, dismisses the dialog, clears the host PinCodeActivity's
 * current dialog and finishes that activity. These steps run in that order.
 */
package com.teltatec.v2.ui.screens.pinCode

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.teltatec.pingid.R
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeActivity
import com.teltatec.v2.pincode.PinCodeConfigHandler

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import timber.log.Timber

@AndroidEntryPoint
class RemovePinCodeConfigsDialog : Hilt_RemovePinCodeConfigsDialog() {

    @Inject
    lateinit var pinCodeConfigHandler: PinCodeConfigHandler

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The host activity is treated as a PinCodeActivity so the OK handler can clear its
        // current dialog and finish it.
        activity?.also {
            (it as PinCodeActivity).let { activity ->
                val builder = AlertDialog.Builder(it)
                builder.setTitle(R.string.pin_removed_by_configs_title)
                builder.setMessage(R.string.pin_removed_by_configs_body)
                    .setPositiveButton(R.string.ok) { dialog, id ->
                        Timber.i("[PIN_CODE] RemovePinCodeConfigsDialog - clicked OK")
                        // SMS is enabled and PIN protection removed before any UI teardown, so
                        // both happen even though the activity finishes right after.
                        SharedCacheData.setSmsEnabled(true)
                        pinCodeConfigHandler.removePinProtection()
                        this.dismiss()
                        activity.setCurrentDialog(null)
                        activity.finish()
                    }
                val alertDialog = builder.create()
                alertDialog?.also {
                    return it
                }
            }
        }
        // Reached when no activity is attached, because the builder path returns its created
        // dialog otherwise.
        Timber.i("[PIN_CODE] RemovePinCodeConfigsDialog has NO activity")
        return super.onCreateDialog(savedInstanceState)

    }
}
