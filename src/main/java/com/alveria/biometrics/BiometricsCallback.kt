package com.alveria.biometrics

/** Receives the outcome of a biometric prompt: 0 on success, else the prompt's error code. */
fun interface BiometricsCallback {
    fun onResult(status: Int)
}
