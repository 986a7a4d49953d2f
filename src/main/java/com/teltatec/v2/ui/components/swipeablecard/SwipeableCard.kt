/*
 * Renders a list card whose foreground layer can be dragged left to expose a row of colored icon
 * buttons drawn behind it. A single float state holds the horizontal offset in pixels. Drag
 * gestures write it, the foreground is shifted by it, and the button row is composed only while it
 * is negative. When a drag ends, the offset snaps fully open or closed and the result is reported
 * through the config callbacks, while a keyed effect closes the card when the revealed id or the
 * swipe flag changes. Taps, long presses, checkbox changes and button taps are all forwarded to
 * the config as callbacks or CardAction values.
 */
package com.teltatec.v2.ui.components.swipeablecard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.ui.components.card.AccountNewLabel
import com.teltatec.v2.ui.components.loadImageIcon
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.getAppContent14
import com.teltatec.v2.ui.theme.getAppSubtitle600SemiBold20
import com.teltatec.v2.utils.SdkVersionGate
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

// Card that can be dragged to the left to reveal its action buttons behind it.
// Only one card stays revealed: any other revealed id or disabled swiping snaps it back.
@Composable
fun <T : SwipeableCardItem> SwipeableCard(config: SwipeableCardConfig<T>) {
    // Foreground offset in pixels: 0 when closed and negative while dragged or revealed. The drag
    // handler never writes a value below -maxSwipe. It is remembered so it survives recomposition.
    val swipeOffset = remember { mutableFloatStateOf(0f) }
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Each button is StackOffset dp wide, converted to pixels so the drag math uses the same unit
    // as the gesture deltas.
    val buttonWidth = with(density) { StackOffset.dp.toPx() }
    // Full reveal distance is the width of all buttons minus one dp. For example, two buttons at
    // density 2.0 give 140 px × 2 − 2 px = 278 px, so the open offset is −278.
    val maxSwipe = buttonWidth * config.buttons.size - with(density) { 1.dp.toPx() }
    // Snap threshold. At density 2.0 a release at −70 px or further opens the card, and anything
    // short of that closes it.
    val halfButton = buttonWidth / 2
    val item = config.item
    // When true, the foreground keeps all four corners rounded and the new-label ignores the swipe
    // offset.
    val legacySdk = SdkVersionGate.isLegacySdk()

    // Re-runs whenever the revealed id or the swipe flag changes. The offset is reset to 0 unless
    // this card is the revealed one and swiping is still enabled.
    LaunchedEffect(config.currentRevealedCardId, config.swipeEnabled) {
        if (config.currentRevealedCardId != item.id || !config.swipeEnabled) {
            scope.launch { writeFloatState(swipeOffset, 0f) }
        }
    }

    val logoUrl = item.subtitle
    val placeholder = R.drawable.ic_cred_placeholder

    Box(
        modifier = config
            .modifier
            .fillMaxWidth()
            .height(CardHeight.dp)
            .padding(start = if (config.showCheckbox) 0.dp else 15.dp, end = 15.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The buttons are composed only while the card is pulled left, so at rest nothing behind
        // the foreground can be tapped.
        if (readFloatState(swipeOffset) < 0f) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clip(RoundedCornerShape(topEnd = CornerRadius.dp, bottomEnd = CornerRadius.dp)),
            ) {
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    config.buttons.forEachIndexed { index, button ->
                        val shape = if (index == config.buttons.size - 1) {
                            RoundedCornerShape(topEnd = CornerRadius.dp, bottomEnd = CornerRadius.dp)
                        } else {
                            RoundedCornerShape(0.dp)
                        }
                        // Each button's width equals StackOffset, the same unit used for
                        // buttonWidth, and a tap is delivered as a ButtonAction carrying both the
                        // button and this item.
                        Box(
                            modifier = Modifier
                                .width(StackOffset.dp)
                                .height(CardHeight.dp)
                                .background(colorResource(button.colorRes), shape)
                                .clip(shape)
                                .clickable { onSelect(config, button, item) },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                painter = painterResource(button.iconRes),
                                contentDescription = stringResource(button.textRes),
                                tint = Color.White,
                            )
                        }
                    }
                }
            }
        }

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With a checkbox shown, the outer start padding drops to 0 and the checkbox occupies
            // the left edge before the foreground.
            if (config.showCheckbox) {
                Checkbox(
                    checked = config.isSelected,
                    onCheckedChange = { onCheckedChange(config, it) },
                    modifier = Modifier.padding(start = 0.dp, end = 0.dp),
                    colors = CheckboxDefaults.colors(
                        checkedColor = AppColors.checkboxChecked,
                        uncheckedColor = AppColors.checkboxUnchecked,
                    ),
                )
            }

            // True at rest (offset above −1 px) or on legacy SDKs, which rounds all four corners.
            // Once the card is dragged 1 px or more, the right corners become square so the card
            // edge meets the revealed buttons.
            val isOpen = legacySdk || readFloatState(swipeOffset) > -1f
            val shape = if (isOpen) {
                RoundedCornerShape(topStart = CornerRadius.dp, bottomStart = CornerRadius.dp, topEnd = CornerRadius.dp, bottomEnd = CornerRadius.dp)
            } else {
                RoundedCornerShape(topStart = CornerRadius.dp, bottomStart = CornerRadius.dp)
            }
            val interaction = remember { MutableInteractionSource() }
            // Shadow, clip, background and input all come after the offset modifier, so they move
            // with the dragged layer. Long press and tap on this layer have no ripple, since
            // indication is null.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset { getSwipeIntOffset(swipeOffset, this) }
                    .shadow(
                        elevation = 2.dp,
                        shape = shape,
                        ambientColor = AppColors.cardShadow,
                        spotColor = AppColors.cardShadow,
                    )
                    .height(CardHeight.dp)
                    .clip(shape)
                    .background(AppColors.cardBackground)
                    .pointerInput(config.swipeEnabled) {
                        // The pointerInput is keyed on swipeEnabled, so this block restarts when
                        // the flag flips. While disabled, no drag handler is installed and the
                        // offset is forced back to 0.
                        if (config.swipeEnabled) {
                            // Each drag event consumes the pointer change and adds its delta. A
                            // step that would land outside −maxSwipe..0 is dropped whole rather
                            // than clamped. With maxSwipe 278, a −20 px step from −270 leaves the
                            // offset at −270.
                            detectHorizontalDragGestures(
                                onDragEnd = {
                                    if (readFloatState(swipeOffset) <= -halfButton) {
                                        // Released past the threshold, the card is pinned fully
                                        // open. Then the swipe result and the revealed id are
                                        // reported; if the caller passes that id back as
                                        // currentRevealedCardId, other cards' effects close them.
                                        writeFloatState(swipeOffset, -maxSwipe)
                                        config.onSwipeEnd(true)
                                        config.onCardRevealed(item.id)
                                    } else {
                                        // A release short of the threshold snaps the card closed
                                        // and reports the close with this item's id.
                                        writeFloatState(swipeOffset, 0f)
                                        config.onSwipeEnd(false)
                                        config.onCardClosed(item.id)
                                    }
                                },
                                onHorizontalDrag = { change, dragAmount ->
                                    change.consume()
                                    val next = readFloatState(swipeOffset) + dragAmount
                                    if (next in -maxSwipe..0f) writeFloatState(swipeOffset, next)
                                },
                            )
                        } else {
                            writeFloatState(swipeOffset, 0f)
                        }
                    }
                    .combinedClickable(
                        interactionSource = interaction,
                        indication = null,
                        onLongClick = { onPrimaryAction(config, item) },
                        onClick = { onSwipeComplete(config, item) },
                    ),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(ContentPadding.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The item's subtitle is used as the image URL. Without a subtitle, the
                    // config's default icon is drawn directly, and nothing is drawn if that is
                    // also null.
                    if (logoUrl != null) {
                        loadImageIcon(
                            modifier = Modifier.size(36.dp),
                            imageUrl = logoUrl,
                            placeholder = config.defaultIcon,
                            placeholderId = placeholder,
                        )
                    } else {
                        config.defaultIcon?.let { icon ->
                            Icon(
                                painter = icon,
                                contentDescription = null,
                                modifier = Modifier.size(36.dp),
                                tint = Color.Unspecified,
                            )
                        }
                    }

                    Spacer(Modifier.width(ContentPadding.dp))

                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // A null title or description renders as empty text. Longer text is cut to
                        // one line with an ellipsis.
                        Text(
                            text = item.title ?: "",
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.getAppSubtitle600SemiBold20()
                        )
                        Text(
                            text = item.description ?: "",
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.getAppContent14()
                        )
                    }
                    Spacer(Modifier.size(25.dp))
                    // The chevron shows only when enabled is exactly true; both false and null
                    // hide it.
                    if (item.enabled == true) {
                        Icon(
                            painter = painterResource(R.drawable.fr_chevron),
                            contentDescription = null,
                            tint = Color.Unspecified
                        )
                    }
                }

                // The label sits at the card's bottom end and receives the current swipe offset,
                // except on legacy SDKs where it always receives 0.
                if (item.isDismissible) {
                    AccountNewLabel(
                        modifier = Modifier.align(Alignment.BottomEnd),
                        offset = if (legacySdk) {
                            0f
                        } else {
                            readFloatState(swipeOffset)
                        },
                    )
                }
            }
        }
    }
}


/**
 * Thin accessors over floatValue; every read and write of the swipe offset in this component goes
 * through these two.
 */
private fun readFloatState(state: MutableFloatState): Float = state.floatValue
private fun writeFloatState(state: MutableFloatState, value: Float) { state.floatValue = value }

/**
 * Wraps the tapped button and this card's item into a ButtonAction.
 */
private fun <T : SwipeableCardItem> onSelect(config: SwipeableCardConfig<T>, button: CardButton, item: T) {
    config.onAction(CardAction.ButtonAction(button, item))
}

private fun onCheckedChange(config: SwipeableCardConfig<*>, checked: Boolean) {
    config.onCheckedChange(checked)
}

/**
 * Rounds the pixel offset to the nearest integer for horizontal placement, keeping the vertical
 * offset at 0. For example, −69.6 becomes −70.
 */
private fun getSwipeIntOffset(state: MutableFloatState, density: Density): IntOffset =
    IntOffset(readFloatState(state).roundToInt(), 0)

/**
 * A long press on the foreground emits ItemAlternateAction.
 */
private fun <T : SwipeableCardItem> onPrimaryAction(config: SwipeableCardConfig<T>, item: T) {
    config.onAction(CardAction.ItemAlternateAction(item))
}

/**
 * A plain tap emits ItemAction first. Then, when the checkbox is shown, it toggles the selection
 * by passing the inverse of isSelected.
 */
private fun <T : SwipeableCardItem> onSwipeComplete(config: SwipeableCardConfig<T>, item: T) {
    config.onAction(CardAction.ItemAction(item))
    if (config.showCheckbox) config.onCheckedChange(!config.isSelected)
}

/**
 * Width of one action button in dp. It is also the basis of the reveal distance and of the snap
 * threshold.
 */
private const val StackOffset = 70
/**
 * Radius in dp for the foreground corners and for the right corners of the rightmost button.
 */
private const val CornerRadius = 8

/**
 * Padding in dp around the foreground content, also used as the gap between the icon and the text
 * column.
 */
private const val ContentPadding = 16

/**
 * Height in dp shared by the outer box, the buttons and the foreground, so all three layers line
 * up.
 */
private const val CardHeight = 72
