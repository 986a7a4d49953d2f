package uistate

import entercode.EnterCodeOtpState

/** The settings screen's success message (shown as a dialog) and its error snackbar. */
typealias DialogState = EnterCodeOtpState

typealias SnackbarState = EnterCodeOtpState
