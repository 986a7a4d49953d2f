/*
 * Assembles the home screen's drawer menu from string, drawable and id resources, and hands its
 * constructor dependencies and resource ids back out through getters. getVisibleMenuSections calls
 * the create methods, each of which builds an AppDrawerMenuItem and sets its isShowing flag from
 * the current state of the prefs helper, data fetcher, PIN handler, PingOne prefs or data center
 * manager. Shown items are grouped into up to three sections keyed by a section title string
 * resource. Nothing is cached, so every call reflects the state at that moment, and titles are
 * resolved through the application instance, which must already exist.
 */
package com.teltatec.v2.ui.screens.homeOtp

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.alveria.app.PingIdApplication
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.ui.components.drawer.AppDrawerMenuItem
import com.teltatec.v2.utils.GlobalPrefsHelper
import datacenter.DataCenterManager

class HomeMenuUiModel(
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val dataFetcher: DataFetcher,
    private val pingOneEncryptedPrefs: PingOneEncryptedPrefs,
    private val pinCodeConfigHandler: PinCodeConfigHandler
) {
    /**
     * Title string resources; pairAuthenticationTitleRes has no matching icon field, so its item
     * borrows the manual auth icon.
     */
    @StringRes
    private val menuTitleRes = R.string.menu
    @StringRes
    private val settingsTitleRes = R.string.settings
    @StringRes
    private val changeDeviceTitleRes = R.string.change_device_title
    @StringRes
    private val unpairDeviceTitleRes = R.string.unpair_device
    @StringRes
    private val changePinTitleRes = R.string.change_pin_title
    @StringRes
    private val manualAuthTitleRes = R.string.manual_auth_title
    @StringRes
    private val helpTitleRes = R.string.help
    @StringRes
    private val aboutTitleRes = R.string.about
    @StringRes
    private val shareTitleRes = R.string.menu_share_your_info
    @StringRes
    private val startVerificationTitleRes = R.string.menu_start_verification
    @StringRes
    private val pairAuthenticationTitleRes = R.string.menu_pair_authentication
    @StringRes
    private val removeCredsTitleRes = R.string.neo_remove_creds

    @DrawableRes
    private val settingsIconRes = R.drawable.ic_menu_settings
    @DrawableRes
    private val changeDeviceIconRes = R.drawable.ic_menu_change_device
    @DrawableRes
    private val unpairDeviceIconRes = R.drawable.ic_menu_unpair
    @DrawableRes
    private val changePinIconRes = R.drawable.ic_menu_change_pin
    @DrawableRes
    private val manualAuthIconRes = R.drawable.ic_menu_manual_auth
    @DrawableRes
    private val helpIconRes = R.drawable.ic_menu_help
    @DrawableRes
    private val aboutIconRes = R.drawable.ic_menu_about
    @DrawableRes
    private val shareIconRes = R.drawable.ic_menu_share_your_info
    @DrawableRes
    private val startVerificationIconRes = R.drawable.ic_menu_start_verification
    @DrawableRes
    private val removeCredsIconRes = R.drawable.ic_menu_remove_creds

    // Items without a navigation destination use the home screen's request codes.
    private val settingsId = HomeRequestCodes.settingsRequestCode
    /**
     * Values from R.id and from HomeRequestCodes all end up in AppDrawerMenuItem.navigateTo, so
     * that one field carries either a navigation destination or a request code depending on the
     * item.
     */
    private val changeDeviceId = R.id.changeDeviceFragment
    private val unpairDeviceId = R.id.unpairDeviceFragment
    private val changePinId = R.id.changePinCodeFragment
    private val manualAuthId = HomeRequestCodes.manualAuthRequestCode
    private val helpId = R.id.helpFragment
    private val aboutId = R.id.aboutFragment
    private val shareId = HomeRequestCodes.shareRequestCode
    private val startVerificationId = HomeRequestCodes.verifyRequestCode
    private val pairAuthenticationId = HomeRequestCodes.pairAuthenticationRequestCode
    private val removeCredsId = R.id.removeCredsFragment

    /**
     * Plain getters return the resource and id fields unchanged, so callers see the same values
     * the menu items are built from.
     */
    fun getPairAuthenticationTitleRes() = pairAuthenticationTitleRes

    fun getRemoveCredsTitleRes() = removeCredsTitleRes

    fun getSettingsTitleRes() = settingsTitleRes

    fun getSettingsIconRes() = settingsIconRes

    fun getShareTitleRes() = shareTitleRes

    fun getShareIconRes() = shareIconRes

    fun getStartVerificationTitleRes() = startVerificationTitleRes

    fun getStartVerificationIconRes() = startVerificationIconRes

    fun getUnpairDeviceTitleRes() = unpairDeviceTitleRes
    fun getUnpairDeviceIconRes() = unpairDeviceIconRes

    /**
     * The injected dependencies are returned as the same instances this model reads visibility
     * from.
     */
    fun getPinCodeConfigHandler() = pinCodeConfigHandler

    fun getPingOneEncryptedPrefs() = pingOneEncryptedPrefs

    fun getAboutId() = aboutId

    /**
     * True unless the app is BraleDex-only with hints off. A true result shows the settings item,
     * despite the name.
     */
    private fun isSettingsLocked(): Boolean {
        return !globalPrefsHelper.isBraleDexOnly() || SharedCacheData.isShowHints
    }

    fun getChangeDeviceId() = changeDeviceId
    fun getChangePinId() = changePinId
    fun getRemoveCredsId() = removeCredsId
    fun getHelpId() = helpId
    fun getManualAuthId() = manualAuthId
    fun getPairAuthenticationId() = pairAuthenticationId
    fun getSettingsId() = settingsId
    fun getShareId() = shareId
    fun getStartVerificationId() = startVerificationId
    fun getUnpairDeviceId() = unpairDeviceId

    fun getDataFetcher() = dataFetcher

    /**
     * Builds a fresh map on each call; a section key is present only if at least one of its items
     * is showing and the section's own pairing check passes.
     */
    fun getVisibleMenuSections(): Map<Int, List<AppDrawerMenuItem>> {
        val availableMenuSections = mutableMapOf<Int, List<AppDrawerMenuItem>>()

        // About, help and start verification have isShowing fixed to true, so this general section
        // is always added; settings and pair authentication join it only when their own checks
        // pass.
        listOf(
            createAboutItem(),
            createHelpItem(),
            createSettingsItem(),
            createStartVerificationItem(),
            createPairAuthenticationItem()
        )
            .filter { it.isShowing }
            .let {
                if (it.isNotEmpty()) {
                    availableMenuSections[R.string.menu_general] = it
                }
            }

        // Besides its items' own flags, this section needs hasPairedMethod. Example: an activated
        // fetcher shows manual auth, but with no paired method the whole section is dropped, and
        // the general section shows pair authentication instead, since that item uses the inverse
        // of the same check.
        listOf(
            createManualAuthItem(),
            createChangePinItem(),
            createChangeDeviceItem(),
            createUnpairDeviceItem(),
        )
            .filter { it.isShowing }
            .let {
                if (it.isNotEmpty() && globalPrefsHelper.hasPairedMethod()) {
                    availableMenuSections[R.string.menu_authentication] = it
                }
            }

        // Share and remove creds both show only when isWalletPaired is true, and the section
        // repeats that check, so the credentials section appears with both items when a wallet is
        // paired and is absent otherwise.
        listOf(
            createShareItem(),
            createRemoveCredsItem()
        )
            .filter { it.isShowing }
            .let {
                if (it.isNotEmpty() && globalPrefsHelper.isWalletPaired()) {
                    availableMenuSections[R.string.menu_creds] = it
                }
            }

        // mutableMapOf yields a LinkedHashMap, so iteration follows insertion order: general, then
        // authentication, then credentials.
        return availableMenuSections
    }

    fun getGlobalPrefsHelper(): GlobalPrefsHelper = globalPrefsHelper

    fun getMenuTitleRes() = menuTitleRes

    fun getAboutTitleRes() = aboutTitleRes

    fun getAboutIconRes() = aboutIconRes

    fun getChangeDeviceTitleRes() = changeDeviceTitleRes

    fun getChangeDeviceIconRes() = changeDeviceIconRes

    fun getChangePinTitleRes() = changePinTitleRes

    fun getChangePinIconRes() = changePinIconRes

    fun getRemoveCredsIconRes() = removeCredsIconRes

    fun getHelpTitleRes() = helpTitleRes

    fun getHelpIconRes() = helpIconRes

    fun getManualAuthTitleRes() = manualAuthTitleRes

    fun getManualAuthIconRes() = manualAuthIconRes

    /**
     * Each create method resolves its title to a String at call time through the application
     * instance, so itemNameId holds text rather than a resource id; testId is a fixed tag per
     * item.
     */
    fun createAboutItem(): AppDrawerMenuItem {
        return AppDrawerMenuItem(
            testId = "menuAbout",
            navigateTo = aboutId,
            itemNameId = PingIdApplication.getInstance().getString(aboutTitleRes),
            imageId = aboutIconRes,
            isShowing = true
        )
    }

    /**
     * Shown only when no data center is unpaired and exactly one unique prefix exists; with two
     * prefixes, or any unpaired data center, the item is hidden.
     */
    fun createChangeDeviceItem(): AppDrawerMenuItem {
        return AppDrawerMenuItem(
            testId = "menuChangeDevice",
            navigateTo = changeDeviceId,
            itemNameId = PingIdApplication.getInstance().getString(changeDeviceTitleRes),
            imageId = changeDeviceIconRes,
            isShowing = !dataFetcher.isAnyDataCenterUnpaired() && DataCenterManager.getUniquePrefixes().size == 1
        )
    }

    /**
     * Visible only while the PIN handler reports that PIN protection is required.
     */
    fun createChangePinItem(): AppDrawerMenuItem {
        return AppDrawerMenuItem(
            testId = "menuChangePin",
            navigateTo = changePinId,
            itemNameId = PingIdApplication.getInstance().getString(changePinTitleRes),
            imageId = changePinIconRes,
            isShowing = pinCodeConfigHandler.isPinProtectionRequired()
        )
    }

    /**
     * Same condition as the share item, and the credentials section checks it again.
     */
    fun createRemoveCredsItem(): AppDrawerMenuItem {
        return AppDrawerMenuItem(
            testId = "menuRemoveCreds",
            navigateTo = removeCredsId,
            itemNameId = PingIdApplication.getInstance().getString(removeCredsTitleRes),
            imageId = removeCredsIconRes,
            isShowing = globalPrefsHelper.isWalletPaired()
        )
    }

    fun createHelpItem(): AppDrawerMenuItem {
        return AppDrawerMenuItem(
            testId = "menuHelp",
            navigateTo = helpId,
            itemNameId = PingIdApplication.getInstance().getString(helpTitleRes),
            imageId = helpIconRes,
            isShowing = true
        )
    }

    /**
     * Shown only when the data fetcher reports it is activated.
     */
    fun createManualAuthItem(): AppDrawerMenuItem {
        return AppDrawerMenuItem(
            testId = "menuManualAuth",
            navigateTo = manualAuthId,
            itemNameId = PingIdApplication.getInstance().getString(manualAuthTitleRes),
            imageId = manualAuthIconRes,
            isShowing =  dataFetcher.isActivated()
        )
    }

    /**
     * Shows only while no method is paired, so it is never visible together with the
     * authentication section.
     */
    fun createPairAuthenticationItem(): AppDrawerMenuItem {
        return AppDrawerMenuItem(
            testId = "menuPairAuthentication",
            navigateTo = pairAuthenticationId,
            itemNameId = PingIdApplication.getInstance().getString(pairAuthenticationTitleRes),
            imageId = manualAuthIconRes,
            isShowing = !globalPrefsHelper.hasPairedMethod()
        )
    }

    /**
     * A true result from isSettingsLocked makes this item visible.
     */
    fun createSettingsItem(): AppDrawerMenuItem {
        return AppDrawerMenuItem(
            testId = "menuSettings",
            navigateTo = settingsId,
            itemNameId = PingIdApplication.getInstance().getString(settingsTitleRes),
            imageId = settingsIconRes,
            isShowing = isSettingsLocked()
        )
    }

    fun createShareItem(): AppDrawerMenuItem {
        return AppDrawerMenuItem(
            testId = "menuShare",
            navigateTo = shareId,
            itemNameId = PingIdApplication.getInstance().getString(shareTitleRes),
            imageId = shareIconRes,
            isShowing = globalPrefsHelper.isWalletPaired()
        )
    }

    /**
     * Always visible, like about and help.
     */
    fun createStartVerificationItem(): AppDrawerMenuItem {
        return AppDrawerMenuItem(
            testId = "menuStartVerification",
            navigateTo = startVerificationId,
            itemNameId = PingIdApplication.getInstance().getString(startVerificationTitleRes),
            imageId = startVerificationIconRes,
            isShowing = true
        )
    }

    /**
     * PingOne pairing picks the rule: when PingOne is paired, the item follows the PingOne prefs'
     * unpair-disabled flag and ignores data centers; otherwise it shows only when no data center
     * is unpaired.
     */
    fun createUnpairDeviceItem(): AppDrawerMenuItem {
        return AppDrawerMenuItem(
            testId = "menuUnpairDevice",
            navigateTo = unpairDeviceId,
            itemNameId = PingIdApplication.getInstance().getString(unpairDeviceTitleRes),
            imageId = unpairDeviceIconRes,
            isShowing = if (globalPrefsHelper.isPingOnePaired()) !pingOneEncryptedPrefs.isUnpairDisabled() else !dataFetcher.isAnyDataCenterUnpaired()
        )
    }
}
