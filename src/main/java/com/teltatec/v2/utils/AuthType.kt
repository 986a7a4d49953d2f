package com.teltatec.v2.utils

sealed class AuthType {
    /** The type itself, as callers name it. */
    val instance: AuthType get() = this

    object PingOne : AuthType() {

        override fun toString(): String {
            return pingOneLabel
        }
    }

    object Auth : AuthType() {

        override fun toString(): String = authLabel
    }

    object FrAuth : AuthType() {

        override fun toString(): String = frAuthLabel
    }

    object Wallet : AuthType() {

        override fun toString(): String = walletLabel
    }

    /**
     * Each object's toString returns one of these labels, so renaming a label changes every string
     * built from that type.
     */
    companion object {
        const val pingOneLabel = "PING_ONE"
        const val walletLabel = "WALLET"
        const val frAuthLabel = "FR_AUTH"
        const val authLabel = "AUTH"

        /** The PingOne type under the names part of the callers use. */
        val PingOne2: AuthType get() = PingOne
        val PingOneF2F: AuthType get() = PingOne
    }
}
