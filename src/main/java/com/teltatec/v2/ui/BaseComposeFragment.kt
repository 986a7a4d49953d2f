package com.teltatec.v2.ui

/**
 * The base of the manual-authentication screens.
 */
abstract class BaseComposeFragment : ComposeFragment()
