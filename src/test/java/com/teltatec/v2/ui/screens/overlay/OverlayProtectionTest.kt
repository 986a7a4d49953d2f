/*
 * Checks the screens' protection against obscured touches. A ComponentActivity hosts
 * BaseScreenWrapper around plain text, and the test finds the SecureFrameLayout in its view tree
 * and dispatches synthetic finger-down events to it. An unobscured event must start nothing, while
 * one flagged FLAG_WINDOW_IS_OBSCURED must start OverlayActivity. That recorded intent is then
 * launched itself, and its close button must finish the activity.
 */
package com.teltatec.v2.ui.screens.overlay

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.teltatec.v2.ui.components.BaseScreenWrapper
import com.teltatec.v2.ui.components.SecureFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OverlayProtectionTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Builds a one-pointer ACTION_DOWN at (10, 10) with down time and event time both now; the
     * last obtain argument is the event flags, so the caller chooses 0 or the obscured flag.
     */
    private fun touch(flags: Int): MotionEvent {
        val props = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_FINGER }
        val coords = MotionEvent.PointerCoords().apply { x = 10f; y = 10f }
        val now = SystemClock.uptimeMillis()
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, arrayOf(props), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, 0, flags)
    }

    /**
     * Depth-first search of the view tree that returns the first SecureFrameLayout met, or null
     * when no branch holds one.
     */
    private fun View.secureLayout(): SecureFrameLayout? = when (this) {
        is SecureFrameLayout -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).secureLayout() }
        else -> null
    }

    @Test
    fun anObscuredTouchOnAScreenOpensTheBlockScreenWhoseOkClosesIt() {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        host.setContent { BaseScreenWrapper { Text("Codes") } }
        // Runs the posted composition and layout so the view tree exists before it is searched.
        shadowOf(Looper.getMainLooper()).idle()
        val secure = host.window.decorView.secureLayout()!!

        secure.dispatchTouchEvent(touch(0))
        // nextStartedActivity also removes the intent it returns, so the next read sees only what
        // the obscured touch started.
        assertNull(shadowOf(app).nextStartedActivity)
        secure.dispatchTouchEvent(touch(MotionEvent.FLAG_WINDOW_IS_OBSCURED))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(OverlayActivity::class.java.name, started.component?.className)

        // The captured intent is launched as is, so the block screen under test is exactly the one
        // the touch requested.
        ActivityScenario.launch<OverlayActivity>(started).use { scenario ->
            compose.onNodeWithTag("overlayCloseButton").performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
