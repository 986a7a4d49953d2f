/*
 * Checks that RepeatCollapser.trim shortens a stack trace whose a, b pair repeats three times
 * before c, and that Robolectric runs with the app's own resources.
 */
package stacktrace

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.teltatec.pingid.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepeatCollapserTest {
    private fun frame(name: String) = StackTraceElement("Cls", name, "Cls.kt", 1)

    @Test
    fun collapsesRepeatedSegmentsUnderRobolectricWithTheAppResources() {
        val a = frame("a")
        val b = frame("b")
        val c = frame("c")
        val trace = arrayOf(a, b, a, b, a, b, c)

        assertArrayEquals(arrayOf(a, b, c), RepeatCollapser().trim(trace))
        // With argument 2, two copies of the repeated pair remain, where the default keeps one.
        assertArrayEquals(arrayOf(a, b, a, b, c), RepeatCollapser(2).trim(trace))

        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("Security", context.getString(R.string.app_name))
    }
}
