package com.alveria.util

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.teltatec.pingid.R

/** Dialogs shown from activities outside Compose. */
object DialogHelper {

    /** Tells the user the stored data was removed by the configuration; [onConfirm] runs on OK. */
    @JvmStatic
    fun showCredsDeletedDialog(activity: Activity, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.pin_removed_by_configs_title)
            .setMessage(R.string.pin_removed_by_configs_body)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            .show()
    }
}
