/*
 * Pairs a generated key pair with its server-facing key id.
 */
package com.alveria.keyrotation

import java.security.KeyPair

data class KeyPairInfo(val keyPair : KeyPair, val keyId : String){

}
