/*
 * Renders one step of a credential-sharing flow as a lazy list: a step header, the card image of
 * the selected claim, an optional issue date, and then the claim's data entries. The entries are
 * split into requested ones, shown read-only, and the rest, shown with checkboxes. The checked
 * entries are kept in a `MutableState` set that the caller owns and passes in. Each toggle
 * replaces that set with an edited copy. `KeyValueItem` and `OptionalKeyValueItem` draw one entry
 * each, and `SectionTitle` is a bold text heading.
 */
package com.teltatec.v2.wallet.walletscreens.share.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.sdk.pingonewallet.types.CredentialMatcherResult
import com.teltatec.v2.ui.components.ClaimCard
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.getAppContent14
import com.teltatec.v2.ui.theme.getAppSubtitleSmall
import com.teltatec.v2.ui.theme.getAppSubtitleSmall14Bold
import com.teltatec.v2.ui.theme.getDefaultTypography
import wallet.getCardImage
import wallet.getCardType

private const val SpacingLarge = 30

private const val SpacingMedium = 25

private const val SpacingSmall = 5

private const val SpacingItemEnd = 20

private const val SpacingRowEnd = 20

private const val SpacingTiny = 10

private const val SpacingMicro = 5

private const val SpacingTitleTop = 25

private const val SpacingCheckbox = 10

private const val SpacingCheckboxEnd = 10

@Composable
internal fun CredentialDetails(
    result: CredentialMatcherResult?,
    claimId: String?,
    selectedOptionalKeys: MutableState<Set<String>>,
    modifier: Modifier = Modifier,
    currentStep: Int,
    totalSteps: Int,
    issueDate: String?
) {
    // The claim lookup and the entry splitting run inside this builder, so they are recomputed
    // each time the list content is rebuilt.
    LazyColumn(
        modifier = modifier,

        ) {

        item {
            // `currentStep` is treated as zero-based here. For example, step 0 of 3 is passed on
            // as 1 and 3.
            ProgressBarWithText(currentStep + 1, totalSteps, modifier = Modifier.padding(top = SpacingTitleTop.dp, bottom = SpacingTiny.dp))
        }
        // Use the claim matching the given id, otherwise fall back to the first claim
        val claim = result?.claims?.find { claim ->
            (claim?.id?.toString() ?: "false") == claimId.toString()
        } ?: result?.claims?.firstOrNull()
        // If `result` is null, or no claim can be found, only the step header is shown.
        if (claim != null) {
            item {
                // If `getCardImage` returns null, this item stays empty and no card is drawn.
                getCardImage(claim)?.let { cardImage ->
                    ClaimCard(getCardType(claim), cardImage, modifier = Modifier.fillMaxWidth())
                }
            }

            // The issue-date line appears only when the caller supplies a date.
            if (issueDate != null) {
                item {
                    Text(
                        stringResource(R.string.creds_date_of_issue, issueDate),
                        modifier = Modifier.padding(top = SpacingTiny.dp),
                        style = getAppContent14(getDefaultTypography())
                    )
                }
            }
            // If a claim has null `data`, no entry sections are shown.
            claim.data?.let { data ->
                val allItems = data.entries.filter { it.key != "CardImage" }.toList()
                // Any key listed in `requestedKeys` counts as required, and every other key counts
                // as optional. For example, with data {name, age, CardImage} and requested [name],
                // the required list is [name] and the optional list is [age]. If `requestedKeys`
                // is null, every entry is optional.
                val requiredKeys = result?.requestedKeys?.toSet() ?: emptySet()
                val requiredItems = allItems.filter { it.key in requiredKeys }
                val optionalItems = allItems.filter { it.key !in requiredKeys }
                if (requiredItems.isNotEmpty()) {

                    item {
                        // The label lambda is called with this item's scope as its argument.
                        CredentialDetailsComposables.requiredLabelLambda(this)
                    }
                    items(requiredItems) { entry ->
                        KeyValueItem(entry.key, entry.value)
                    }
                }
                if (optionalItems.isNotEmpty()) {

                    item {
                        CredentialDetailsComposables.optionalLabelLambda(this)

                    }
                    items(optionalItems) { entry ->
                        OptionalKeyValueItem(
                            key = entry.key,
                            value = entry.value,
                            checked = selectedOptionalKeys.value.contains(entry.key),
                            onCheckedChange = { isChecked ->
                                selectedOptionalKeys.value = selectedOptionalKeys.value.toMutableSet()
                                    .apply {
                                        // The set is copied and changed, and the copy is assigned
                                        // back. Assigning a new, different value is what makes the
                                        // state notify readers; editing the old set in place would
                                        // not do that. Adding a key that is already present, or
                                        // removing one that is absent, leaves the contents
                                        // unchanged.
                                        if (isChecked) {
                                            add(entry.key)
                                        } else {
                                            remove(entry.key)
                                        }
                                    }
                            }
                        )
                    }

                }

            }
        }
    }
}


@Composable
fun KeyValueItem(key: String, value: String) {
    Column(
        modifier = Modifier.padding(bottom = SpacingItemEnd.dp)
    ) {
        Text(
            text = key,
            style = getAppContent14(getDefaultTypography())
        )

        Text(
            text = value,
            style = getAppSubtitleSmall(getDefaultTypography()),
            textAlign = TextAlign.Start
        )

    }
}

@Composable
fun OptionalKeyValueItem(
    key: String,
    value: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The interaction source is remembered across recompositions. Passing it with a null
    // indication lets the row be clicked without any visual feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // Tapping anywhere on the row calls the callback with the opposite of `checked`. The checkbox
    // itself passes its own new value to the same callback.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onCheckedChange(!checked) }
            )
            .padding(bottom = SpacingItemEnd.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives this column all the width left over, which pushes the checkbox to the end
        // of the row.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = key,
                style = getAppContent14(getDefaultTypography())
            )

            Text(
                text = value,
                style = getAppSubtitleSmall(getDefaultTypography()),
                textAlign = TextAlign.Start
            )
        }

        // The checkbox colours come from `AppColors`. The size is applied before the padding, so
        // the padding falls inside the 20 dp box.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier
                .size(SpacingRowEnd.dp)
                .padding(start = SpacingCheckbox.dp, end = SpacingMicro.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = AppColors.checkedCheckboxColor(),
                uncheckedColor = AppColors.uncheckedCheckboxColor()
            )
        )
    }
}

@Composable
fun SectionTitle(
    title: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = title,
        modifier = modifier.padding(bottom = SpacingSmall.dp),
        style = getAppSubtitleSmall14Bold(getDefaultTypography()),
    )
}
