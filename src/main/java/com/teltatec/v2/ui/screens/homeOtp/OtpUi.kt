/*
 * Draws a circular one-time-passcode display from the state that OtpUiLogic exposes. The display
 * is a filled disc, a progress arc, a shadow image, the passcode text, a copy hint and a seconds
 * counter, all stacked in one clickable Box. Each animated piece runs its own LaunchedEffect loop
 * that polls progressTicks and remainingSeconds. It copies them into Compose state, so redraws
 * come from those polls rather than from OtpUiLogic pushing changes. When 0 to 5 seconds remain,
 * every piece switches to the warning colours.
 */
package com.teltatec.v2.ui.screens.homeOtp

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.AstroOtp
import com.teltatec.v2.ui.theme.AstroOtpSmaller
import com.teltatec.v2.ui.theme.AstroOtpTimeCounter
import com.teltatec.v2.ui.theme.AstroTapToCopy
import kotlinx.coroutines.delay

/**
 * Paints the disc behind the progress arc. The base disc is blue in the last 0 to 5 seconds and
 * white otherwise. A white pie starting at the top then covers everything except the wedge already
 * used up, so the blue shows only in that wedge.
 */
@Composable
fun DrawFullWhiteCircleAboveBlueishBgView(otpUiLogic: OtpUiLogic) {
    // Number of 50-unit ticks in one period, for example a period of 30000 gives 600 steps, so
    // each tick is worth 360/600 = 0.6 degrees.
    val cycleSteps = (otpUiLogic.period / 50).toInt()

    // Track progress of arc in terms of cycle step
    var cycle by remember { mutableIntStateOf(otpUiLogic.progressTicks)}

    // Track remaining seconds for OTP - will be used to change arc colors
    var remainingSeconds by remember { mutableLongStateOf(otpUiLogic.remainingSeconds)}

    // Keyed on Unit, so the loop starts once, runs while this composable stays composed and is
    // cancelled when it leaves. Writing an equal value to the state does not trigger
    // recomposition.
    LaunchedEffect(Unit) {
        while (true) {
            delay(50) // re-draw screen every 50 ms.
            cycle = otpUiLogic.progressTicks
            remainingSeconds = otpUiLogic.remainingSeconds
        }
    }

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(1.0f)
    ) {
        // WHITE
        val white = AppColors.white()
        val brushWhite = Brush.linearGradient(
            colors = listOf(
                white, white
            )
        )

        // BLUE
        val blue = AppColors.blue()
        val brushBlue = Brush.linearGradient(
            listOf(blue, blue),
        )

        // big filled circle
        drawArc(
            brush = if (remainingSeconds in 0..5) brushBlue else brushWhite,
            startAngle = 0F,
            sweepAngle = 360F,
            useCenter = true,
            size = size
        )

        // Sweeps clockwise from the top over the unused part, for example with 600 steps and cycle
        // 150 the sweep is 360 - 0.6 * 150 = 270 degrees, leaving a 90-degree wedge of the base
        // colour visible.
        drawArc(
            color = Color.White, // Set the color for the loading arc
            startAngle = -90f,
            sweepAngle = 360f - (360f / cycleSteps) * cycle,
            useCenter = true,
            size = size
        )
    }
}

/**
 * Emits the background disc first and then its own Canvas, so the arc is painted over the disc
 * inside the caller's Box.
 */
@Composable
fun TimeCircleProgressArch(otpUiLogic: OtpUiLogic) {

    val cycleSteps = (otpUiLogic.period / 50).toInt()
    val density  = LocalDensity.current

    // Track progress of arc in terms of cycle step
    var cycle by remember { mutableIntStateOf(otpUiLogic.progressTicks)}

    // Track remaining seconds for OTP - will be used to change arc colors
    var remainingSeconds by remember { mutableLongStateOf(otpUiLogic.remainingSeconds)}

    LaunchedEffect(Unit) {
        while (true) {
            delay(50) // re-draw screen every 50 ms.
            cycle = otpUiLogic.progressTicks
            remainingSeconds = otpUiLogic.remainingSeconds

            // Reports to OtpUiLogic on every 50-unit poll whether the countdown is in its final 0
            // to 5 seconds.
            otpUiLogic.setWrongDeviceError(remainingSeconds in 0..5)
        }
    }

    DrawFullWhiteCircleAboveBlueishBgView(otpUiLogic = otpUiLogic)

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(1.0f)
    ) {
        // ORANGE
        val lightOrange = AppColors.lightOrange()
        val darkOrange = AppColors.darkOrange()
        val brushOrange = Brush.linearGradient(
            colors = listOf(
                lightOrange, darkOrange
            )
        )
        // RED
        val lightRed = AppColors.lightRed()
        val darkRed = AppColors.darkRed()
        val brushRed = Brush.linearGradient(
            listOf(darkRed, lightRed),
        )

        // Converted with the composition's density because the Canvas works in pixels, and only
        // half of it (8 dp) is used as the stroke width.
        val strokeWith = with(density) {16.dp.toPx()}

        // The negative sweep runs counter-clockwise from the top, tracing the same wedge the white
        // pie leaves uncovered; with 150 of 600 ticks it spans 90 degrees.
        drawArc(
            brush = if (remainingSeconds in 0..5) brushRed else brushOrange,
            startAngle = -90f,
            sweepAngle = -(360f / cycleSteps) * cycle,
            useCenter = false,
            style = Stroke(
                width = strokeWith / 2F,
                cap = StrokeCap.Round
            )
        )
    }
}

/**
 * Stacks the whole OTP circle in one Box whose children paint in order, so later ones sit on top.
 * Merging the semantics makes the Box a single accessible action, and passing indication = null
 * with the caller's interaction source clicks without a ripple.
 */
@Composable
fun baseCircle(modifier: Modifier, otpUiLogic: OtpUiLogic, showPasscode: Boolean, interactionSource: MutableInteractionSource, onClick: () -> Unit = {}) {
    Box(
        // no ripple
        modifier = modifier
            .semantics(mergeDescendants = true) {} // so button is one action for android
            .clickable(interactionSource = interactionSource, indication = null) { onClick() },
        contentAlignment = Alignment.TopStart
    ) {

        // Creates two focus requesters that are attached to the OTP value and to the copy row.
        val (otpValueRef, otpCopyRef) = remember { FocusRequester.createRefs() }

        // circle arch ORANGE
        TimeCircleProgressArch(otpUiLogic = otpUiLogic)

        // Circle big with shadow
        CircleWithShadowImage(otpUiLogic = otpUiLogic)

        // textview passcode
        if(showPasscode) {
            // Bottom padding lifts this label above the centred OTP value. The copy row uses the
            // same dimension as top padding to sit below it.
            Text(
                text = stringResource(id = R.string.menu_passcode),
                modifier = Modifier
                    .testTag("homeOtpPasscode")
                    .align(Alignment.Center)
                    .padding(bottom = dimensionResource(id = R.dimen.screen_otp_padding_around_otp_value)),
                style = AstroTapToCopy(MaterialTheme.typography)
            )
        }

        // textview OTP value
        TextFieldOtpValue(modifier = Modifier
            .focusRequester(otpValueRef)
            .testTag("homeOtpValue")
            .align(Alignment.Center), otpToPresent = otpUiLogic.getOtpValueState().newOtpToPresent)

        // TextView - Tap to copy / imageview - copy icon
        TextFieldTapToCopy(Modifier
            .focusRequester(otpCopyRef)
            .padding(top = dimensionResource(id = R.dimen.screen_otp_padding_around_otp_value))
            .align(Alignment.Center))

        // Added last, so the counter draws over everything else, at the top of the Box.
        TimeCounterView(otpUiLogic = otpUiLogic)
    }
}

@Composable
fun CircleWithShadowImage(otpUiLogic: OtpUiLogic) {
    // Padding is start 18 dp, top 27 dp, end 18 dp and a bottom taken from otpUiLogic.circleSize,
    // which sets how far the image stops above the Box's bottom edge.
    val modifier = Modifier
        .padding(18.dp, 27.dp, 18.dp, otpUiLogic.circleSize)
        .fillMaxSize()
    val circle = otpUiLogic.circleDrawableRes

    Image(
        painter = painterResource(
            id = circle,
        ),
        contentDescription = stringResource(id = R.string.copy_passcode),
        modifier = modifier
    )
}

/**
 * Polls remainingSeconds every 200 units, which is coarser than the arc's 50-unit loop because it
 * only needs whole-second text.
 */
@Composable
fun TimeCounterView(otpUiLogic: OtpUiLogic) {
    // Track remaining seconds for OTP
    var refreshedSeconds by remember { mutableLongStateOf(otpUiLogic.remainingSeconds)}

    LaunchedEffect(Unit) {
        while (true) {
            delay(200)
            refreshedSeconds = otpUiLogic.remainingSeconds
        }
    }

    // Red for 0 to 5 remaining seconds and dark orange otherwise, matching the arc's colour
    // switch.
    val colorSecondsRemaining = if (refreshedSeconds in 0..5) AppColors.lightRed() else AppColors.darkOrange()

        // Hidden from accessibility services, so screen readers do not announce the ticking
        // number.
        Row(
            modifier = Modifier
                .semantics { invisibleToUser() }
                .padding(top = 4.dp)
                .fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top
        ) {
            Text(
                text = refreshedSeconds.toString(),
                modifier = Modifier.wrapContentWidth(),
                style = AstroOtpTimeCounter(colorSecondsRemaining)
            )
        }

}

/**
 * Shows the copy icon and label as one row. It carries no click handler, so taps reach the
 * enclosing Box.
 */
@Composable
fun TextFieldTapToCopy(modifier: Modifier) {
    // Merges the icon and text into one node and hides it from accessibility services. Setting
    // testTagsAsResourceId exposes the test tags below as resource ids for UI automation tools.
    Row(modifier = modifier.semantics(mergeDescendants = true) {
        invisibleToUser()
        testTagsAsResourceId = true
    }.testTag("homeOtpCopy"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

            Image(painter = painterResource(id = R.drawable.ic_copy),
                contentDescription = "",
                modifier = Modifier.testTag("homeOtpCopy_image"))

            Text(
                text = stringResource(id = R.string.copy),
                modifier = Modifier
                    .testTag("homeOtpCopy_text")
                    .padding(start = 5.dp),
                style = AstroTapToCopy(MaterialTheme.typography))

    }
}

/**
 * Uses the smaller style only above 12 characters, for example a 13-character passcode gets
 * AstroOtpSmaller while exactly 12 keeps AstroOtp.
 */
@Composable
fun TextFieldOtpValue(modifier: Modifier, otpToPresent: String) {
    // long passcodes use a smaller text style
    val otpStyle = if (otpToPresent.length > 12) {
        AstroOtpSmaller(MaterialTheme.typography)
    } else {
        AstroOtp(MaterialTheme.typography)
    }

    Text(
        text = otpToPresent,
        modifier = modifier,
        style = otpStyle)
}
