/*
 * Draws the change-device screen as a full-width box whose single child is the top app bar spacer,
 * centered inside it.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.teltatec.v2.ui.components.topAppBarSpacer

object ChangeDeviceContentLambda{
    @Composable
    fun ChangeDeviceContent() {
        // Only the width fills the parent, so the content is centered horizontally within the box.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            topAppBarSpacer()
        }
    }

}
