/*
 * Closed set of singleton authentication kinds, so a when over AuthType needs no else branch.
 */
package app.accounts

sealed class AuthType {
        object OtpAuthType : AuthType()
        object PushAuthType : AuthType()            // push approval
        object FallbackAuthType : AuthType()
}
