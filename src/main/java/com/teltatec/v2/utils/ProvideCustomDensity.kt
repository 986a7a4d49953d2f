package com.teltatec.v2.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * Provides a custom density to the composable, keeping the screen density and capping the font scale.
 *
 * @param fontScale The desired font scale factor. A lower value makes fonts smaller, and a higher
 * value makes them larger. The current local font scale will be capped at this value.
 * @param content The composable content that will use the custom density.
 */
@Composable
fun ProvideCustomDensity(
    fontScale: Float,
    content: @Composable () -> Unit
) {
    // Get the system's display density (DPI), which remains the same.
    val density = LocalDensity.current.density

    // Determine the new font scale. It's the smaller of the system's current font scale and the custom maxFontScale.
    // This prevents the font from becoming excessively large.
    val fontScale = LocalDensity.current.fontScale.coerceAtMost(fontScale)

    // Provide the new custom LocalDensity to all child composables within the `content` block.
    CompositionLocalProvider(LocalDensity provides Density(density, fontScale)) {
        // Children keep the real screen density. Their font scale is min(system, requested); for
        // example, system 1.5 with requested 1.2 gives 1.2.
        content()
    }
}

/**
 * Determines an appropriate font scale factor based on the current screen's height in Density-independent Pixels (dp).
 * This helps in creating a responsive UI where text is larger on bigger screens and smaller on smaller screens
 * to improve readability and aesthetic balance.
 *
 * @param scales A map where keys are screen height thresholds (in dp) and values are the corresponding font scale factors.
 * For example, `mapOf(400 to 0.8f, 500 to 1.0f)` would apply a 0.8x font scale for screens 400dp or taller,
 * and a 1.0x (normal) scale for screens 500dp or taller.
 * @return The appropriate font scale [Float] for the current screen height. It respects a cap on the
 * current system font scale to prevent text from becoming too large.
 */
@Composable
private fun getCappedFontScale(scales: Map<Int, Float>): Float {
    // The result never exceeds the user's font scale. For example, a 0.9 system scale on an 850 dp
    // screen stays 0.9.
    val currentFontScale = LocalDensity.current.fontScale
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // After sorting, findLast picks the largest threshold not above the height; 550 dp matches 500
    // and gives 1.0. Below every key, the first value in map order is used. An empty map gives
    // 1.0.
    val targetScale = scales.entries
        .sortedBy { it.key } // Sort by height to ensure correct lookup
        .findLast { (heightDp, _) -> screenHeightDp >= heightDp }
        ?.value // Default scale if the screen is smaller than any key. If scales map is empty, default to a system default.
        ?: scales.values.firstOrNull() ?: 1.0f

    // Return the scale, but don't let it be larger than the system's default font scale.
    // This ensures we only scale down from the user's preference, not up.
    return currentFontScale.coerceAtMost(targetScale)
}

/**
 * A composable function that provides an adaptive [LocalDensity] based on the screen height,
 * intended to make the app's UI scale appropriately on different screen sizes.
 *
 * It works by mapping ranges of screen heights (in Density-independent Pixels) to specific font scale factors.
 * Smaller screens will have a smaller font scale, and larger screens will have a larger font scale,
 * up to the system's configured font size.
 *
 * The height-to-scale mapping is as follows:
 * - `>= 800dp`: 1.3x font scale (limited by system settings)
 * - `>= 600dp`: 1.2x font scale (limited by system settings)
 * - `>= 500dp`: 1.0x (normal) font scale (limited by system settings)
 * - `>= 400dp`: 0.85x font scale (limited by system settings)
 * - `< 400dp`: 0.8x font scale (limited by system settings)
 *
 * @param content The composable content that will be rendered with the adapted density.
 */
@Composable
fun ProvideAdaptiveDensity(
    content: @Composable () -> Unit
) {
    // The 0 key matches every non-negative height, so the fallback branch is never reached with
    // this map.
    val newFontScale = getCappedFontScale(
        mapOf(
            0 to 0.8f,
            400 to 0.85f,
            500 to 1.0f,
            600 to 1.2f,
            800 to 1.3f
        )
    )
    // ProvideCustomDensity caps against the same system scale again, which leaves the
    // already-capped value unchanged.
    ProvideCustomDensity(
        fontScale = newFontScale,
        content = content
    )
}
