/*
 * View model that toggles the wizard-done flag in SharedCacheData. blockPinCode clears the flag
 * and unblockPinCode sets it.
 */
package com.teltatec.v2.ui.screens.pinCode.blockPinCode;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import com.alveria.PingIdNotificationManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.SharedCacheData;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
@StabilityInferred(parameters = 1)
@Instrumented
public final class BlockPinCodeViewModel extends ViewModel {
    public static final int $stable = 0;

    @Inject
    public BlockPinCodeViewModel() {
        // Runs each time Hilt creates this view model, so every new instance calls
        // cancelResentBanner on PingIdNotificationManager before either toggle method is used.
        PingIdNotificationManager.INSTANCE.cancelResentBanner();
    }

    public final void blockPinCode() {
        SharedCacheData.INSTANCE.setWizardDone(false);
    }

    public final void unblockPinCode() {
        SharedCacheData.INSTANCE.setWizardDone(true);
    }
}
