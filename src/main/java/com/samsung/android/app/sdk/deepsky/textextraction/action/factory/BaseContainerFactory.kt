/*
 * Adds JSON storage and helper methods for the concrete factories. getContainer only stores the
 * given object in json, and subclasses read it from there. The helpers take a nullable Context and
 * return a fallback of an empty string, Uri.EMPTY or false instead of failing when the context is
 * null or the package cannot be found.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.action.factory

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

import com.google.gson.JsonObject

abstract class BaseContainerFactory: AbstractContainerFactory() {
    /**
     * Stays null until getContainer runs.
     */
    var json: JsonObject? = null

    override fun getContainer(subObject: JsonObject) {
        json = subObject
    }

    fun getPackageLabel(context: Context?, packageName: String): String {
        val packageManager = context?.packageManager ?: return ""

        // getApplicationInfo throws NameNotFoundException for a package that is not installed, and
        // that case produces an empty label.
        val applicationInfo = try {
            packageManager.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

        return applicationInfo?.let {
            packageManager.getApplicationLabel(it).toString()
        } ?: ""
    }

    // Builds an android.resource:// URI for this resource id
    fun getResourceUri(resId: Int, context: Context?): Uri {
        val resources = context?.resources
        return resources?.let {
            Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(it.getResourcePackageName(resId))
                .appendPath(it.getResourceTypeName(resId))
                .appendPath(it.getResourceEntryName(resId))
                .build()
        } ?: Uri.EMPTY
    }

    fun isPackageInstalled(context: Context?, packageName: String): Boolean {
        return try {
            // With a null context the left side is null, and null != null gives false.
            context?.packageManager?.getPackageInfo(packageName, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
