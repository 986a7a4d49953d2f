package com.alveria.featureFlags

/**
 * Holder for the currently active feature flag strategy.
 *
 * The mutable field allows the strategy to be swapped at runtime.
 *
 * @param strategy initially selected feature flag strategy
 */
class FeatureFlagStrategyHolder(
    var strategy: FeatureFlagMarker
)
