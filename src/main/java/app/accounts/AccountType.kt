package app.accounts

/**
 * Work or personal, as chosen before an authenticator pairing; stored by name in
 * `local_accounts.accountType`.
 */
enum class AccountType {
    WORK,
    PERSONAL,
    UNSPECIFIED,
}
