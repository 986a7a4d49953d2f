/*
 * Renders two shared components directly in a Compose test host under AppTheme, and checks what
 * they show and what they report back through their callbacks. The drawer test matches on English
 * text, so it depends on the default resource strings.
 */
package com.teltatec.v2.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.drawer.AppDrawerMenuItem
import com.teltatec.v2.ui.components.drawer.DrawerContent
import com.teltatec.v2.ui.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UiFoundationTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun drawerRendersUnderTheThemeWithItsStringsAndReportsTheTappedItem() {
        val about = AppDrawerMenuItem("menuAbout", R.id.aboutFragment, "About", R.drawable.ic_menu_about, true)
        var tapped: AppDrawerMenuItem? = null
        compose.setContent {
            AppTheme {
                // Sections are keyed by a string resource that becomes the visible heading. The
                // second lambda records the tapped item, and the third does nothing here.
                DrawerContent(mapOf(R.string.menu_general to listOf(about)), { tapped = it }, {})
            }
        }
        compose.onNodeWithTag("menuTitle").assertIsDisplayed()
        compose.onNodeWithText("Menu").assertIsDisplayed()
        compose.onNodeWithText("General").assertIsDisplayed()
        compose.onNodeWithText("About").performClick()
        assertEquals(R.id.aboutFragment, tapped?.navigateTo)
    }

    @Test
    fun switchAsksForTheOtherStateFromEachState() {
        val asked = mutableListOf<Boolean>()
        // Held as Compose state, so writing it in the callback recomposes the switch with the new
        // value.
        var checked by mutableStateOf(false)
        compose.setContent {
            // Writing the requested value back is what makes the second click start from true;
            // without it, both clicks would ask for true.
            AppTheme { CustomSwitchButton("Push notifications", checked) { asked += it; checked = it } }
        }
        compose.onNodeWithTag("switchBtn").performClick()
        compose.onNodeWithTag("switchBtn").performClick()
        // The first click asks to go from false to true, and the second from true to false.
        assertEquals(listOf(true, false), asked)
    }
}
