/*
 * Shows a non-cancelable alert for an OTP push that arrives while the app is open, and keeps at
 * most one such dialog in currentDialog. Each button dismisses the dialog, clears the reference,
 * then calls the matching listener callback.
 */
package com.teltatec.v2.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.teltatec.pingid.R
import timber.log.Timber

object OtpPushDialogHelper {

    private var currentDialog: AlertDialog? = null

    fun showOtpPushDialog(extras: Map<String, String>, activity: Activity?, listener: ActionCallback) {
        // Any earlier dialog is dismissed first. A failure there is only logged, and finally
        // clears the reference either way.
        try {
            currentDialog?.dismiss()
        } catch (e: Exception) {
            Timber.w(e, "Stale OTP dialog dismiss failed")
        } finally {
            currentDialog = null
        }
        Timber.i("OTP push received while the app is open - showOtpPushDialog")
        // A missing title or body key yields null, which is passed to the builder unchanged.
        val title = extras.get("title")
        val body = extras.get("body")
        val onClickOk = DialogInterface.OnClickListener { di, _ ->
            Timber.i("OTP push received while the app is open - OK clicked")
            di.dismiss()
            currentDialog = null
            listener.onPrimary()
        }
        val onClickCancel = DialogInterface.OnClickListener { di, _ ->
            Timber.i("OTP push received while the app is open - cancel clicked")
            di.dismiss()
            currentDialog = null
            listener.onSecondary()
        }
        // With no activity, or one that is finishing, nothing is shown, the listener is never
        // called and currentDialog stays null.
        if (activity != null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(title)
            builder.setMessage(body)
            builder.setPositiveButton(R.string.ok, onClickOk)
            builder.setNeutralButton(R.string.cancel, onClickCancel)
            val dialog = builder.create()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            if (activity.isFinishing.not()) {
                dialog.show()
                currentDialog = dialog
            }
        }
    }
}
