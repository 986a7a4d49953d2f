// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: the kind of a push (plain approve, biometric, number challenge).
package org.braledex.android.auth

enum class r1_2 { DEFAULT, BIOMETRIC, CHALLENGE }
