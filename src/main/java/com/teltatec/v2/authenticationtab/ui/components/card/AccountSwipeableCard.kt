/*
 * Renders one account row that can be dragged left to reveal a strip of action buttons behind it,
 * and reports taps, long presses and button presses through onAction. A single remembered float
 * holds the horizontal offset in pixels. Drag callbacks clamp it between minus the buttons' width
 * and zero, drag end snaps it fully open or fully closed, and a LaunchedEffect zeroes it when
 * another card is the revealed one or swiping is switched off. That offset decides whether the
 * buttons are composed, how far the foreground card shifts, which corner shape it gets and what
 * offset the new label receives.
 */
package com.teltatec.v2.authenticationtab.ui.components.card

import app.accounts.LocalAccount
import app.accounts.displayIssuer
import app.accounts.isWorkAccount
import app.ui.account.companyIconView
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.cardBackground
import com.teltatec.v2.ui.theme.getAppContent14
import com.teltatec.v2.ui.theme.getAppSubtitle600SemiBold20
import com.teltatec.v2.ui.theme.shadowColor
import com.teltatec.v2.utils.SdkVersionGate
import com.teltatec.v2.utils.extensions.clickableWithGlobalDebounce
import com.teltatec.v2.utils.extensions.combinedClickableWithGlobalDebounce
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/** Layout dimensions */
private const val buttonWidth = 70

/**
 * Corner radius in dp, shared by the card shapes and the outer corners of the last button.
 */
private const val cornerRadius = 8

/**
 * Height in dp used by both the card and each button, so the buttons fill the full height behind
 * the card.
 */
private const val cardHeight = 72

/**
 * Applied inside the outer Box, so the buttons aligned to CenterEnd sit within the same padded
 * width as the card.
 */
private const val horizontalPadding = 25

@Composable
fun AccountSwipeableCard(
    link: LocalAccount,
    showNewLabel: Boolean,
    disableSwipe: Boolean,
    buttons: List<AccountButtonData>,
    swipeConfig: SwipeConfig,
    onAction: (AccountCardEvent) -> Unit,
) {
    // Offset in pixels: zero is closed and negative values are dragged left. Drag handling clamps
    // it to at most zero. It is remembered without a key, so it survives recomposition.
    val swipeOffset = remember { mutableFloatStateOf(0f) }
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    val buttonWidthPx = with(density) { buttonWidth.dp.toPx() }
    // Pixel width the card may slide. For example, with two buttons at density 2: 2 × 140 − 2 =
    // 278 px. The 1dp subtraction leaves the fully open card overlapping the leftmost button by
    // 1dp.
    val totalButtonsWidth = buttonWidthPx * buttons.size - with(density) { 1.dp.toPx() }
    // Snap threshold at drag end. At 140 px per button, releasing at −70 px or further opens the
    // card.
    val halfButtonWidth = buttonWidthPx / 2
    // On the legacy SDK the card always takes the fully rounded shape, and the new label gets a
    // zero offset.
    val isOldSdk = SdkVersionGate.isLegacySdk()
    val cornerRounded = RoundedCornerShape(cornerRadius.dp)
    
    // Rounds only the left corners, so the card's right edge meets the revealed buttons square.
    val cornerCutFirstButton = RoundedCornerShape(
        topStart = cornerRadius.dp,
        bottomStart = cornerRadius.dp,
        topEnd = 0.dp,
        bottomEnd = 0.dp
    )
    // Reassigned during composition. The button container clips with it before the reassignment
    // below, so the container always gets this left-rounded shape.
    var shape: RoundedCornerShape = cornerCutFirstButton
    
    // Reset offset when this card is no longer the revealed one or swipe disabled
    LaunchedEffect(swipeConfig.currentRevealedCardId, swipeConfig.swipeEnabled) {
        // Only the card whose id matches the revealed id keeps its offset, and only while swiping
        // is enabled. The effect reruns whenever either key changes.
        if (swipeConfig.currentRevealedCardId != link.id || !swipeConfig.swipeEnabled) {
            // A zero offset removes the buttons and recenters the card on the next composition.
            coroutineScope.launch { swipeOffset.setOffset(0f) }
        }
    }
    
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(cardHeight.dp)
            .padding(horizontal = horizontalPadding.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Draw buttons when swiping
        if (swipeOffset.getOffset() < 0) {
            // Composed only while the offset is negative, so a closed card has nothing drawn
            // behind it.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clip(shape)
            ) {
                // Arrangement.End over the full width packs the buttons against the right edge in
                // list order, with the last one outermost.
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    buttons.forEachIndexed { i, swipeButtonData ->
                        val isLastButton = i == buttons.size - 1
                        // Only the outermost button gets rounded right corners, matching the card
                        // outline. The inner buttons stay square.
                        val shapeBack = if (isLastButton) RoundedCornerShape(topStart = 0.dp, topEnd = cornerRadius.dp, bottomEnd = cornerRadius.dp, bottomStart = 0.dp)
                        else RoundedCornerShape(0.dp)
                        // A press emits ButtonClicked with the button data and the account id. It
                        // does not change the offset itself.
                        Box(
                            modifier = Modifier
                                .width(buttonWidth.dp)
                                .height(cardHeight.dp)
                                .background(
                                    color = swipeButtonData.color,
                                    shape = shapeBack
                                )
                                .clip(shapeBack)
                                .clickableWithGlobalDebounce(
                                    onClick = {
                                        onAction(
                                            AccountCardEvent.ButtonClicked(
                                                swipeButtonData,
                                                link.id
                                            )
                                        )
                                    }
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                painter = painterResource(id = swipeButtonData.drawableId),
                                contentDescription = stringResource(id = swipeButtonData.contentDescription),
                                tint = Color.White
                            )
                        }
                    }
                }
            }
        }
        
        // Offsets above −1 px count as closed. For example, −0.5 gives fully rounded corners and
        // −1 gives the left-rounded shape. On the legacy SDK the shape is always rounded.
        if (isOldSdk || swipeOffset.getOffset() > -1f)
            shape = cornerRounded
        
        // Pointer input with restart when inputs change
        val pointerInputModifier =
            if (swipeConfig.swipeEnabled && !disableSwipe) {
                // The detector restarts only when link.id changes. Each drag step consumes the
                // event, adds dragAmount and clamps: at −270 with a −20 step, the result −290 is
                // clamped to −278.
                Modifier.pointerInput(
                    key1 = link.id,
                    block =
                        {
                            detectHorizontalDragGestures(
                                onDragEnd = {
                                    if (swipeOffset.getOffset() <= -halfButtonWidth) {
                                        // Snaps fully open, then calls onSwipeEnd(true) and
                                        // onCardRevealed in that order. If the owner stores this
                                        // id as currentRevealedCardId, the effect above resets
                                        // every other card.
                                        swipeOffset.setOffset(-totalButtonsWidth)
                                        swipeConfig.onSwipeEnd(true)
                                        swipeConfig.onCardRevealed(link.id)
                                    } else {
                                        // Snaps closed on a release short of the threshold. For
                                        // example, at −50 with a threshold of 70 the card closes
                                        // and reports onSwipeEnd(false) and onCardClosed.
                                        swipeOffset.setOffset(0f)
                                        swipeConfig.onSwipeEnd(false)
                                        swipeConfig.onCardClosed(link.id)
                                    }
                                },
                                onHorizontalDrag = { change, dragAmount ->
                                    change.consume()
                                    swipeOffset.setOffset(
                                        (swipeOffset.getOffset() + dragAmount).coerceIn(
                                            -totalButtonsWidth,
                                            0f
                                        )
                                    )
                                }
                            )
                        },
                )
            } else {
                // Without the gesture modifier the card cannot be dragged. Only a disabled
                // swipeConfig resets an existing offset through the effect; disableSwipe does not.
                Modifier
            }
        
        // Remembered so the ripple keeps its interaction state across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        // The foreground card. The shadow and clip share the current shape, and the drag modifier
        // sits before the clickable in the chain, so horizontal drags and taps are handled on the
        // same element.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .offset {
                    // The offset is read inside the layout lambda and rounded to whole pixels, so
                    // −69.6 becomes −70.
                    IntOffset(x = swipeOffset.getOffset().roundToInt(), y = 0)
                }
                .shadow(
                    elevation = 2.dp,
                    shape = shape,
                    ambientColor = shadowColor,
                    spotColor = shadowColor,
                )
                .height(cardHeight.dp)
                .clip(shape)
                .background(cardBackground)
                .then(pointerInputModifier)
                .combinedClickableWithGlobalDebounce(
                    onClick = {
                        onAction(
                            AccountCardEvent.CardClicked(
                                link.id
                            )
                        )
                    },
                    indication =
                        ripple(),
                    interactionSource =
                        interactionSource,
                    onLongClick = {
                        onAction(
                            AccountCardEvent.CardLongClicked(
                                link.id
                            )
                        )
                    },
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Fixed spacers surround the icon and text. The Column's weight takes the remaining
            // width, so long issuer or account names are ellipsized to one line.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxSize()
            ) {
                Spacer(Modifier.size(15.dp))
                
                // Company icon at the start of the row
                companyIconView(link)
                
                Spacer(Modifier.size(15.dp))
                
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.weight(1f),
                ) {
                    // Title
                    Text(
                        text = link.displayIssuer(),
                        style = getAppSubtitle600SemiBold20(MaterialTheme.typography),
                        lineHeight = 22.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(Modifier.height(5.dp))
                    
                    Text(
                        text = link.editedAccountName,
                        style = getAppContent14(MaterialTheme.typography),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                
                Spacer(Modifier.size(25.dp))
                
                // Work account icon
                if (link.isWorkAccount()) {
                    // Non-work accounts get an equal-sized spacer instead, so the chevron keeps
                    // the same position in every row.
                    Icon(
                        painter = androidx.compose.ui.res.painterResource(
                            id =
                                R.drawable.fr_account_type_work
                        ),
                        contentDescription = null,
                        tint = Color.Unspecified,
                        modifier = Modifier.size(24.dp)
                    )
                } else {
                    Spacer(Modifier.size(24.dp))
                }
                
                Spacer(Modifier.size(30.dp))
                Icon(
                    painter = painterResource(id = R.drawable.fr_chevron),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
                Spacer(Modifier.size(15.dp))
            }
            
            // Show "new" label if needed
            if (showNewLabel) {
                // Receives the current swipe offset, or zero on the legacy SDK.
                AccountNewLabel(
                    modifier = Modifier.align(Alignment.BottomEnd),
                    offset = if (isOldSdk) 0f else swipeOffset.getOffset()
                )
            }
        }
    }
}

/**
 * These two extensions are the only reads and writes of the offset state in this file.
 */
private fun MutableFloatState.getOffset(): Float = floatValue

private fun MutableFloatState.setOffset(value: Float) {
    floatValue = value
}
