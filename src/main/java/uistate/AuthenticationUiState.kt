package uistate

import app.accounts.AuthType
import app.accounts.LocalAccount
import com.teltatec.v2.utils.DeviceState

/**
 * State of the accounts tab and of the account details screen: the selected account and its
 * mechanism, the edit sheet with its unsaved texts, the menu, the dialogs and the loading flag.
 */
data class AuthenticationUiState(
    val selectedAccount: LocalAccount? = null,
    val authType: AuthType? = null,
    val isEditScreen: Boolean = false,
    val orgNameTempInEdit: String? = null,
    val accountNickTempInEdit: String? = null,
    val isMenuExpanded: Boolean = false,
    val showWrongQrDialog: Boolean = false,
    val showRemoveOrganizationDialogFlag: Boolean = false,
    val showRemoveAccountDialog: Boolean = false,
    val showMultiAuthSelectionDialog: Boolean = false,
    val deviceStatus: DeviceState? = null,
    val isLoading: Boolean = false
)
