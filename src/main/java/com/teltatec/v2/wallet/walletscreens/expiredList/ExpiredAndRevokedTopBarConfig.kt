/*
 * Holds the counts, menu state and click callbacks for a top bar used while items are being
 * selected in the expired and revoked list. It derives two flags from the selected and total
 * counts. Callers pass in every callback and the dropdown state, so the class stores no state of
 * its own.
 */
package com.teltatec.v2.wallet.walletscreens.expiredList

data class ExpiredAndRevokedTopBarConfig(
    val selectedItemCount: Int,
    val totalItemCount: Int,
    val onBackClick: () -> Unit,
    val onOptionClick: () -> Unit,
    val onCancelClick: () -> Unit,
    val onDeleteClick: () -> Unit,
    val isDropdownMenuOpen: Boolean,
    val onDropdownMenuDismiss: () -> Unit,
    val onSelectAllClick: () -> Unit,
    val onDeselectAllClick: () -> Unit
) {
    /**
     * True only when both counts match and at least one item exists. For example, 0 of 0 gives
     * false.
     */
    val isAllSelected: Boolean
        get() = selectedItemCount == totalItemCount && selectedItemCount > 0
    
    /**
     * For example, 2 of 5 gives true and 5 of 5 gives false.
     */
    val hasUnselectedItems: Boolean
        get() = selectedItemCount < totalItemCount

    override fun toString(): String =
        "TopAppBarConfig(selectedItemCount=$selectedItemCount, totalItemCount=$totalItemCount, " +
            "onBackClick=$onBackClick, onOptionClick=$onOptionClick, onCancelClick=$onCancelClick, " +
            "onDeleteClick=$onDeleteClick, isDropdownMenuOpen=$isDropdownMenuOpen, " +
            "onDropdownMenuDismiss=$onDropdownMenuDismiss, onSelectAllClick=$onSelectAllClick, " +
            "onDeselectAllClick=$onDeselectAllClick)"
}
