/*
 * Describes top bar actions: either a plain icon with a click handler, or an icon that also
 * carries dropdown menu items.
 */
package com.teltatec.v2.ui.components

sealed class TopBarActions {
    data class IconAction(
        val icon: Int,
        val contentDescription: String?,
        val onClick: () -> Unit
    ) : TopBarActions()

    data class DropdownMenuAction(
        val icon: Int,
        val contentDescription: String?,
        val onClick: () -> Unit,
        val actionItems: List<DropdownMenuItemAction>
    ) : TopBarActions()
}
