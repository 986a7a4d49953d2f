/*
 * Draws a circular progress indicator. It has a track arc whose length follows the animator's
 * sweep and a 45-degree arc placed at the animator's offset, with the alpha the animator reports.
 * `setup` builds the paint, margin and `ProgressAnimator`, so it has to run before drawing or
 * enabling animation. When the animator ends, its listener resets it and posts a new start to the
 * main-thread handler, so the animation loops until it is disabled.
 */
package com.microblink.blinkid.fragment.overlay.reticle;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.blinkid.library.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ProgressView extends View {

    ProgressAnimator animator;
    private RectF bounds = null;
    private Paint paint;
    private int baseAlpha;
    private Float margin;

    public ProgressView(@NonNull final Context context) {
        this(context, null, 0);
    }

    public ProgressView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean animationEnabled = true;
    private Runnable pendingFrame;

    /**
     * Removes any step this method already posted before posting the new one, so only one step
     * from here waits at a time. Does nothing once the animator is finished or animation is off.
     */
    private void scheduleFrame() {
        if (!animator.isFinished() && animationEnabled) {
            if (pendingFrame != null) {
                handler.removeCallbacks(pendingFrame);
            }

            pendingFrame = this::stepAnimation;
            handler.postDelayed(pendingFrame, 0L);
        }
    }

    /**
     * Checks the conditions again because they can change between posting and running.
     */
    private void stepAnimation() {
        if (!animator.isFinished() && animationEnabled) {
            animator.startProgress();
        }
    }

    /**
     * Posting through the main-looper handler makes scheduling run on the UI thread whichever
     * thread calls this.
     */
    private void startAnimation() {
        handler.post(this::scheduleFrame);
    }

    @SuppressLint("CanvasSize")
    @Override
    public void draw(@NonNull final Canvas canvas) {
        super.draw(canvas);
        // Computes the bounds once from the first canvas: a square of side 2 × margin at the
        // centre. For example, a 400×300 canvas with margin 50 gives (150, 100, 250, 200).
        if (bounds == null) {
            bounds = new RectF(
                    canvas.getWidth() / 2f - margin,
                    canvas.getHeight() / 2f - margin,
                    canvas.getWidth() / 2f + margin,
                    canvas.getHeight() / 2f + margin
            );
        }
        final float offset = animator.getOffset();
        final float sweep = animator.getSweep();
        // The track uses `baseAlpha`, which is 127 from `setup`, and spans sweep × 360 degrees, so
        // a sweep of 0.5 draws 180 degrees from angle 0.
        paint.setAlpha(baseAlpha);
        canvas.drawArc(bounds, 0f, sweep * 360f, false, paint);
        paint.setAlpha(animator.getAlpha() * 255);
        canvas.drawArc(bounds, offset * 360f, 45f, false, paint);
    }

    /**
     * Clears the cached bounds so the next draw rebuilds them from the new canvas size.
     */
    public void onConfigurationChanged() {
        bounds = null;
    }

    /**
     * Enabling restarts only an animator that is not finished; disabling stops its progress.
     */
    public void setAnimationEnabled(final boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
        if (animationEnabled && !animator.isFinished()) {
            startAnimation();
        } else if (!this.animationEnabled) {
            animator.stopProgress();
        }
    }

    public void setup(@ColorInt final int color) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setAlpha(127);
        paint.setStrokeWidth(6.0f);
        paint.setAntiAlias(true);
        margin = getContext().getResources().getDimension(R.dimen.mb_inner_reticle_margin);
        baseAlpha = paint.getAlpha();

        animator = new ProgressAnimator(this);
        // Each completed run resets the animator and starts again, which gives the repeating
        // animation.
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                ProgressView.this.animator.reset();
                startAnimation();
            }
        });
    }
}
