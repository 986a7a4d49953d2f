/*
 * Finds the Compose root inside the resumed authentication screen and checks the accessibility
 * text of the image tagged authTypeImage. A paired device and an authentication session are set up
 * on the server returned by StandIn.start(), which is stopped after each test. Two recursive
 * helpers walk the view tree to the first RootForTest, and the semantics tree to a tagged node.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.alveria.gcm.AuthScreen
import com.teltatec.pingid.R
import com.teltatec.v2.repositories.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthenticationScreenTest {
    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    /**
     * Searches child views depth-first and returns the first view that is a RootForTest, or null
     * when none is found.
     */
    private fun View.root(): RootForTest? = this as? RootForTest
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).root() } }

    /**
     * Searches the unmerged tree in pre-order and returns the first node whose TestTag equals tag,
     * or null.
     */
    private fun SemanticsNode.find(tag: String): SemanticsNode? =
        if (config.getOrNull(SemanticsProperties.TestTag) == tag) this else children.firstNotNullOfOrNull { it.find(tag) }

    /**
     * Collects the node's own descriptions plus every descendant's, so a description set on a
     * child would also appear in the list.
     */
    private fun SemanticsNode.descriptions(): List<String> =
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + children.flatMap { it.descriptions() }

    /** The centre image is described in words (what a screen reader says), not by its drawable's path. */
    @Test
    fun centreImageIsDescribedInWords() {
        val device = StandIn.paired(server)
        val session = server.startAuthentication(device.id, "acme")
        AuthScreen.onScreen(server, device, session) {
            // single() fails unless exactly one activity is resumed.
            val screen = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
            val root = screen.window.decorView.root()!!
            var image: SemanticsNode? = null
            // frames keeps polling until the lambda returns true, that is, until the tagged image
            // has been composed.
            AuthScreen.frames { image = root.semanticsOwner.unmergedRootSemanticsNode.find("authTypeImage"); image != null }
            assertEquals(listOf(StandIn.app.getString(R.string.id_Image_Accessibility)), image!!.descriptions())
        }
    }
}
