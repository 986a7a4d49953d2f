/*
 * Shows a screen telling the user the device clock is out of sync, with one button that opens the
 * system date and time settings and another that runs a caller-supplied action.
 * SyncYourClockScreen builds the Context-bound settings launcher and, on every resume, writes the
 * current time through SharedCacheData.setLastRequestTime, so coming back from Settings records a
 * fresh request time. SyncYourClockStatusMessageContent is the stateless layout: it picks the body
 * text from the origin, stacks the image and text in a weighted area, and pins the two buttons at
 * the bottom.
 */
package ui.clocksync

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.teltatec.pingid.R
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.components.CustomFlexibleImageBox
import com.teltatec.v2.ui.components.TopAppBarSpacer
import com.teltatec.v2.ui.components.TwoButtonsContent
import com.teltatec.v2.ui.theme.CalculatedDimens
import com.teltatec.v2.ui.theme.Dimens
import com.teltatec.v2.ui.theme.astroBodyCenter
import com.teltatec.v2.ui.theme.astroTitleCenter
import timber.log.Timber

@Composable
fun SyncYourClockScreen(origin: ClockSyncOrigin, onClickSecondBtn: () -> Unit) {
    // Each time the screen resumes (e.g. after returning from the OS's Date & Time Settings),
    //  bump the clock sync request time.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { syncClockNow() }

    // The Context is read here during composition and captured by the click lambda, because
    // LocalContext cannot be read later inside a plain click handler.
    val context = LocalContext.current
    SyncYourClockStatusMessageContent(
        origin = origin,
        onClickFirstBtn = { openDateSettings(context) },
        onClickSecondBtn = onClickSecondBtn,
    )
}

/**
 * Stores wall-clock milliseconds since the epoch, so any clock change the user just made in
 * Settings is reflected in the stored value.
 */
private fun syncClockNow() {
    SharedCacheData.setLastRequestTime(System.currentTimeMillis())
}

/**
 * Tries the date and time settings screen first and falls back to this app's details page only
 * when no activity handles that action; the fallback startActivity sits outside the try, so a
 * failure there is not caught here.
 */
private fun openDateSettings(context: Context) {
    try {
        Timber.i("Open Settings on date and time configs")
        val intent = Intent(Settings.ACTION_DATE_SETTINGS)
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the Context passed in is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Timber.e(e, "Cannot open Settings on date and time configs - try opening app Settings")
        // The date settings could not be opened, so fall back to the app's Settings
        val intent =
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null),
            )
        // The "package" Uri built from this app's package name selects this app's entry in the
        // details settings.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/**
 * Both origin and tag are nullable; tag is used only to build the image test tag, which becomes
 * "clockErrorImage" with the default.
 */
@Composable
fun SyncYourClockStatusMessageContent(
    origin: ClockSyncOrigin? = ClockSyncOrigin.MAIN,
    onClickFirstBtn: () -> Unit,
    onClickSecondBtn: () -> Unit,
    tag: String? = "clockError",
) {
    // ONBOARDING selects the pairing text, while MAIN, any other value or null all fall through to
    // the main body text.
    val errorBody =
        when (origin) {
            ClockSyncOrigin.ONBOARDING -> stringResource(R.string.clock_not_synced_pairing_body)
            else -> stringResource(R.string.clock_not_synced_main_body)
        }

    Column(
        modifier =
            Modifier
                .padding(horizontal = CalculatedDimens.horizontalPadding())
                .fillMaxSize()
                .semantics(mergeDescendants = false) {
                    // Makes test tags visible as resource ids to UI automation tools for every
                    // node in this column.
                    testTagsAsResourceId = true
                },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        TopAppBarSpacer()
        // weight(1f) gives this column all the height left after the top spacer and the button
        // column; the image inside is weighted as well, so on short screens the image shrinks
        // while the text keeps its natural height.
        Column(
            modifier = Modifier.fillMaxHeight(1f).weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            CustomFlexibleImageBox(
                modifier = Modifier.fillMaxHeight(1f).weight(1f),
                drawableRes = R.drawable.image_sync_clock,
                contentDescriptionRes = R.string.clock_error_title,
                testTag = "${tag}Image",
                size = dimensionResource(R.dimen.sync_your_clock_main_image),
            )
            ErrorBody(errorBody)
        }
        Column(
            modifier = Modifier.padding(top = CalculatedDimens.topPadding()),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // The left button runs onClickFirstBtn and the right button runs onClickSecondBtn,
            // matching the order of the two text resources.
            TwoButtonsContent(
                testTag = "clockError",
                textResourceLeft = R.string.close,
                textResourceRight = R.string.open_settings,
                leftActionResponse = onClickFirstBtn,
                rightActionResponse = onClickSecondBtn,
            )
            Spacer(Modifier.size(dimensionResource(R.dimen.screen_bottom_padding)))
        }
    }
}

@Composable
private fun ErrorBody(errorBody: String) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.clock_error_title),
            style = MaterialTheme.typography.astroTitleCenter,
        )
        Spacer(Modifier.size(Dimens.spacing()))
        Text(
            text = errorBody,
            style = MaterialTheme.typography.astroBodyCenter,
        )
    }
}

@Composable
@Preview(name = "PIXEL_3_XL", locale = "ru", device = Devices.PIXEL_3_XL, showBackground = true)
@Preview(
    name = "small 360X640",
    locale = "ru",
    widthDp = 320,
    heightDp = 509,
    showBackground = true,
)
/**
 * Uses the defaults, MAIN origin and the "clockError" tag, and renders in the Russian locale at
 * two sizes, one of them 320 by 509 dp.
 */
fun DefaultPreview() {
    SyncYourClockStatusMessageContent(
        onClickFirstBtn = {},
        onClickSecondBtn = {},
    )
}
