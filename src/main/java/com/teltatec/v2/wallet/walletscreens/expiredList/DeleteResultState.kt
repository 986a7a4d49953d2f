package com.teltatec.v2.wallet.walletscreens.expiredList

/**
 * Outcome of a delete. Because the class is sealed, a when over it must cover all four cases.
 */
sealed class DeleteResultState {
    /**
     * Indicates that the deletion operation failed entirely.
     */
    data object ItemNotDeleted : DeleteResultState()

    /**
     * Represents a state where a single item has been successfully deleted.
     */
    data object OneItemDeleted : DeleteResultState()

    /**
     * Represents a state where multiple items were successfully deleted.
     */
    data object MultipleItemsDeleted : DeleteResultState()

    /**
     * Represents a state where only part of the items were deleted.
     */
    data object PartOfItemsNotDeleted : DeleteResultState()
}
