/*
 * Keeps one shared composable that draws the scan icon: the QR-code drawable at 27 dp, described
 * by the localized scan string.
 */
package com.teltatec.v2.ui.navigation

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R

@Instrumented
object BottomBarSingletons {
    /**
     * Stored once in the object, so each caller gets the same lambda instance.
     */
    val scanIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_scan_qr_code_new),
            contentDescription = stringResource(id = R.string.scan),
            modifier = Modifier.size(27.dp)
        )
    }
}
