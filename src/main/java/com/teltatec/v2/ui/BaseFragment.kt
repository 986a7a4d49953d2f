package com.teltatec.v2.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.teltatec.v2.ui.theme.AppTheme

/**
 * A fragment whose view is its [ComposeContent], shown under the app's theme.
 */
abstract class BaseFragment : Fragment() {

    @Composable
    abstract fun ComposeContent()

    @Composable
    protected open fun ScreenContent() {
        AppTheme { ComposeContent() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { ScreenContent() }
        }
}
