/*
 * Gives every screen fragment a ComposeView as its view, built in onCreateView and disposed with
 * the view's lifecycle. Subclasses supply ComposeContent, and they may override ScreenContent to
 * change how that content is wrapped.
 */
package com.teltatec.v2.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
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

    /**
     * ComposeFragment overrides this, so its subclasses do not get this AppTheme wrapping from
     * here.
     */
    @Composable
    protected open fun ScreenContent() {
        AppTheme { ComposeContent() }
    }

    /**
     * Runs [handler] instead of the default back action while this fragment's view exists.
     */
    fun setOnBackPressedHandler(handler: () -> Unit) {
        // viewLifecycleOwner is only available once the view exists, so this must be called after
        // onCreateView. The callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handler()
        })
    }

    fun setBackPressHandler(handler: () -> Unit) = setOnBackPressedHandler(handler)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // The composition is disposed with the view tree's lifecycle, so it survives detach
            // and reattach but not the destruction of the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { ScreenContent() }
        }
}
