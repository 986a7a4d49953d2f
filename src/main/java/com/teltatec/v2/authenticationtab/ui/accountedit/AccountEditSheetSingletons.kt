/*
 * Keeps one shared composable lambda that draws the close icon, so callers can pass the same
 * instance rather than building a new one on each use.
 */
package com.teltatec.v2.authenticationtab.ui.accountedit

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R

internal object AccountEditSheetSingletons {
    /**
     * Padding adds 20 dp of space on every side of the drawable.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.fr_close),
            contentDescription = stringResource(id = R.string.close),
            modifier = Modifier.padding(20.dp)
        )
    }
}
