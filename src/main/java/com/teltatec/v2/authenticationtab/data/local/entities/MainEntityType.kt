package com.teltatec.v2.authenticationtab.data.local.entities

/**
 * Which pairing a local account comes from: the app's own server (PingID), PingOne, or the
 * authenticator SDK. Stored by name in `local_accounts.dataType`.
 */
enum class MainEntityType {
    PING_ID,
    PING_ONE,
    FORGE_ROCK,
}
