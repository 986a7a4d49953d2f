package com.teltatec.v2.authenticationtab.ui.details

/**
 * Spacing configuration for OTP type layouts, given as Spacer weights.
 */
data class OtpTypeSpacing(
  val topSpacing: Float = 5f, // First spacer above icon
  val iconSpacing: Float = 1.5f, // Spacer between icon and account info
  val detailsSpacing: Float = 5f, // Spacer between account info and OTP circle
  val circleSpacing: Float = 5f,
  val bottomSpacing: Float = 16f, // Bottom spacer
)
