package com.teltatec.v2.utils.extensions

import android.os.Bundle

/** The map's entries as string extras of a Bundle. */
fun Map<String, String?>.toBundle(): Bundle = Bundle().also { bundle ->
    forEach { (key, value) -> bundle.putString(key, value) }
}
