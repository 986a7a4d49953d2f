package com.teltatec.v2.authenticationtab.ui.components.card;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;
import com.teltatec.v2.ui.theme.AppColors;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.collections.f0_2;

@StabilityInferred(parameters = 0)
@Instrumented
public final class CardActions {
    public static final int $stable = 8;

    @NotNull
    public static final CardActions INSTANCE = new CardActions();

    @NotNull
    private static final AccountButtonData editAction = new AccountButtonData(CardAction.EDIT, AppColors.getEditActionColor(), R.drawable.fr_edit_item_icon, R.string.forge_rock_edit_account, null);

    @NotNull
    private static final AccountButtonData deleteAction = new AccountButtonData(CardAction.DELETE, AppColors.getDeleteActionColor(), R.drawable.delete_ic, R.string.forge_rock_remove_account, null);

    @NotNull
    private static final List<AccountButtonData> items = f0_2.Q(new AccountButtonData[]{editAction, deleteAction});

    /**
     * Private, so INSTANCE is the only instance.
     */
    private CardActions() {}

    @NotNull
    public final List<AccountButtonData> getItems() {
        return items;
    }
}
