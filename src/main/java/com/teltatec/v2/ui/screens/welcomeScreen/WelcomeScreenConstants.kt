/*
 * Declares a private log tag, visible only within the same file.
 */
package com.teltatec.v2.ui.screens.welcomeScreen

private const val TAG = "WelcomeFragment"
