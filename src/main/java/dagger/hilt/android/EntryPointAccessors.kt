package dagger.hilt.android

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import appcontext.ApplicationResolver
import dagger.hilt.EntryPoints

/** Includes methods for accessing Hilt entry points. */
public object EntryPointAccessors {
  /** Return the entry point from the component of the application that [context] belongs to. */
  @JvmStatic
  public fun <T : Any> fromApplication(context: Context, entryPoint: Class<T>): T =
    EntryPoints.get<T>(ApplicationResolver.getApplication(context.applicationContext), entryPoint)

  /** Return the entry point from the component of [activity]. */
  @JvmStatic
  public fun <T : Any> fromActivity(activity: Activity, entryPoint: Class<T>): T =
    EntryPoints.get<T>(activity, entryPoint)

  /** Return the entry point from the component of [fragment]. */
  @JvmStatic
  public fun <T : Any> fromFragment(fragment: Fragment, entryPoint: Class<T>): T =
    EntryPoints.get<T>(fragment, entryPoint)

  /** Return the entry point from the component of [view]. */
  @JvmStatic
  public fun <T : Any> fromView(view: View, entryPoint: Class<T>): T =
    EntryPoints.get<T>(view, entryPoint)

  /** Return the entry point from the component of the application that [context] belongs to. */
  public inline fun <reified T : Any> fromApplication(context: Context): T =
    fromApplication<T>(context, T::class.java)

  /** Return the entry point from the component of [activity]. */
  public inline fun <reified T : Any> fromActivity(activity: Activity): T =
    fromActivity<T>(activity, T::class.java)

  /** Return the entry point from the component of [fragment]. */
  public inline fun <reified T : Any> fromFragment(fragment: Fragment): T =
    fromFragment<T>(fragment, T::class.java)

  /** Return the entry point from the component of [view]. */
  public inline fun <reified T : Any> fromView(view: View): T =
    fromView<T>(view, T::class.java)
}
