/*
 * Shows the list of organizations a user can pick from during manual authentication and hands the
 * chosen one to the shared ManualAuthViewModel. SelectOrganizationScreen copies accessItems from
 * ManualAuthViewModel into its own SelectOrganizationViewModel, whose items and store feed the
 * stateless ScreenContent, which draws a title, a subtitle and a lazy list of clickable
 * organization cards. Tapping a card builds OrgDetails from the organization's name, alias and
 * dataCenterPrefix, calls selectOrg and then showLoading. System back and the app bar icon call
 * only showLoading. Each resume calls resetState on the shared view model.
 */
package com.teltatec.v2.ui.screens.manualAuth.selectOrganization

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.alveria.access.Organization
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.CompanyImage
import com.teltatec.v2.ui.components.observeLifecycleEvents
import com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModel
import com.teltatec.v2.ui.screens.manualAuth.enterKey.OrgDetails
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.getAstroBody
import com.teltatec.v2.ui.theme.getAstroManualAuthListsTitle
import com.teltatec.v2.ui.theme.getAstroSettingsTitle2
import com.teltatec.v2.utils.firstNonBlank

/**
 * Takes the shared ManualAuthViewModel from the caller, while the list's own view model comes from
 * Hilt unless one is passed in.
 */
@Composable
fun SelectOrganizationScreen(
    manualAuthViewModel: ManualAuthViewModel,
    viewModel: SelectOrganizationViewModel = hiltViewModel()
) {
    // Reload the list whenever the number of organizations changes
    LaunchedEffect(manualAuthViewModel.accessItems.size) {
        // The effect is keyed only on the count, so a list that changes content but keeps its size
        // does not run replaceItems again. For example, swapping one of two organizations for
        // another leaves the key at 2.
        viewModel.replaceItems(manualAuthViewModel.accessItems)
    }

    // Runs on every resume, including the first one and each return from the background, so the
    // shared state is reset each time this screen comes back into view.
    observeLifecycleEvents(
        onResume = {
            manualAuthViewModel.resetState()
        }
    )

    // Intercepts system back so it calls showLoading instead of popping the screen, the same
    // action as the app bar icon.
    BackHandler {
        manualAuthViewModel.showLoading()
    }

    // The store supplies the string resource ids for the title, the heading and the subtitle.
    val uiModel = viewModel.store
    // The Scaffold's inner padding is passed to ScreenContent so the content starts below the app
    // bar.
    Scaffold(
        topBar = {
            appBar(
                icon = painterResource(R.drawable.chevron_right),
                iconDescription = stringResource(id = R.string.back),
                title = stringResource(id = uiModel.title)
            ) { manualAuthViewModel.showLoading() }
        },
        content = { padding ->
            ScreenContent(
                modifier = Modifier
                    .padding(padding),
                manualAuthSelectOrganizationUiModel = uiModel,
                organizations = viewModel.items,
                onOrgItemClick = { org ->
                    manualAuthViewModel.selectOrg(OrgDetails(org.name, org.alias, org.dataCenterPrefix))
                    manualAuthViewModel.showLoading()
                }
            )
        }
    )
}

/**
 * Renders ScreenContent with two in-memory organizations and a default UiModel, without either
 * view model.
 */
@Preview(
    device = Devices.PIXEL_4_XL,
    name = "PIXEL_4_XL",
    showBackground = true
)
@Composable
fun DefaultPreview() {
    // remember keeps the same list across recompositions of the preview.
    val orgs = remember {
        mutableStateListOf(
            Organization("Alias1", "Name1", null, null, 1, 'C'),
            Organization("Alias2", "Name2", null, null, 2, 'D')
        )
    }
    ScreenContent(
        modifier = Modifier,
        manualAuthSelectOrganizationUiModel = SelectOrganizationUiModel(),
        organizations = orgs,
        onOrgItemClick = { }
    )
}

/**
 * Holds no state of its own, so both the real screen and the preview can drive it with their own
 * list and click callback.
 */
@Composable
fun ScreenContent(
    modifier: Modifier,
    manualAuthSelectOrganizationUiModel: SelectOrganizationUiModel,
    organizations: SnapshotStateList<Organization>,
    onOrgItemClick: (Organization) -> Unit
) {
    // This padding is added inside whatever padding the incoming modifier already carries. No
    // bottom padding is set, so the list can run to the bottom edge.
    Column(
        modifier = modifier.padding(
            start = 25.dp,
            end = 25.dp,
            top = 25.dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(id = manualAuthSelectOrganizationUiModel.generateCode),
            style = getAstroManualAuthListsTitle(MaterialTheme.typography),
            modifier = Modifier.testTag("manualAuthListsTitle")
        )

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(15.dp)
        )

        Text(
            text = stringResource(id = manualAuthSelectOrganizationUiModel.selectOrg),
            style = getAstroBody(MaterialTheme.typography),
            modifier = Modifier.testTag("manualAuthListsSubtitle")
        )

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(25.dp)
        )

        OrganizationsList(
            organizations = organizations,
            onOrgItemClick = onOrgItemClick
        )
    }
}

@Composable
fun OrganizationsList(
    organizations: SnapshotStateList<Organization>,
    onOrgItemClick: (Organization) -> Unit
) {
    // fillMaxHeight lets the list take the height left in the Column after the texts and spacers.
    LazyColumn(
        modifier = Modifier
            .fillMaxHeight()
            .semantics(false) { }
    ) {
        // No key is given, so rows are tracked by position. Any add or remove in the
        // SnapshotStateList recomposes the list.
        items(organizations) { org ->
            OrganizationListItem(
                org = org,
                onOrgItemClick = onOrgItemClick
            )
        }
    }
}

@Composable
fun OrganizationListItem(
    org: Organization,
    onOrgItemClick: (Organization) -> Unit
) {
    // testTagsAsResourceId exposes the test tags below as resource ids for UI Automator. clickable
    // comes after the bottom padding, so the 10dp gap between cards does not respond to taps.
    Card(
        modifier = Modifier
            .semantics { testTagsAsResourceId = true }
            .semantics(false) { }
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .clickable { onOrgItemClick(org) },
        shape = RoundedCornerShape(CornerSize(6.dp)),
        backgroundColor = AppColors.cardBackgroundColor(),
        border = BorderStroke(1.dp, AppColors.cardBorderColor()),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .semantics(false) { }
                .padding(start = 12.dp)
                .padding(vertical = 17.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The logo is passed to firstNonBlank ahead of the icon, and a placeholder resource is
            // passed as well.
            CompanyImage(
                orgName = org.name,
                imageUrl = firstNonBlank(org.logo, org.icon),
                placeholderIconRes = org.iconPlaceholder
            )

            Spacer(modifier = Modifier.width(12.dp))

            // Every row uses the same test tag, so tests tell organizations apart by their text.
            Text(
                text = org.name,
                style = getAstroSettingsTitle2(MaterialTheme.typography),
                modifier = Modifier.testTag("manualAuthListsOrganizationsTitle")
            )
        }
    }
}
