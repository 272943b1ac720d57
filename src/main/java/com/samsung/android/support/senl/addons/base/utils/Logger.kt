/*
 * Wraps LoggerBase so add-on tags share a common prefix, and forwards every level call unchanged.
 * createTag and createBrushTag differ only in the middle segment: createTag("FileUtils") gives
 * "Addons$Base$FileUtils", and createBrushTag("FeatureInfo") gives "Addons$Brush$FeatureInfo".
 */
package com.samsung.android.support.senl.addons.base.utils

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase
import kotlin.jvm.JvmStatic

object Logger {
    val BASE_TAG: String = "Addons$"
    private const val BRUSH_TAG = "Brush$"
    private const val DRAWING_TAG = "Base$"

    @JvmStatic
    fun createBrushTag(tag: String?): String = "$BASE_TAG$BRUSH_TAG$tag"

    @JvmStatic
    fun createTag(tag: String?): String = "$BASE_TAG$DRAWING_TAG$tag"

    @JvmStatic
    fun e(tag: String?, msg: String?) = LoggerBase.e(tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?, t: Throwable) = LoggerBase.e(tag, msg, t)

    @JvmStatic
    fun d(tag: String?, msg: String?) = LoggerBase.d(tag, msg)

    @JvmStatic
    fun f(tag: String?, msg: String?) = LoggerBase.f(tag, msg)

    @JvmStatic
    fun getEncode(content: String?): String? = LoggerBase.getEncode(content)

    @JvmStatic
    fun i(tag: String?, msg: String?) = LoggerBase.i(tag, msg)

    @JvmStatic
    fun w(tag: String?, msg: String?) = LoggerBase.w(tag, msg)
}
