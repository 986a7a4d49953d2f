package com.alveria.access

/** A view of the preferences handed to code that reads them through the helper. */
class PreferenceHelper(val preferenceManager: PreferenceManager)
