package entercode

/**
 * State of a screen's message or toast: the loading flag, an error with its message, a message with
 * its visibility, and the clock-skew flag that About uses to show its message.
 */
data class EnterCodeOtpState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String = "",
    val message: String = "",
    val visible: Boolean = false,
    val isClockSkewError: Boolean = false,
    val errorMsg: String = ""
)

typealias EnterCodeInfoState = EnterCodeOtpState

typealias EnterCodeMessageState = EnterCodeOtpState
