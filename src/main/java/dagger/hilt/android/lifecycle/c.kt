/*
 * Attaches a callback to creation extras under Hilt's creation callback key. Hilt can then hand an
 * assisted factory to a lambda that builds the ViewModel. b first copies read-only extras into a
 * mutable copy.
 */
@file:JvmName("c")

package dagger.hilt.android.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

fun <VMF> MutableCreationExtras.a(
    callback: (VMF) -> ViewModel,
): CreationExtras {
    set(HiltViewModelFactory.CREATION_CALLBACK_KEY) { vmf ->
        @Suppress("UNCHECKED_CAST")
        callback.invoke(vmf as VMF)
    }
    return this
}

fun <VMF> CreationExtras.b(
    callback: (VMF) -> ViewModel,
): CreationExtras {
    return MutableCreationExtras(this).a(callback)
}
