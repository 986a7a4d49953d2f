// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth): some callers in
// this tree name its classes by their long names; these are the same classes.
package org.braledex.android.auth

typealias Account = a_2
typealias Mechanism = q0_2
typealias OathMechanism = z0_2
typealias TOTPMechanism = a2_2
typealias PushNotification = m1_2
typealias PushType = r1_2
typealias FRAListener<T> = u<T>
