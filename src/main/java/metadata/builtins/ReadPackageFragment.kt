/*
 * Reads a version header from the stream and then parses a package fragment only when the
 * version's h() check passes; use closes the stream in both cases.
 */
package metadata.builtins

import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.protobuf.f

fun InputStream.readPackageFragment(): Pair<kotlin.reflect.jvm.internal.impl.metadata.a_2.m?, BuiltInsBinaryVersion> =
    use {
        val version = BuiltInsBinaryVersion.readFrom(this)

        // When the check fails, the fragment is null, but the caller still receives the version
        // that was read.
        val packageFragment =
            if (version.h()) {
                val extensionRegistry = f.d()
                BuiltInsExtensions.register(extensionRegistry)

                kotlin.reflect.jvm.internal.impl.metadata.a_2.m.U(this, extensionRegistry)
            } else {
                null
            }

        packageFragment to version
    }
