/*
 * Walks a compiled layout resource and collects binding entries for views whose android:id is a
 * compiled reference and that carry a "bind" attribute naming a raw XML resource; Bind elements in
 * that resource become ViewBind entries. include and ViewStub tags recurse into the referenced
 * layout with the same key generator, so view keys keep increasing over the whole tree in parse
 * order. Binds declared under Include elements go to a per-layout side list and are claimed by a
 * later include tag with a matching android:id, which wraps them with its inner entries in an
 * IncludeBind. A ViewStub's inner entries follow a ViewStubBind that records their count.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Xml
import com.samsung.android.support.senl.addons.base.utils.Logger
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object BindingParser {
    private val TAG = Logger.createTag("BindingParser")

    private const val NAME_SPACE_ANDROID = "http://schemas.android.com/apk/res/android"

    private const val DELIMITER_RESOURCE_ID = "@"
    private const val TAG_INNER_LAYOUT = "include"
    private const val TAG_VIEWSTUB = "ViewStub"
    private const val ATTR_LAYOUT_NAME = "layout"
    private const val TAG_VIEW = "View"
    private const val TAG_BIND = "Bind"
    private const val ATTR_ID_NAME = "id"
    private const val BIND_TAG = "bind"
    private const val ATTR_PROPERTY = "property"
    private const val ATTR_BINDID = "bindId"
    private const val TAG_INCLUDE = "Include"
    private const val TAG_VIEWMODEL = "ViewModel"

    fun parseBinding(context: Context, layoutId: Int): MutableList<IViewBind> {
        return parseBinding(context, layoutId, 0, null)
    }

    /**
     * linkedResId is the android:id of the include tag that led here, or 0 for the top-level
     * layout and for ViewStub contents; it is handed to every view parsed in this layout.
     */
    private fun parseBinding(context: Context, layoutResId: Int, linkedResId: Int, viewKeyGenerator: ViewKeyGenerator?): MutableList<IViewBind> {
        // One generator is shared by every recursive call, so keys stay unique across nested
        // layouts.
        val strGenerator = viewKeyGenerator ?: ViewKeyGenerator()
        val result: MutableList<IViewBind> = ArrayList()
        // Include-targeted binds live only for this layout: entries no include tag in this same
        // layout claims are dropped when the call returns.
        val includeList: MutableList<IViewBind> = ArrayList()
        // Closed in the finally block, so an exception part-way still releases the parser.
        val parser = context.resources.getLayout(layoutResId)

        try {
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when(parser.name) {
                            TAG_INNER_LAYOUT -> {
                                parseInclude(context, parser, result, includeList, strGenerator)
                            }
                            TAG_VIEWSTUB -> {
                                parseViewStub(context, parser, result, strGenerator)
                            }
                            else -> {
                                parseView(context, parser, result, includeList, linkedResId, strGenerator)
                            }
                        }
                    }
                    else -> {}
                }
                eventType = parser.next()
            }
        } catch (e: XmlPullParserException) {
            Logger.e(TAG, "error : ${e.message}")
        } catch(e: IOException) {
            Logger.e(TAG, "error : ${e.message}")
        } finally {
            parser.close()
        }
        // After a parse or IO error the entries gathered so far are still returned.
        return result
    }

    /**
     * Starts at -1 so the first generate() returns 0, then 1, 2 and so on.
     */
    class ViewKeyGenerator {
        private var mKey = -1

        fun generate(): Int {
            mKey += 1
            return mKey
        }
    }

    /**
     * Mutable state for one raw bind file: the current View or Include element's id, key and tag,
     * plus the ViewModel id in effect; an mViewId of 0 means no view is open.
     */
    class ParseData {
        var mViewId = 0
        var mType = ""
        var mViewKey = -1
        var mVmId: String = ""
        var mName: String = ""
    }

    /**
     * property and bindId are read without a namespace from the current Bind element; a missing
     * attribute yields null from getAttributeValue.
     */
    private fun makeBindCommand(data: ParseData, parser: XmlPullParser, out: MutableList<IViewBind>) {
        val property = parser.getAttributeValue(null, ATTR_PROPERTY)
        val bindingId = parser.getAttributeValue(null, ATTR_BINDID)

        out.add(ViewBind(property, data.mViewId, data.mViewKey, data.mVmId, bindingId))
    }

    private fun parseInclude(context: Context, parser: XmlResourceParser, binds: MutableList<IViewBind>,
                             includes: MutableList<IViewBind>, viewKeyGenerator: ViewKeyGenerator) {
        // compiled layout attributes hold resource ids as "@<number>"
        val layout = parser.getAttributeValue(null, ATTR_LAYOUT_NAME).substring(1).toInt()
        // android:id is optional here; when absent the id is 0, and an IncludeBind is then never
        // built.
        val id = parser.getAttributeValue(NAME_SPACE_ANDROID, ATTR_ID_NAME)?.substring(1)?.toInt() ?: 0

        val foundIncludeList = mutableListOf<IViewBind>()
        // Every matching entry is taken.
        for (include in includes) {
            if (include.viewId == id) {
                foundIncludeList.add(include)
            }
        }

        // Claimed entries are removed so a second include with the same id cannot reuse them.
        val size = foundIncludeList.size
        if (size > 0) {
            Logger.d(TAG, "found bind infor for include : $size")
            includes.removeAll(foundIncludeList)
        }
        // The include's id becomes linkedResId for the inner layout.
        val innerList = parseBinding(context, layout, id, viewKeyGenerator)
        if (innerList.isNotEmpty()) {
            // With no claimed entries or no id, the inner entries are added flat to this layout's
            // list instead of being wrapped.
            if (size > 0 && id != 0) {
                val include = IncludeBind(id, innerList, foundIncludeList)
                binds.add(include)
            } else {
                Logger.w(TAG, "could not generated include bind$id")
                binds.addAll(innerList)
            }
        }
    }

    private fun parseView(context: Context, parser: XmlResourceParser, binds: MutableList<IViewBind>,
                          includes: MutableList<IViewBind>, linkedResId: Int, viewKeyGenerator: ViewKeyGenerator) {
        val id = parser.getAttributeValue(NAME_SPACE_ANDROID, ATTR_ID_NAME)
        // Views without an android:id, or whose value lacks "@", take part in no binding.
        if (id == null || !id.contains(DELIMITER_RESOURCE_ID)) {
            return
        }
        val name = parser.name
        val attrCount = parser.attributeCount
        // The leading "@" is stripped, so "@123" gives 123.
        val viewId = id.substring(1).toInt()
        Logger.d(TAG, "parse view : $name : attr = $attrCount")
        // Only the first attribute named "bind" is used; the loop stops after it.
        for (index in 0 until attrCount) {
            val tag = parser.getAttributeName(index)
            if (BIND_TAG == tag) {
                val file = parser.getAttributeValue(index)
                parseViewAttribute(context, file, binds, includes, viewId, linkedResId, viewKeyGenerator)
                break
            }
        }
    }

    private fun parseViewAttribute(context: Context, target: String, outV: MutableList<IViewBind>,
                                   outInclude: MutableList<IViewBind>, rootResId: Int, linkedResId: Int,
                                   viewKeyGenerator: ViewKeyGenerator) {
        try {
            val packageName = context.packageName
            val resources = context.resources
            // The bind attribute value is treated as the name of a raw resource in the app's own
            // package.
            val resourceId = resources.getIdentifier(target, "raw", packageName)
            // use closes the reader chain and the raw stream even when parsing throws.
            resources.openRawResource(resourceId).use { ins ->
                InputStreamReader(ins).use { input ->
                    BufferedReader(input).use { buf ->
                        parseViewAttributeFromBuffer(context, outV, outInclude, rootResId, linkedResId, viewKeyGenerator, buf)
                    }
                }
            }
        } catch (e: XmlPullParserException) {
            Logger.e(TAG, "error : ${e.message}")
        } catch(e: IOException) {
            Logger.e(TAG, "error : ${e.message}")
        }
    }

    private fun parseViewAttributeFromBuffer(context: Context, outV: MutableList<IViewBind>,
                                             outInclude: MutableList<IViewBind>, rootResId: Int, linkedResId: Int,
                                             viewKeyGenerator: ViewKeyGenerator, bufferedReader: BufferedReader) {
        // Trace text is gathered across the whole file and logged once at the end as a single
        // debug line.
        val stringBuilder = StringBuilder()
        val parser = Xml.newPullParser()
        parser.setInput(bufferedReader)
        var eventType = parser.eventType
        // One ParseData per file, so a ViewModel id set on its start tag applies to every Bind
        // element until its end tag.
        val data = ParseData()
        while(eventType != XmlPullParser.END_DOCUMENT){
            when(eventType){
                XmlPullParser.START_TAG -> {
                    parseViewAttributeTag(context, outV, outInclude, rootResId, linkedResId, viewKeyGenerator, stringBuilder, parser, data)
                }
                XmlPullParser.END_TAG -> {
                    releaseParseViewAttribute(parser, data)
                }
                else -> {}
            }
            eventType = parser.next()
        }
        Logger.d(TAG, stringBuilder.toString())
    }

    private fun parseViewAttributeTag(context: Context, outV: MutableList<IViewBind>, outInclude: MutableList<IViewBind>,
                                      rootResId: Int, linkedResId: Int, viewKeyGenerator: ViewKeyGenerator,
                                      stringBuilder: StringBuilder, parser: XmlPullParser, data: ParseData) {
        data.mName = parser.name
        when(data.mName) {
            TAG_VIEW, TAG_INCLUDE -> {
                val id = parser.getAttributeValue(null, ATTR_ID_NAME)
                // In the raw file the id attribute is a resource name, resolved as an "id"
                // resource; an unknown name resolves to 0, which makes following Bind elements be
                // skipped.
                data.mViewId = context
                    .resources
                    .getIdentifier(id, "id", context.packageName)
                // When the bind file names the very view that owns the bind attribute and that
                // view came through an include, the include's id is used instead.
                if (data.mViewId == rootResId && linkedResId != 0) {
                    stringBuilder.append("root view id is changed to parent : ")
                        .append(data.mViewId).append('/').append(rootResId).append('/').append(linkedResId)
                        .append('|')
                    data.mViewId = linkedResId
                }
                // Every View or Include start tag takes a new key, even when its id resolved to 0.
                data.mViewKey = viewKeyGenerator.generate()
                data.mType = data.mName
                stringBuilder.append("view : ")
                    .append(data.mViewId)
                    .append('/')
                    .append(data.mViewKey)
                    .append('/')
                    .append(data.mType)
                    .append('|')
            }
            TAG_BIND -> {
                // A Bind element counts only under an open element with a resolved id: View binds
                // go straight to the output, Include binds to the list later matched by
                // parseInclude.
                if (data.mViewId != 0) {
                    when (data.mType) {
                        TAG_VIEW -> {
                            makeBindCommand(data, parser, outV)
                        }
                        TAG_INCLUDE -> {
                            makeBindCommand(data, parser, outInclude)
                        }
                        else -> {}
                    }
                }
            }
            TAG_VIEWMODEL -> {
                data.mVmId = parser.getAttributeValue(null, ATTR_ID_NAME)
            }
            else -> {}
        }
    }

    private fun parseViewStub(context: Context, parser: XmlResourceParser, binds: MutableList<IViewBind>, viewKeyGenerator: ViewKeyGenerator) {
        // Unlike include, the ViewStub layout attribute is read in the android namespace.
        val layout = parser.getAttributeValue(NAME_SPACE_ANDROID, ATTR_LAYOUT_NAME).substring(1).toInt()
        // Inner views get linkedResId 0, so no id remapping happens inside a stub layout.
        val innerList = parseBinding(context, layout, 0, viewKeyGenerator)
        if (innerList.isNotEmpty()) {
            val id = parser.getAttributeValue(NAME_SPACE_ANDROID, ATTR_ID_NAME)?.substring(1)?.toInt()
            if (id != null) {
                // The ViewStubBind is added just before the inner entries and stores their count.
                val ibinding = ViewStubBind(id, innerList.size)
                binds.add(ibinding)
            } else {
                Logger.w(TAG, "could not generated viewstub bind")
            }
            binds.addAll(innerList)
        }
    }

    private fun releaseParseViewAttribute(parser: XmlPullParser, data: ParseData) {
        data.mName = parser.name
        // A View end tag clears mViewId so Bind elements after it are ignored until the next View
        // or Include; a ViewModel end tag clears the view-model id.
        if (TAG_VIEW == data.mName) {
            data.mViewId = 0
        } else if (TAG_VIEWMODEL == data.mName) {
            data.mVmId = ""
        }
    }
}
