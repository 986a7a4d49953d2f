package com.microblink.blinkid.fragment.overlay.blinkid.reticleui;

import android.view.View;
import android.widget.FrameLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Provides animation for the animated card reticle.
 */
@Instrumented
interface CardAnimator {
    /**
     * No-op animator: it hides the container so no empty area is left on screen, and cancel has
     * nothing to stop.
     */
    CardAnimator EMPTY = new CardAnimator() {
        @Override
        public void start(DocumentRotation documentRotation, FrameLayout container, ReticleOverlayResources reticleOverlayResources) {
            container.setVisibility(View.GONE);
        }

        @Override
        public void cancel() {
        }
    };

    /**
     * Starts card animator.
     * @param documentRotation - The type of animation to be used for animation.
     * @param container - The container within which the animation is played.
     * @param reticleOverlayResources - The resources used by the animation.
     */
    void start(DocumentRotation documentRotation, FrameLayout container, ReticleOverlayResources reticleOverlayResources);

    /**
     * Stops the animation.
     */
    void cancel();

    @Instrumented
    enum DocumentRotation {
        ZERO,
        CLOCKWISE_90,
        COUNTER_CLOCKWISE_90,
        UPSIDE_DOWN
    }
}
