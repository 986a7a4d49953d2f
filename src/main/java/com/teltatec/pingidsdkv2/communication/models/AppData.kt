/*
 * Captures the app's label, package name and version name from a Context once, at construction, as
 * read-only values.
 */
package com.teltatec.pingidsdkv2.communication.models

import android.content.Context
import android.content.pm.PackageManager

class AppData(context: Context) {

    val name: String
    val bundleId: String
    val version: String

    /**
     * A labelRes of 0 means there is no label resource, so nonLocalizedLabel is used instead.
     */
    init {
        // Parentheses in the application label are replaced with spaces
        name = (context.applicationInfo.labelRes
            .takeIf { it != 0 }
            ?.let { context.getString(it) }
            ?: context.applicationInfo.nonLocalizedLabel.toString())
                .replace("(", " ")
                .replace(")", " ")
        bundleId = context.applicationInfo.packageName
        // A null versionName and a NameNotFoundException both give "NA", so version is never null.
        version = try {
            context.packageManager.getPackageInfo(context.packageName, 0)?.versionName ?: "NA"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "NA"
        }
    }

}
