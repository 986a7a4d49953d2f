package pairing

/**
 * The outcome of adding an authenticator account from a QR code: the new account's id, or why it
 * could not be added.
 */
sealed class PairingResult {
    data class Success(val accountId: String) : PairingResult()
    data class Failure(val error: Throwable) : PairingResult()
}
