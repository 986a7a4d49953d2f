/*
 * Defines the events that RemoveCredsFragment and its screen pass to
 * RemoveCredsViewModel.onAction, grouped as screen, user and toast events.
 */
package com.teltatec.v2.wallet.walletscreens.removecreds

import androidx.fragment.app.FragmentActivity
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class RemoveCredsEvent {
    // Screen events
    data object CloseDialogClicked : RemoveCredsEvent()
    /**
     * The activity may be null because the fragment reads its activity only when the callback
     * runs.
     */
    class ActivityAttached(val activity: FragmentActivity?) : RemoveCredsEvent()

    // User events
    data object UserClickedRemove : RemoveCredsEvent()
    data object RemoveDialogConfirmed : RemoveCredsEvent()

    // Toast events
    data object OnToastShown : RemoveCredsEvent()
}
