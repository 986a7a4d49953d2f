/*
 * Provides two reusable lazy-list item bodies that render a padded section title, one for required
 * entries and one for optional ones, each taking its text from a string resource.
 */
package com.teltatec.v2.wallet.walletscreens.share.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R

object CredentialDetailsComposables {
    /**
     * Typed as a LazyItemScope extension so it can be passed straight to a lazy list item builder;
     * it uses 30 dp of top padding, against the optional label's 25 dp.
     */
    val requiredLabelLambda: @Composable (LazyItemScope.() -> Unit) = {
        SectionTitle(stringResource(R.string.neo_required), Modifier.padding(top = 30.dp))
    }

    val optionalLabelLambda: @Composable (LazyItemScope.() -> Unit) = {
        SectionTitle(stringResource(R.string.neo_optional), Modifier.padding(top = 25.dp))
    }
}
