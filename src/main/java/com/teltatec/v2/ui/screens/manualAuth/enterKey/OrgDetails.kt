/*
 * Holds an organization's name, alias and data-center prefix; each one may be null.
 */
package com.teltatec.v2.ui.screens.manualAuth.enterKey

data class OrgDetails(
    val orgName: String? = null,
    val orgAlias: String? = null,
    val orgDataCenterPrefix: Char? = null
)
