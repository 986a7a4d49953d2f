/*
 * Creates reflect Types through an anonymous Gson TypeToken subclass, keeping generics.
 */
package app.pingid.request

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

inline fun <reified T> typeOf(): Type = object : TypeToken<T>() {}.type
