/*
 * Shows the locked-credentials screen: a title, an image and an unlock button in a column spaced
 * by weighted spacers. Pressing unlock either calls onRetryInit when some device authentication is
 * set up, or sets a remembered flag that brings CredsLockedDialog into composition. The dialog is
 * a platform AlertDialog whose lifetime is tied to that composable through a DisposableEffect, so
 * clearing the flag is what closes it.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alveria.biometrics.AndroidBiometricsHelper
import com.alveria.util.AppUtils
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.customTextButton
import com.teltatec.v2.ui.theme.AppThemeLocals
import com.teltatec.v2.ui.theme.getAppSubtitleSemiBold
import com.teltatec.v2.ui.theme.getDefaultTypography

private const val imageWidth = 220
private const val imageHeight = 175
/**
 * These are spacer weights, not dp. The leftover vertical space is split 77:119:119:30 across the
 * four spacers, so the gap above the title gets 77/345 of it.
 */
private const val titleSpacing = 77f
private const val imageSpacing = 119f
private const val buttonSpacing = 30f
@Composable
fun CredsLockedDialog(cxt: Context, onSettings: () -> Unit, onCancel: () -> Unit) {
    val builder = AlertDialog.Builder(cxt)
    builder.setTitle(R.string.neo_secure_access_needed)
    builder.setMessage(R.string.neo_no_biometrics_are_enrolled)
    builder.setPositiveButton(
        R.string.go_to_settings
    ) { di, which -> onSettingsClick(onSettings, di, which) }
    builder.setNegativeButton(
        R.string.neo_cancel
    ) { di, which -> onCancelClick(onCancel, di, which) }

    // Keyed on cxt, so if the context changes, the old dialog is disposed and a new one is created
    // and shown.
    DisposableEffect(cxt) {
        val dialog = builder.create().apply {
            // Back press and outside taps cannot close the dialog. It ends through one of the two
            // buttons, both of which reset the screen's open flag, or is dismissed by onDispose
            // when this composable leaves composition (flag reset, screen gone or recreated).
            setCancelable(false)
            show()
        }
        onDispose { dialog.dismiss() }
    }
}

/**
 * Runs the caller's callback first, then dismisses the dialog directly instead of waiting for the
 * composable to leave composition.
 */
private fun onSettingsClick(onSettings: () -> Unit, di: DialogInterface, which: Int) {
    onSettings()
    di.dismiss()
}

private fun onCancelClick(onCancel: () -> Unit, di: DialogInterface, which: Int) {
    onCancel()
    di.dismiss()
}

@Composable
fun CredsLockedScreen(modifier: Modifier = Modifier, onRetryInit: () -> Unit) {
    // Plain remember, not rememberSaveable, so the flag goes back to false and the dialog stays
    // closed if the activity is recreated.
    val isDialogOpen = remember { mutableStateOf(false) }

    val context = LocalContext.current

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weighted spacers only work inside a Column whose height is bounded, which
        // fillMaxSize on the modifier provides.
        Spacer(modifier = Modifier.weight(titleSpacing))
        Text(
            text = stringResource(R.string.neo_creds_locked),
            style = getAppSubtitleSemiBold(getDefaultTypography())
                .copy(
                    color = AppThemeLocals.getLocalAppTheme().current.titleTextColor()
                )
        )
        Spacer(modifier = Modifier.weight(imageSpacing))

        Image(
            painter = painterResource(R.drawable.creds_locked_new),
            contentDescription = stringResource(R.string.neo_creds_locked_image),
            modifier = Modifier.width(imageWidth.dp).height(imageHeight.dp),
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.weight(imageSpacing))
        customTextButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.neo_unlock),
            onClick = {
                if (AndroidBiometricsHelper.getInstance().isBiometricsAvailable() &&
                    AndroidBiometricsHelper.getInstance().isBiometricsConfigured() ||
                    AppUtils.isDeviceSecure()
                ) {
                    onRetryInit()
                } else {
                    // Only opens the dialog and does not retry. After the user changes settings,
                    // they must press unlock again for onRetryInit to run.
                    isDialogOpen.value = true
                }
            }
        )

        Spacer(modifier = Modifier.weight(buttonSpacing))

        if (isDialogOpen.value) {
            // onSettings opens the system security settings using the context captured above. It
            // then clears the flag, which removes the dialog from composition.
            CredsLockedDialog(
                cxt = LocalContext.current,
                onSettings = {
                    val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
                    context.startActivity(intent)
                    isDialogOpen.value = false
                },
                onCancel = { isDialogOpen.value = false }
            )
        }
    }
}
