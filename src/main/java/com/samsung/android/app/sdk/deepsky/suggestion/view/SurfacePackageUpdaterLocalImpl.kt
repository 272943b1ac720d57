/*
 * Renders a filtered list of suggestions inside a SurfaceControlViewHost in this process and hands
 * the caller its SurfacePackage together with the list's measured size. getSurfacePackage builds a
 * swipe-dismissable container, createView fills it with a ListView and an adapter that binds each
 * row through assignText, and measureView reports the size after the first layout pass. The
 * listener setters only store callbacks in fields, and views read those fields when an event
 * happens, so setting them before or after getSurfacePackage both take effect. hostContainer keeps
 * the last host and package for relayout and onSurfacePackageReleased.
 */
package com.samsung.android.app.sdk.deepsky.suggestion.view

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceControlViewHost
import android.view.SurfaceControlViewHost.SurfacePackage
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.samsung.android.app.sdk.deepsky.R
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem
import com.samsung.android.app.sdk.deepsky.contract.suggestion.view.SuggestionViewSpec
import com.samsung.android.app.sdk.deepsky.contract.suggestion.view.SurfaceViewInfo
import com.samsung.android.app.sdk.deepsky.contract.suggestion.view.widget.SwipeDismissFrameLayout

import kotlin.math.min

/**
 * SurfaceControlViewHost and SurfacePackage need API 30, so the whole class is gated on Android R.
 */
@RequiresApi(Build.VERSION_CODES.R)
internal class SurfacePackageUpdaterLocalImpl(
    val context: Context, private val viewConfig: SuggestionViewConfig
) : SurfacePackageUpdater {

    private val item = viewConfig.item
    private val viewSpec = viewConfig.viewSpec
    private val maxSuggestionCount = viewConfig.maxSuggestionCount
    private val includedIdList = viewConfig.includedDataId
    private val excludedIdList = viewConfig.excludedDataId

    /**
     * Rows read this when a click happens, not when they are bound. onSurfacePackageReleased
     * clears only this consumer and leaves the others in place.
     */
    private var clickConsumer: ((SuggestionData, viewId: Int) -> Unit)? = null
    private var dismissedConsumer: (() -> Unit)? = null
    private var motionEventConsumer: ((Int) -> Unit)? = null
    private var disconnectedConsumer: ((String) -> Unit)? = null
    /**
     * Null until getSurfacePackage has created a host; while null, relayout and
     * onSurfacePackageReleased do nothing.
     */
    private var hostContainer: HostContainer? = null

    companion object {
        private const val TAG = "SSS:SurfacePackageUpdaterLocalImpl"
    }

    /**
     * Returns the label of an installed package, or null on any failure, including an unknown
     * package or a label that is a CharSequence but not a String, which fails the cast.
     */
    internal class PackageAppName(private val context: Context) {
        fun getAppNameOrNull(packageName: String): String? {
            val packageManager = context.applicationContext.packageManager
            return runCatching {
                val applicationInfo =
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                packageManager.getApplicationLabel(applicationInfo) as String
            }.getOrNull()
        }
    }

    data class HostContainer(
        val host: SurfaceControlViewHost, val pkg: SurfacePackage
    )

    private fun assignText(listItemView: View, data: SuggestionData, viewSpec: SuggestionViewSpec) {
        viewSpec.titleId?.let {
            listItemView.findViewById<TextView>(it)?.text = data.title
        }
        viewSpec.descriptionId?.let {
            listItemView.findViewById<TextView>(it)?.text = data.description
        }
        viewSpec.iconId?.let { id ->
            val iconUri = data.icon
            // A null icon, or one whose string form is empty, gets the bundled default icon;
            // setImageURI errors on other URIs are swallowed.
            if (iconUri == null || iconUri.toString().isEmpty()) {
                listItemView.findViewById<ImageView>(id)?.setImageResource(R.drawable.sss_ic_suggestion)
            } else {
                runCatching {
                    listItemView.findViewById<ImageView>(id)?.setImageURI(iconUri)
                }
            }
        }
        viewSpec.suggestionFromId?.let {
            // The explicit suggestionFrom text wins. Otherwise the extras "source" package is
            // resolved to an app name and formatted with sss_suggestion_from. If both fail, the
            // text is empty, so a recycled row does not keep the previous row's text.
            val text = if (data.suggestionFrom.isNotEmpty()) data.suggestionFrom else {
                data.extras?.getString("source")?.let { source ->
                    val appName = PackageAppName(context).getAppNameOrNull(source)
                    if (appName != null) context.getString(R.string.sss_suggestion_from, appName)
                    else null
                } ?: ""
            }
            listItemView.findViewById<TextView>(it)?.text = text
        }

        /**
         * Click listeners are set again on every bind because rows are reused, and the callback
         * gets the id of the tapped child view.
         */
        viewSpec.clickableIdList?.forEach {
            listItemView.findViewById<View>(it)?.setOnClickListener { clickedView ->
                clickConsumer?.invoke(data, clickedView.id)
            }
        }
    }

    private fun createView(
        container: ViewGroup,
        item: SuggestionItem,
        viewSpec: SuggestionViewSpec,
        maxSuggestionCount: Int,
        includedIdList: List<Int>,
        excludedIdList: List<Int>
    ): ListView {
        Log.d(TAG, "createView, item: ${item.id}")
        // A custom listView spec must build a ListView, otherwise requireNotNull throws
        // IllegalArgumentException. The default ListView gets a transparent selector.
        val view = viewSpec.listView?.let {
            requireNotNull(it.apply(context, container) as? ListView) { "viewSpec.listView is not ListView" }
        } ?: ListView(context).apply {
            setSelector(R.color.transparent)
        }
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        container.addView(view, layoutParams)

        // The included/excluded lists hold hash codes of the suggestion data ids
        val suggestionDataList = item.items.filter { it.id.hashCode() !in excludedIdList }
            .filter { includedIdList.isEmpty() || it.id.hashCode() in includedIdList }

        // The spec must provide a row layout, or this throws. Filtering has already run and
        // exclusion is checked first, so an id hash that is in both lists is dropped.
        val listItemView = requireNotNull(viewSpec.listItemView)
        view.adapter = object : BaseAdapter() {

            // Caps the filtered list, for example 7 items with 1 excluded and a cap of 3 give 3
            // rows. An empty list gives 0 rows.
            override fun getCount(): Int = suggestionDataList.size.coerceAtMost(maxSuggestionCount)
            override fun getItem(position: Int): Any = suggestionDataList[position]
            override fun getItemId(position: Int): Long = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                // Rows are inflated without a parent and reused through convertView, so assignText
                // must overwrite every field it touches.
                val retView = convertView ?: listItemView.apply(context, null)
                val data = suggestionDataList[position]
                assignText(retView, data, viewSpec)
                return retView
            }
        }
        return view
    }

    /**
     * The listener removes itself, so it runs once, on the next layout pass. If
     * maxListItemVisibleCount is set, height becomes the first row's height times that count, but
     * only when this is smaller. For example, a 600px list with 120px rows and a count of 3 gives
     * 360, while a count of 6 gives 720, which is not smaller, so 600 stays. With no first child
     * the full height is kept.
     */
    private fun measureView(
        v: ListView, maxListItemVisibleCount: Number?, consumer: (width: Int, height: Int) -> Unit
    ) = v.run {
        viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                runCatching {
                    val width = v.width
                    var height = v.height
                    Log.d(TAG, "listMeasured: $width, $height")
                    maxListItemVisibleCount?.let {
                        val itemHeight = v.getChildAt(0)?.height ?: return@let
                        Log.d(TAG, "itemHeightMeasured: $itemHeight")
                        height = (itemHeight * it.toInt()).takeIf { it < height }
                            ?: height
                    }
                    // Errors thrown by the consumer are also caught and only logged.
                    consumer(width, height)
                }.onFailure {
                    Log.e(TAG, "runnable", it)
                }
            }
        })
    }

    private fun View.waitForLayout(runnable: () -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                runCatching {
                    runnable()
                }.onFailure {
                    Log.e(TAG, "runnable", it)
                }
            }

        })
    }

    override fun getSurfacePackage(
        info: SurfaceViewInfo, consumer: (SurfacePackage, width: Int, height: Int) -> Unit
    ) {
        Log.d(TAG, "getSurfacePackage, info: $info, item: ${item.id}")
        // An invalid item throws IllegalStateException, and each missing SurfaceViewInfo field
        // throws IllegalArgumentException.
        check(item.valid) { "getSurfacePackage, item is not valid" }

        val hostToken = requireNotNull(info.hostToken)
        val displayId = requireNotNull(info.displayId)
        val width = requireNotNull(info.width)
        val height = requireNotNull(info.height)

        val dm = context.getSystemService(DisplayManager::class.java)
        val display = dm.getDisplay(displayId)

        // The cap is computed from the unfiltered item count, for example 10 items with a max of 5
        // give 5, and it is passed to createView as the row limit.
        val suggestionSize = min(item.items.size, maxSuggestionCount)
        val container = SwipeDismissFrameLayout(context).apply {
            setSwipeable(viewSpec.enableSwipeDismiss ?: false)
            addCallback(object : SwipeDismissFrameLayout.Callback() {
                override fun onDismissed(layout: SwipeDismissFrameLayout?) {
                    // Hides the container so a swiped-away list does not show again, then notifies
                    // the dismissed consumer.
                    this@apply.visibility = View.INVISIBLE
                    dismissedConsumer?.invoke()
                }
            })
            // Only down, outside, cancel and up reach the motion consumer; move events are
            // ignored.
            setDispatchTouchEventListener {
                when (it) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        motionEventConsumer?.invoke(it)
                    }
                }
            }
        }
        val v =
            createView(container, item, viewSpec, suggestionSize, includedIdList, excludedIdList)
        val host =
            SurfaceControlViewHost(context, display, hostToken).apply {
                // The surface is set to the requested size. checkNotNull throws
                // IllegalStateException if no package is available afterwards.
                setView(container, width, height)
                val pkg = checkNotNull(surfacePackage)
                hostContainer = HostContainer(this, pkg)

                // The consumer is called later, after layout, not before getSurfacePackage
                // returns. The lambda's width and height are the measured values, which shadow the
                // requested ones.
                measureView(v, viewSpec.maxListItemVisibleCount) { width, height ->
                    consumer(pkg, width, height)
                }
            }
    }

    override fun onSurfacePackageReleased(info: SurfaceViewInfo) {
        Log.d(TAG, "onSurfacePackageReleased, info: $info")
        hostContainer?.run {
            // Releases both the host and the package, but hostContainer keeps pointing at them.
            host.release()
            pkg.release()
        }
        clickConsumer = null
    }

    override fun setOnMotionEventListener(consumer: ((action: Int) -> Unit)?) {
        motionEventConsumer = consumer
    }

    override fun setOnClickListener(consumer: ((SuggestionData, viewId: Int) -> Unit)?) {
        clickConsumer = consumer
    }

    override fun setOnDismissedListener(consumer: (() -> Unit)?) {
        dismissedConsumer = consumer
    }

    override fun setOnDisconnectedListener(consumer: ((message: String) -> Unit)?) {
        disconnectedConsumer = consumer
    }

    override fun setOnLayoutChangedListener(consumer: ((width: Int, height: Int) -> Unit)?) {
    }

    /**
     * Missing sizes throw IllegalArgumentException. measureView does not run again, so the
     * getSurfacePackage consumer gets no new size.
     */
    override fun relayout(info: SurfaceViewInfo) {
        Log.d(TAG, "relayout, info: $info")
        val width = requireNotNull(info.width)
        val height = requireNotNull(info.height)

        hostContainer?.host?.relayout(width, height)
    }

    /**
     * The result depends on how SuggestionViewConfig defines equals.
     */
    override fun isAlreadyConnected(config: SuggestionViewConfig): Boolean {
        return viewConfig == config
    }
}
