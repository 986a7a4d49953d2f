/*
 * A mutable holder for three integer timeout counters, all zero by default, printed by toString in
 * data class style.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

data class AuthTimeout(var timePassed: Int = 0,
                       var criticalTimeout: Int = 0,
                       var totalTimeout: Int = 0) {

    override fun toString(): String =
        "AuthTimeout(timePassed=$timePassed, criticalTimeout=$criticalTimeout, totalTimeout=$totalTimeout)"
}
