/*
 * Holds a single shared instance whose getItems returns a fixed two-element list of account button
 * data taken from CardButtons, with the edit entry first and the delete entry second.
 */
package com.teltatec.v2.authenticationtab.ui.components.card;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;
import com.teltatec.v2.ui.theme.AppColors;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.collections.CollectionsKt;

@StabilityInferred(parameters = 0)
@Instrumented
public final class CardActions {
    public static final int $stable = 8;

    @NotNull
    public static final CardActions INSTANCE = new CardActions();

    @NotNull
    private static final AccountButtonData editAction = CardButtons.edit;

    @NotNull
    private static final AccountButtonData deleteAction = CardButtons.delete;

    @NotNull
    private static final List<AccountButtonData> items = CollectionsKt.listOf(new AccountButtonData[]{editAction, deleteAction});

    private CardActions() {}

    @NotNull
    public final List<AccountButtonData> getItems() {
        return items;
    }
}
