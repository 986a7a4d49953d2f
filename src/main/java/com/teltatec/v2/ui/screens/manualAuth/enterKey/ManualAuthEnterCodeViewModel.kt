/*
 * Drives the manual-authentication screen, where the user types a 12-digit activation code for a
 * chosen organization. Typed text arrives through onEvent, is filtered to digits and capped at 12,
 * and is then stored. A generate action checks the code's checksum, finds the sid stored for the
 * organization's data-center prefix and alias, and passes the code and the decrypted sid to
 * ManualAuthOtp.broadcastManualOtp. initialize must run before generate so that selectedOrg is
 * set, and every failure goes through reportError, which logs it and shows a timed error on the
 * button.
 */
package com.teltatec.v2.ui.screens.manualAuth.enterKey

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.access.Organization
import com.alveria.app.PingIdApplication
import com.alveria.communication.beans.DataCenterServiceInfo
import com.alveria.communication.beans.LocalFallBackData
import com.alveria.logger.LogReporter
import com.alveria.logger.api.LogLevel
import com.alveria.util.ManualAuthOtp
import com.teltatec.v2.data.DataFetcher
import dagger.hilt.android.lifecycle.HiltViewModel
import datacenter.DataCenterManager
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import entercode.EnterCodeOtpState
import timber.log.Timber
import java.io.UnsupportedEncodingException

@HiltViewModel
class ManualAuthEnterCodeViewModel @Inject constructor(
    private val dataFetcher: DataFetcher,
    private val logReporter: LogReporter,
    val manualAuthEnterCodeUiModel: EnterKeyUiModel
) : ViewModel() {

    /**
     * Current organization. It is also written to dataFetcher.manualAuthOrg so that a later
     * initialize call without org arguments can restore it.
     */
    private var selectedOrg: OrgDetails? = null

    /**
     * Compose state holders: composables that read uiState, otpState or activationCode recompose
     * when a setter replaces the whole value.
     */
    private val _uiState: MutableState<ManualAuthEnterCodeState> = mutableStateOf(ManualAuthEnterCodeState())
    private val _otpState: MutableState<EnterCodeOtpState> = mutableStateOf(EnterCodeOtpState())
    private val _activationCode: MutableState<String> = mutableStateOf("")

    val uiState: ManualAuthEnterCodeState get() = _uiState.value
    val otpState: EnterCodeOtpState get() = _otpState.value
    val activationCode: String get() = _activationCode.value

    // true only for a code of exactly 12 digits that passes the checksum; any other code fails
    private fun isInvalidChecksum(code: String): Boolean =
        (code.length == 12) && (ManualAuthOtp.isValidChecksum(code))

    /**
     * Timeline: at 0 ms the message shows and isLoading is true, at 3000 ms isLoading is cleared,
     * and at 3500 ms the message is emptied. The button is re-enabled only if the code still has
     * 12 digits. While isLoading is true, updateActivationCode keeps the button inactive.
     */
    private fun displayError(messageResource: Int? = null) {

        // dont override existing error
        if (otpState.errorMessage.isNullOrEmpty().not()) return

        // A null messageResource falls back to the invalid-key string.
        val message = PingIdApplication.getInstance().getString(messageResource ?: manualAuthEnterCodeUiModel.invalidKeyRes)

        // display button error
        setOtpState(otpState.copy(isLoading = true, errorMessage = message))

        // viewModelScope cancels this reset if the view model is cleared before the delays end.
        viewModelScope.launch {

            // display button error for 3 sec
            delay(3000L)

            // reset button state
            setOtpState(otpState.copy(isLoading = false))

            // remove error message from button
            delay(500L)
            // otpState is read again here rather than captured, so changes made during the delays
            // are kept.
            setOtpState(otpState.copy(errorMessage = ""))
            setUiState(uiState.copy(isButtonActive = activationCode.length > 11))
        }
    }

    /**
     * Example: "12-34 56789012345" is filtered to the digits "123456789012345" and cut to
     * "123456789012". The button turns active unless an error is still showing.
     */
    private fun updateActivationCode(newCode: String) {

        // allow only numbers
        val filteredText = newCode.filter { it in '0'..'9' }

        // limit to 12 max digits
        val code = if (filteredText.length > 12) {
            // The range 0..11 is inclusive, so exactly 12 characters are kept.
            filteredText.substring(0..11)
        } else filteredText

        // Button state is computed from the new code before the code is stored.
        setUiState(uiState.copy(isButtonActive = code.length > 11 && !otpState.isLoading))

        setActivationCode(code)
    }

    private fun setUiState(state: ManualAuthEnterCodeState) {
        _uiState.value = state
    }

    private fun setOtpState(state: EnterCodeOtpState) {
        _otpState.value = state
    }

    fun setActivationCode(state: String) {
        _activationCode.value = state
    }

    fun dismissDialog() {
        setUiState(uiState.copy(closeKeyboard = true))
    }

    /**
     * Chooses the organization in priority order: explicit arguments, then the cached org if
     * orgSids still contains it, then a choice by displayScreen from companiesList.
     */
    fun initialize(orgName: String?, orgAlias: String?, orgDataCenterPrefix: Char?, companiesList: List<Organization>, orgSids: List<DataCenterServiceInfo>?) {

        Timber.i("ManualAuthEnterCodeViewModel init called")

        // initialized with org details
        if (orgName != null && orgAlias != null && orgDataCenterPrefix != null) {
            val selected = OrgDetails(
                orgName = orgName,
                orgAlias = orgAlias,
                orgDataCenterPrefix = orgDataCenterPrefix
            )

            // Data-class equality compares all three fields, so the org is re-cached only when one
            // of them changes.
            if (selected != selectedOrg) {
                Timber.i("companies list result. cache org details")
                selectedOrg = selected
                dataFetcher.manualAuthOrg = selected
            }

            // Offers a change of organization only when there is more than one company to switch
            // to.
            setUiState(
                uiState.copy(
                    displayChangeOrg = companiesList.size > 1,
                    displaySelectOrg = false,
                    orgName = selectedOrg?.let { it.orgName ?: "" } ?: ""
                )
            )

            return
        }


        // otherwise use the cached org if it is still in the list
        selectedOrg = dataFetcher.getManualAuthOrg()
        // selectedOrg keeps the cached value even when this check fails. displayScreen replaces it
        // only when companiesList has at most one entry.
        if (selectedOrg != null && isOrgInList(orgSids)) {
            Timber.i("init. org is in list and cache")
            setUiState(
                uiState.copy(
                    displayChangeOrg = companiesList.size > 1,
                    orgName = selectedOrg?.let { it.orgName ?: "" } ?: ""
                )
            )
            return
        }

        displayScreen(companiesList)
    }

    /**
     * Generate works only with an organization selected. Otherwise the user is shown the
     * select-org message.
     */
    fun onEvent(event: EnterKeyAction) {
        when (event) {
            is EnterKeyAction.UserClickedOnGenerate -> {
                dismissDialog() // close keyboard
                if (selectedOrg != null) verifyOfflineCode(event.context)
                else reportError("User must select an organization", manualAuthEnterCodeUiModel.selectOrgMsgRes)
            }
            is EnterKeyAction.ManualCode -> updateActivationCode(event.manualCode)
            is EnterKeyAction.OnChangeClicked -> event.onChangeClicked()
            is EnterKeyAction.OnSelectClicked -> event.onSelectClicked()
        }
    }

    /**
     * Returns true only when one entry matches name, alias and prefix together. A null or empty
     * list gives false.
     */
    private fun isOrgInList(orgSids: List<DataCenterServiceInfo>?): Boolean {

        if (orgSids == null) {
            return false
        }

        if (orgSids.isEmpty()) {
            return false
        }

        orgSids.forEach {
            if (it.orgName == selectedOrg?.orgName) {
                if (it.orgAlias == selectedOrg?.orgAlias) {
                    if (it.dataCenterPrefix == selectedOrg?.orgDataCenterPrefix) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // Check if multiple orgs available
    // if yes ask the user to select an org
    // if not cache the single org and display it
    private fun displayScreen(userServices: List<Organization>) {

        Timber.i("displayScreen userServices size ${userServices.size}")

        // With an empty list, firstOrNull gives null, so an OrgDetails with all fields null is
        // cached and the shown name is "". A later generate then stops at the prefix check.
        val state = if (userServices.size > 1) {
            uiState.copy(displaySelectOrg = true)
        } else {

            val selected = userServices.firstOrNull()
            selectedOrg = OrgDetails(
                orgName = selected?.name,
                orgAlias = selected?.alias,
                orgDataCenterPrefix = selected?.dataCenterPrefix
            )

            dataFetcher.manualAuthOrg = selectedOrg

            uiState.copy(
                displayChangeOrg = false,
                displaySelectOrg = false,
                orgName = selectedOrg?.let { it.orgName ?: "" } ?: ""
            )
        }

        setUiState(state)
    }

    fun verifyOfflineCode(context: Context) {

        try {

            // Proceeds only when the code is 12 digits long and its 12 digits pass the
            // checksum. Any other code is reported as failing the checksum test.
            if (isInvalidChecksum(activationCode)) {

                // Twelve digits are at most 999,999,999,999, which fits in a Long.
                val code = activationCode.toLong()

                // Shows the error without reportError, so nothing is logged on this path.
                if (selectedOrg?.orgDataCenterPrefix == null) {
                    displayError()
                    return
                }

                // The value is non-null here because of the check above.
                val dataCenterIndex = DataCenterManager.indexOfPrefix(selectedOrg?.orgDataCenterPrefix!!)

                val orgDetails: LocalFallBackData = dataFetcher.getLocalFallbackData(dataCenterIndex)
                    ?: run {
                        reportError("no Sids stored, cannot authenticate")
                        return
                    }

                val sids = orgDetails.orgSids

                if (sids.isNullOrEmpty()) {
                    reportError("No Sids stored, cannot authenticate")
                    return
                }

                // Only the first sid whose alias matches is used. The method returns after it,
                // whether the broadcast succeeded or failed.
                for (sid in sids) {

                    if (sid.orgAlias != selectedOrg?.orgAlias) continue

                    try {
                        val isSidDecoded = ManualAuthOtp.broadcastManualOtp(
                            context = context,
                            code = code,
                            sid = ManualAuthOtp.decryptOrgSid(sid.token)
                        )

                        if (!isSidDecoded) {
                            reportError("calculateOtpByCodeAndSID failed")
                        }
                    } catch (e: UnsupportedEncodingException) {
                        reportError("Cannot get decrypted org sid", cause = e)
                    }
                    return
                }

                reportError("No Org SID matches the selected org, cannot authenticate")

            } else {
                reportError("activationCode failed checksum test")
            }
        } catch (t: Throwable) {
            reportError("Error verifying user entered offline code", cause = t)
        }
    }

    /**
     * When there is no cause, Timber gets a new Exception so a stack trace is still logged. If an
     * error is already on screen, the new one is logged but not shown.
     */
    private fun reportError(errorMsg: String, messageResource: Int? = null, cause: Throwable? = null) {
        Timber.e(cause ?: Exception(errorMsg), errorMsg)
        displayError(messageResource ?: manualAuthEnterCodeUiModel.invalidKeyRes)
        logOtpFailure(cause)
    }

    private fun logOtpFailure(cause: Throwable?) {
        // The logged text is fixed; only the cause varies from call to call.
        logReporter.logMessage("Failed to get otp from decoded text", cause, LogLevel.ERROR, "manual_auth")
    }
}
