/*
 * Draws a captioned progress readout. ProgressBarWithText stacks a localized "progress of total"
 * caption above a full-width bar. CustomLinearProgressIndicator draws that bar as a Material
 * linear indicator with rounded ends, filled to progress divided by total.
 */
package com.teltatec.v2.wallet.walletscreens.share.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R

@Composable
fun CustomLinearProgressIndicator(progress: Int, total: Int, modifier: Modifier = Modifier){
    // Used as the corner radius for clipping, which gives the bar its rounded ends.
    val progressBarDimension = 4.dp
    // Progress is converted to float before dividing, so 3 of 4 gives 0.75 rather than the 0 that
    // integer division would produce.
    LinearProgressIndicator(
        progress = progress.toFloat()/total,
        modifier = modifier.clip(RoundedCornerShape(progressBarDimension)),
        color = Color(0xFF4462ED),
        backgroundColor = Color(0xFFE4E6E9)
    )
}

@Composable
fun ProgressBarWithText(progress: Int, total: Int, modifier: Modifier){
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caption's string resource receives progress and total as format arguments, in that
        // order, and its 10 dp bottom padding keeps it apart from the bar.
        Text(text = stringResource(R.string.neo_partial_creds, progress, total),
            modifier = Modifier.padding(bottom = 10.dp), style = MaterialTheme.typography.body2)
        //progress bar
        CustomLinearProgressIndicator(progress = progress, total = total, modifier = Modifier.fillMaxWidth())
    }
}
