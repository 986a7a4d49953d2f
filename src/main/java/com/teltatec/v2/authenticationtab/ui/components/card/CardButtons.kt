package com.teltatec.v2.authenticationtab.ui.components.card

import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppColors

/**
 * The edit and delete buttons of an account card. Built here because a Color parameter cannot be
 * passed from Java; CardActions reads the two fields.
 */
object CardButtons {
    @JvmField
    val edit = AccountButtonData(CardAction.EDIT, AppColors.getEditActionColor(), R.drawable.fr_edit_item_icon, R.string.forge_rock_edit_account)

    @JvmField
    val delete = AccountButtonData(CardAction.DELETE, AppColors.getDeleteActionColor(), R.drawable.delete_ic, R.string.forge_rock_remove_account)
}
