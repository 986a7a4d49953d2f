/*
 * Shows a lazily built vertical list that mixes swipeable cards with section headings, driven by a
 * single SwipeableListConfig. SwipeableList wraps the config in updated state, and addItems turns
 * each item into one keyed row. The row depends on the item's type: default items become
 * SwipeableCard with a delete button, title items become a padded TitleSection, and any other type
 * renders nothing.
 */
package com.teltatec.v2.ui.components.swipeablecard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.teltatec.pingid.R

import com.teltatec.v2.ui.theme.appSubtitle600SemiBold20

@Composable
fun <T : SwipeableCardItem> SwipeableList(
    config: SwipeableListConfig<T>,
    modifier: Modifier = Modifier,
    itemModifier: Modifier = Modifier
) {
    // Card callbacks read state.value when they fire, so they use the newest config even if their
    // row has not recomposed.
    val stateConfig = rememberUpdatedState(config)
    LazyColumn(modifier = modifier) {
        addItems(stateConfig, itemModifier)
    }
}

private fun <T : SwipeableCardItem> LazyListScope.addItems(state: State<SwipeableListConfig<T>>, itemModifier: Modifier) {
    // Item ids serve as lazy-row keys, so they must be unique within the list, because LazyColumn
    // rejects duplicate keys.
    val items = state.value.items
    items(
        items.size,
        key = { index -> items[index].id },
        contentType = { _ -> null }
    ) { index ->
        val item = items[index]
        // DEFAULT is matched by equality, while TitleItem is matched by type because it carries
        // its own title resource.
        when (val type = item.type) {
            CardTitle.DefaultTitle.DEFAULT -> {
                // Every callback passes this item's id to the config, and the checkbox shows as
                // checked only when selectedItems contains that id. When onCheckedChange is null,
                // checkbox changes are ignored.
                SwipeableCard(
                    SwipeableCardConfig(
                        item = item,
                        defaultIcon = painterResource(R.drawable.ic_cred_placeholder),
                        modifier = itemModifier.fillMaxWidth(),
                        onSwipeEnd = { swiped -> state.value.onSwipeEnd(item.id, swiped) },
                        currentRevealedCardId = state.value.currentRevealedCardId,
                        onCardRevealed = { state.value.onCardRevealed(item.id) },
                        onCardClosed = { state.value.onCardClosed(item.id) },
                        swipeEnabled = state.value.swipeEnabled,
                        buttons = listOf(CardButton.DeleteButton.DELETE),
                        onAction = { state.value.onAction(it) },
                        showCheckbox = state.value.showCheckboxes,
                        isSelected = state.value.selectedItems.contains(item.id),
                        onCheckedChange = { checked ->
                            state.value.onCheckedChange?.invoke(
                                item.id,
                                checked
                            )
                        }
                    )
                )
            }

            is CardTitle.TitleItem -> {
                // The title's padding is fixed here and is not taken from itemModifier.
                TitleSection(
                    stringResource(type.titleResId),
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 25.dp, top = 20.dp, end = 25.dp, bottom = 2.dp)
                )
            }

            else -> Unit
        }
    }
}

@Composable
fun TitleSection(title: String, modifier: Modifier) {
    Text(
        title,
        modifier,
        style = MaterialTheme.typography.appSubtitle600SemiBold20
    )
}
