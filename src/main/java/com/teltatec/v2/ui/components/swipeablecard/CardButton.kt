/*
 * Card buttons each carry a label string, an icon and a color resource, all passed as resource IDs
 * rather than loaded values.
 */
package com.teltatec.v2.ui.components.swipeablecard

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.teltatec.pingid.R

sealed class CardButton(@StringRes val textRes: Int, @DrawableRes val iconRes: Int, @ColorRes val colorRes: Int) {
    data object Delete :
        CardButton(R.string.remove_company_confirm_remove, R.drawable.delete_ic, R.color.delete_button_color)

    /** The name the lists match the delete button by. */
    object DeleteButton {
        /**
         * A getter that returns the same Delete singleton on every read.
         */
        val DELETE: CardButton get() = Delete
    }
}
