package com.teltatec.v2.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavEntryDecorator
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.scene.Scene
import androidx.navigation3.scene.SceneStrategy
import androidx.navigation3.scene.SinglePaneSceneStrategy
import androidx.navigation3.ui.defaultPredictivePopTransitionSpec
import androidx.savedstate.serialization.SavedStateConfiguration
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.serializer

private const val ANIMATION_DURATION_MS = 400

/**
 * Lets callers switch screens instantly instead of using the default slide.
 */
private val noTransition: ContentTransform =
    EnterTransition.None togetherWith ExitTransition.None

/**
 * Enter and exit share this spec, so both screens move together over 400 ms.
 */
private val slideSpec = tween<IntOffset>(
    durationMillis = ANIMATION_DURATION_MS,
    easing = FastOutLinearInEasing
)

private val forwardTransition: ContentTransform =
    slideInHorizontally(slideSpec) { width -> forwardSlideInOffset(width) }
        .togetherWith(slideOutHorizontally(slideSpec) { width -> forwardSlideOutOffset(width) })

private val backwardTransition: ContentTransform =
    slideInHorizontally(slideSpec) { width -> backwardSlideInOffset(width) }
        .togetherWith(slideOutHorizontally(slideSpec) { width -> backwardSlideOutOffset(width) })

fun getNoTransition(): ContentTransform = noTransition

/**
 * True only when exactly one entry remains; an empty stack gives false.
 */
fun NavBackStack<*>.isSingleEntry(): Boolean {
    return size == 1
}

/**
 * Handles the behaviour when the user presses the back button and there is
 * only a single entry left in the back stack.
 *
 * The receiver is the navigation back stack from Navigation3.
 *
 * @param onSingleEntryBackAction Lambda that will be executed when the back button
 * is pressed and only one screen remains in the back stack.
 */
@Composable
fun NavBackStack<*>.HandleSingleEntryBackPress(
    onSingleEntryBackAction: () -> Unit
) {
    // This replaces the default back behaviour. Entries are popped until one remains, and then the
    // callback runs instead of emptying the stack.
    BackHandler {
        if (isSingleEntry()) {
            onSingleEntryBackAction()
        } else {
            removeLast()
        }
    }
}

/**
 * Custom NavDisplay composable that wraps the default NavDisplay from Navigation3.
 *
 * This function provides the same functionality as the standard NavDisplay but uses
 * horizontal slide transitions between screens by default.
 */
@Composable
fun <T : Any> NavDisplay(
    backStack: List<T>,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopStart,
    onBack: () -> Unit = { if (backStack is MutableList<T>) backStack.removeLast() },
    entryDecorators: List<NavEntryDecorator<T>> = listOf(rememberSaveableStateHolderNavEntryDecorator<T>()),
    sceneStrategy: SceneStrategy<T> = SinglePaneSceneStrategy(),
    sizeTransform: SizeTransform? = null,
    transitionSpec: AnimatedContentTransitionScope<Scene<T>>.() -> ContentTransform = { forwardTransition },
    popTransitionSpec: AnimatedContentTransitionScope<Scene<T>>.() -> ContentTransform = { backwardTransition },
    predictivePopTransitionSpec: AnimatedContentTransitionScope<Scene<T>>.(Int) -> ContentTransform =
        defaultPredictivePopTransitionSpec(),
    entryProvider: (T) -> NavEntry<T>,
) = androidx.navigation3.ui.NavDisplay(
    backStack,
    modifier,
    alignment,
    onBack,
    entryDecorators,
    listOf(sceneStrategy),
    emptyList(),
    null,
    sizeTransform,
    transitionSpec,
    popTransitionSpec,
    predictivePopTransitionSpec,
    entryProvider
)

/**
 * Forward navigation brings the new screen in from the right and pushes the old one out to the
 * left. With width 1080, entry starts at x=1080 and exit ends at x=-1080.
 */
private fun forwardSlideInOffset(fullWidth: Int): Int = fullWidth
private fun forwardSlideOutOffset(fullWidth: Int): Int = -fullWidth
/**
 * Back navigation mirrors forward, so the returning screen comes from the left.
 */
private fun backwardSlideInOffset(fullWidth: Int): Int = -fullWidth
private fun backwardSlideOutOffset(fullWidth: Int): Int = fullWidth

/**
 * Every initial element and every key pushed later must have its class listed in screens.
 * Otherwise polymorphic serialization fails when the back stack is saved.
 */
@Composable
fun <T : NavKey> rememberSerializedNavBackStack(
    screens: Array<out KClass<out T>>,
    vararg elements: T
): NavBackStack<NavKey> = rememberNavBackStack(
    SavedStateConfiguration {
        // Registers every screen type as a polymorphic NavKey subclass so the back stack can be saved
        serializersModule = SerializersModule {
            // Every class in screens is registered as a NavKey subclass, so the back stack can be
            // saved and restored. serializer(screen.java) throws if a class has no serializer, so
            // each screen type must be serializable.
            polymorphic(NavKey::class) {
                screens.forEach { screen ->
                    val screenSerializer =
                        serializer(
                            screen.java
                        ) as KSerializer<T>

                    subclass(screen as KClass<T>, screenSerializer)
                }
            }
        }
    }, *elements
)
