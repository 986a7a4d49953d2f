/*
 * Read helpers for LocalAccount.
 */
package app.accounts

fun LocalAccount.displayIssuer(): String {
    // An empty edited issuer falls back to the original issuer.
    return editedIssuer.ifEmpty { issuer }
}

fun LocalAccount.isWorkAccount(): Boolean {
    return accountType == AccountType.WORK
}
