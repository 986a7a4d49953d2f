/*
 * Drives the account-type screen. It offers two fixed options, and when one is picked it turns on
 * the loader and passes the choice to the shared onboarding view model. The screen reads state
 * from a read-only StateFlow backed by a private MutableStateFlow. A nested factory supplies the
 * onboarding view model as a constructor argument.
 */
package com.teltatec.v2.authenticationtab.ui.accounttype

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.v2.ui.OnBoardingViewModel
import app.accounts.AccountType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

@Instrumented
class FrAccountTypeViewModel(
    private val onBoardingViewModel: OnBoardingViewModel
) : ViewModel() {
    private val mutableUiState = MutableStateFlow(FrAccountTypeState())
    val uiState: StateFlow<FrAccountTypeState> = mutableUiState.asStateFlow()

    /**
     * Builds a new list on each call, with WORK first and PERSONAL second, and gives the options
     * out in that order.
     */
    fun getAccountTypes(): List<FrAccountTypeUiModel> {
        return listOf(
            FrAccountTypeUiModel(
                type = AccountType.WORK,
                icon = R.drawable.fr_account_type_work,
                typeName = R.string.forge_rock_account_type_title_work,
                description = R.string.forge_rock_account_type_description_work,
            ),
            FrAccountTypeUiModel(
                type = AccountType.PERSONAL,
                icon = R.drawable.fr_account_type_private,
                typeName = R.string.forge_rock_account_type_title_personal,
                description = R.string.forge_rock_account_type_description_personal,
            )
        )
    }

    fun updateAccountType(type: AccountType) {
        Timber.i("[BraleDex SDK] updateAccountType - %s", type)
        // Nothing in this class resets showLoader, so it stays true after the calls below return.
        mutableUiState.update {
            it.copy(showLoader = true)
        }
        // selectAuthType runs before handleQrCodeBraleDex, so the chosen type is already set when
        // the second call runs.
        onBoardingViewModel.selectAuthType(type)
        onBoardingViewModel.handleQrCodeBraleDex()
    }

    @Instrumented
    class ViewModelFactory(
        private val onBoardingViewModel: OnBoardingViewModel
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * create ignores modelClass and always builds a FrAccountTypeViewModel, so the unchecked
         * cast holds only when that class is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            FrAccountTypeViewModel(
                onBoardingViewModel
            ) as T
    }
}
