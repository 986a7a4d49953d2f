/*
 * Events from a number entry screen: deny, picking a number as an Int, typing a number as a
 * String, and finishing entry. Each overrides toString with a fixed label, so logs show the event
 * name and, for both data classes, the number.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

sealed class NumberInputEvent {
    data object DenyClicked : NumberInputEvent() {
        override fun toString(): String {
            return "UserClickedDeny"
        }
    }

    data class NumberChosen(val number: Int) : NumberInputEvent() {
        override fun toString(): String {
            return "UserChoseNumber(number=$number)"
        }
    }

    data class NumberEntered(val number: String) : NumberInputEvent() {
        override fun toString(): String {
            return "UserEnteredNumber(number=$number)"
        }
    }

    data object NumberFinished : NumberInputEvent() {
        override fun toString(): String {
            return "UserFinishedEnteringNumber"
        }
    }
}
