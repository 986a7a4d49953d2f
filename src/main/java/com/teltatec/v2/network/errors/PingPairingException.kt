/*
 * An exception that carries a numeric pairing failure code beside its message.
 */
package com.teltatec.v2.network.errors

class PingPairingException(val code: Int, message: String) : Exception(message)
