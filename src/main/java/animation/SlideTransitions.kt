/*
 * Builds Compose slide animations that share a 500 ms default duration. The vertical pair moves
 * content in from, and out through, the top edge. The horizontal transform pairs an enter with an
 * exit, and the TransitionMode picks which way both of them move.
 */
package animation

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

object SlideTransitions {
private const val DEFAULT_DURATION = 500

/**
 * The initial offset is the negated full height, so the content starts one height above its
 * resting place and slides down into view.
 */
fun enterFromTop(durationMillis: Int = DEFAULT_DURATION): EnterTransition =
    slideInVertically(
        animationSpec = tween(durationMillis),
        initialOffsetY = { offset -> -offset },
    )

/**
 * This mirrors enterFromTop: the target offset is the negated height, so the content slides upward
 * until it is out of view.
 */
fun exitToTop(durationMillis: Int = DEFAULT_DURATION): ExitTransition =
    slideOutVertically(
        animationSpec = tween(durationMillis),
        targetOffsetY = { offset -> -offset },
    )

fun horizontalTransition(mode: TransitionMode, durationMillis: Int = DEFAULT_DURATION): ContentTransform = when (mode) {
    // In INNER mode the new content enters from the right while the old content leaves to the
    // left. For example, with a width of 400 the new content moves from +400 to 0 and the old
    // content moves from 0 to -400.
    TransitionMode.INNER -> (slideInHorizontally(
        animationSpec = tween(durationMillis),
        initialOffsetX = { offset -> offset },
    ) togetherWith slideOutHorizontally(
        animationSpec = tween(durationMillis),
        targetOffsetX = { offset -> -offset },
    ))

    // OUTER reverses both directions: the new content enters from the left and the old content
    // leaves to the right.
    TransitionMode.OUTER -> (slideInHorizontally(
        animationSpec = tween(durationMillis),
        initialOffsetX = { offset -> -offset },
    ) togetherWith slideOutHorizontally(
        animationSpec = tween(durationMillis),
        targetOffsetX = { offset -> offset },
    ))
}
}
