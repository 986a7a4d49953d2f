/*
 * Shared constants and the set of recognised auth type strings for the authentication screen.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

private const val TIMEOUT_MILLIS: Int = 5000

// Lower-cased auth types
val authTypes: Set<String> = setOf("auth".lowercase(), "auth_open".lowercase())

private const val MODE_PRIMARY = 1
private const val MODE_SECONDARY = 2
private const val MODE_TERTIARY = 3
private const val MODE_QUATERNARY = 4

/**
 * Bitwise or of 16 and 1, giving 17.
 */
private const val DEFAULT_FLAGS = 16 or 1
