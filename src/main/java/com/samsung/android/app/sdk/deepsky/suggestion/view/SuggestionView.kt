package com.samsung.android.app.sdk.deepsky.suggestion.view

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.SurfaceControlViewHost.SurfacePackage
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.annotation.RequiresApi
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData
import com.samsung.android.app.sdk.deepsky.contract.suggestion.view.SurfaceViewInfo

/**
 * 수신한 SurfacePackage 를 그리는 뷰.
 * SuggestionViewConfig 정보와 SurfaceViewInfo 객체 정보를 조합해서 활용함.
 */
@RequiresApi(Build.VERSION_CODES.R)
class SuggestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    // onVisibilityChanged 에서 isZOrderOnTop 프로퍼티를 조작하기 때문에
    // 외부에서는 해당 값을 조작하지 않도록 해야함
    private val surfaceView: SurfaceView = SurfaceView(context, attrs, defStyleAttr, defStyleRes)

    // SurfaceViewInfo 별 updater 객체
    private val updaterHash: MutableMap<SurfaceViewInfo, SurfacePackageUpdater> = mutableMapOf()
    private var latestSurfacePkg: SurfacePackage? = null

    private var latestMeasuredHeight: Int? = null
    private var latestLayoutHeight: Int? = null
    private var latestConfig: SuggestionViewConfig? = null

    // Column 클릭 이벤트를 전달하기 위한 리스너
    private var clickConsumer: OnSuggestionClickListener? = null

    // dismiss 이벤트를 전달하기 위한 리스너
    private var dismissedConsumer: OnDismissedListener? = null

    // SurfacePackage 만료 이벤트를 전달하기 위한 리스너
    private var expiredConsumer: OnExpiredListener? = null

    // 터치 이벤트를 전달하기 위한 리스너
    private var motionEventConsumer: OnMotionEventListener? = null

    // 리스트 아이템 터치 이벤트를 전달하기 위한 리스너
    interface OnSuggestionClickListener {
        fun onClick(data: SuggestionData, viewId: Int)
    }

    interface OnDismissedListener {
        fun onDismissed()
    }

    interface OnExpiredListener {
        fun onExpired(cause: String)
    }

    interface OnMotionEventListener {
        fun onMotionEvent(actionId: Int)
    }

    // 뷰 layout 변경을 전달하기 위한 리스너 (Width, Height)
    private var onLayoutConsumer: ((Int, Int) -> Unit)? = null

    /**
     * SurfaceView 클래스의 생성자와 인자가 동일함.
     * 인자 설명은 부모 클래스 생성자를 참조할 것
     */
    init {
        // 기본 visible false / Z-order onTop true 로 고정
        // 단, Z-order onTop 의 경우 onVisibilityChanged 에서 변경 처리함
        surfaceView.visibility = View.INVISIBLE
        surfaceView.setZOrderOnTop(true)
        surfaceView.holder.setFormat(PixelFormat.TRANSPARENT)
        // With a transparent format, only what the package draws is visible, and the surface
        // buffer follows the layout size set through setSurfaceViewLayoutParam.
        surfaceView.holder.setSizeFromLayout()

        // 접근성 서비스 대상에서 제외함.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    private fun putUpdater(
        sfvInfo: SurfaceViewInfo,
        updater: SurfacePackageUpdater,
        sfcPkg: SurfacePackage
    ) {
        Log.d(TAG, "putUpdater, ${sfvInfo.hashCode()}")
        updaterHash[sfvInfo] = updater
        // Kept so that releaseUpdaters can release the package attached to the SurfaceView.
        latestSurfacePkg = sfcPkg
    }

    // SurfacePackage 를 요청하고 updater 의 각 콜백을 등록한다.
    @Suppress("LongLine", "MaxLineLength")
    private fun requestSurfacePackage(
        sfvInfo: SurfaceViewInfo,
        updater: SurfacePackageUpdater
    ) {
        Log.d(TAG, "requestSurfacePackage, info: ${sfvInfo.hashCode()}")
        runCatching {
            updater.getSurfacePackage(sfvInfo) { sfcPkg: SurfacePackage, receivedWidth: Int, receivedHeight: Int ->
                Log.d(TAG, "received, SurfacePackage, $receivedWidth, $receivedHeight")
                setSurfaceViewLayoutParam(receivedWidth, receivedHeight)
                // Runs before the new package is attached and stored, so it releases only the
                // previous updater and package. Moving it after putUpdater would release the
                // updater and package that just arrived.
                releaseUpdaters()

                surfaceView.setChildSurfacePackage(sfcPkg)
                surfaceView.visibility = View.VISIBLE
                putUpdater(sfvInfo, updater, sfcPkg)

                setOnLayoutConsumer(sfvInfo)
                // onLayout may have fired before the package arrived. The stored layout height is
                // compared with the received height, and on a mismatch the updater is asked to
                // relayout to the height the view actually got.
                latestLayoutHeight?.let { lh ->
                    if (receivedHeight != lh) {
                        Log.i(TAG, "received, different layoutHeight: ${latestLayoutHeight.toString()}")

                        // SurfacePackage 를 수신한 시점에서 onLayout 콜백이 먼저 발생한 경우
                        // 생성하고 있는 overlay 로 다시 relayout 요청을 해야한다.
                        sfvInfo.setHeight(latestLayoutHeight)
                        updater.relayout(sfvInfo)
                    }
                }
            }

            updater.setOnClickListener { data: SuggestionData, viewId: Int ->
                Log.i(TAG, "clicked, data: ${data.id}, viewId: $viewId")
                clickConsumer?.let {
                    it.onClick(data, viewId)
                }
            }
            updater.setOnMotionEventListener { actionId: Int ->
                Log.d(TAG, "motionEvent, actionId: $actionId")
                motionEventConsumer?.onMotionEvent(actionId)
            }

            updater.setOnDisconnectedListener { cause: String ->
                Log.i(TAG, "disconnected, cause: $cause")
                releaseUpdaters()
                expiredConsumer?.onExpired(cause)

                // Clearing latestConfig here stops a later reattach from requesting the expired
                // package again.
                surfaceView.visibility = View.INVISIBLE
                latestConfig = null
            }

            updater.setOnDismissedListener {
                Log.i(TAG, "dismissed")
                dismissedConsumer?.onDismissed()

                // Unlike a disconnect, the updater is not released, so it can still match this
                // config in containsConfig.
                surfaceView.visibility = View.INVISIBLE
                latestConfig = null
            }

            updater.setOnLayoutChangedListener { _: Int, newHeight: Int ->
                Log.i(TAG, "layoutChanged, height: $newHeight")
                setSurfaceViewLayoutParam(null, newHeight)
            }
        }.onFailure {
            // Any exception while requesting or registering callbacks hides the surface and drops
            // the config, so no replay happens on attach.
            Log.e(TAG, "requestSurfacePackage, ${it.localizedMessage}")
            surfaceView.visibility = View.INVISIBLE
            latestConfig = null
        }
    }

    /**
     * 아이템 정보와 뷰 설정 객체를 이용해 SuggestionView 크기와
     * SurfacePackage 요청을 생성하며, 응답 콜백은 requestSurfacePackage 함수에서 처리됨.
     *
     * @param config 표출 컬럼 정보 설정 객체
     */
    @MainThread
    fun setViewConfig(config: SuggestionViewConfig) {
        Log.d(TAG, "setViewConfig, itemId: ${config.item.id}")
        // Only the first updater is checked. Every package callback clears the map before putting
        // its own updater, so the map holds at most one entry.
        if (containsConfig(config)) return

        // The SurfaceView is added only once; later configs reuse it.
        if (childCount == 0) {
            addView(
                surfaceView,
                LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.gravity = Gravity.CENTER_HORIZONTAL
                }
            )
        }

        // Read by onMeasure for non-exact heights; releaseViewConfig resets it to null.
        latestMeasuredHeight = measureHeight(config)

        // 설정에 따른 적합한 updater 생성.
        val updater = createSurfacePackageUpdater(config)

        // Deferred until after the next layout pass so the SurfaceView has been added and sized.
        // If the host token is still null, nothing is requested and latestConfig stays unset, so
        // onAttachedToWindow will not replay this config.
        post {
            // A height of 0 (not yet laid out) or below the minimum uses the minimum. With a
            // minimum of 200, 0 → 200, 120 → 200 and 300 → 300.
            val drawingHeight = resolveDrawingHeight(surfaceView.height, config.listMinHeight)
            Log.d(TAG, "setViewConfig ${surfaceView.width}, ${surfaceView.height}, height: $drawingHeight")

            // hostToken 이 null 이면 SurfacePackage 요청을 하지 않음.
            val hostToken = surfaceView.hostToken
            if (hostToken == null) {
                Log.w(TAG, "setViewConfig, hostToken is null.")
                return@post
            }

            val surfaceViewInfo =
                SurfaceViewInfo(
                    0, Integer.toHexString(surfaceView.hashCode()),
                    hostToken, surfaceView.display.displayId,
                    surfaceView.width, drawingHeight,
                    config.listMinHeight
                )

            requestSurfacePackage(surfaceViewInfo, updater)
            // Stored only once a request was made; onAttachedToWindow replays it after a detach
            // has released the updaters.
            latestConfig = config
        }
    }

    private fun containsConfig(viewConfig: SuggestionViewConfig): Boolean {
        val updater = updaterHash.values.firstOrNull()
        updater?.let {
            if (it.isAlreadyConnected(viewConfig)) {
                Log.i(TAG, "containsConfig, already connected.")
                return true
            }
        }
        return false
    }

    private fun createSurfacePackageUpdater(viewConfig: SuggestionViewConfig): SurfacePackageUpdater {
        if (viewConfig.enableLocalOnly) {
            return SurfacePackageUpdaterLocalImpl(context, viewConfig)
        }

        val bundle = viewConfig.item.extras

        // enableLocalOnly always wins. Otherwise the remote updater is used only when the item
        // extras carry the V3 key; missing extras fall back to local.
        return if (bundle != null && bundle.containsKey(KEY_SERVICE_VERSION_V3)) {
            SurfacePackageUpdaterRemoteImpl(context, viewConfig)
        } else {
            SurfacePackageUpdaterLocalImpl(context, viewConfig)
        }
    }

    private fun measureHeight(viewConfig: SuggestionViewConfig): Int {
        Log.d(TAG, "measureHeight, minHeight: ${viewConfig.listMinHeight}")
        return viewConfig.listMinHeight
    }

    // 업데이터를 해제하고 해시 테이블 clear 하는 함수
    private fun releaseUpdaters() {
        updaterHash.forEach { (key, value) ->
            Log.d(TAG, "releaseUpdaters, ${key.hashCode()}")
            value.onSurfacePackageReleased(key)
        }
        updaterHash.clear()

        latestSurfacePkg?.release()
    }

    private fun resolveDrawingHeight(measuredHeight: Int, minHeight: Int): Int {
        return if (measuredHeight == 0) {
            minHeight
        } else {
            if (measuredHeight < minHeight) {
                minHeight
            } else {
                measuredHeight
            }
        }
    }

    private fun setOnLayoutConsumer(sfvInfo: SurfaceViewInfo) {
        onLayoutConsumer = { viewWidth, viewHeight ->
            Log.d(TAG, "onLayout, view, $viewWidth, $viewHeight")

            val drawingHeight =
                resolveDrawingHeight(surfaceView.height, sfvInfo.minHeight ?: surfaceView.height)
            setSurfaceViewLayoutParam(measuredWidth, drawingHeight)

            // 측정된 Width 및 Height 로 각 updater 에 relayout 요청을 한다.
            updaterHash.forEach { (key, updater) ->
                Log.i(TAG, "onLayout, request wh: $measuredWidth, $drawingHeight")
                key.setWidth(measuredWidth)
                key.setHeight(drawingHeight)
                updater.relayout(key)
            }
        }
    }

    private fun setSurfaceViewLayoutParam(width: Int?, height: Int) {
        Log.d(TAG, "setSurfaceViewLayoutParam, width: $width, height: $height")
        val params = LayoutParams(
            width ?: surfaceView.layoutParams.width,
            height
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        surfaceView.layoutParams = params
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The map was cleared on detach, so containsConfig does not match and a new package is
        // requested.
        latestConfig?.let {
            Log.d(TAG, "onAttachedToWindow, setViewConfig")
            setViewConfig(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d(TAG, "onDetachedFromWindow")

        // Updaters are released but latestConfig is kept, so reattaching requests a fresh package
        // for the same config.
        releaseUpdaters()
    }

    /**
     * View 자신의 레이아웃 갱신 통지를 위해 View 라이프 사이클 함수를 오버라이드
     *
     * @param changed 변경 여부
     * @param left 좌측 오프셋
     * @param top 상단 오프셋
     * @param right 우측 오프셋
     * @param bottom 하단 오프셋
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val height = bottom - top
        Log.d(TAG, "onLayout, changed: $changed, height: $height")

        if (changed) {
            // Recorded even before a package arrives, because the package callback compares it
            // with the received height.
            latestLayoutHeight = height
            onLayoutConsumer?.let {
                // 등록된 lambda function 으로 레이아웃 변경을 전달
                it.invoke(right - left, height)
            }
        }
    }

    /**
     * EXACTLY 가 아닌 경우 높이를 최근 측정 높이(또는 최소 높이) 이하로 제한하여
     * EXACTLY 스펙으로 super 를 호출한다.
     *
     * @param widthMeasureSpec 부모가 제시하는 Width 스펙
     * @param heightMeasureSpec 부모가 제시하는 Height 스펙
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        var measuredHeight = MeasureSpec.getSize(heightMeasureSpec)

        Log.d(TAG, "onMeasure, width: $measuredWidth, height: $measuredHeight")

        // An exact parent height is used as given. Otherwise the height is capped at the estimate:
        // AT_MOST 800 with an estimate of 200 gives exactly 200, and AT_MOST 150 gives 150. When
        // no height or config is known, the estimate is 0 and the view measures 0 high.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // 측정 값이 null 일 수 있기 때문에 최소 높이 값으로 대입
        val estimatedHeight = latestMeasuredHeight ?: latestConfig?.listMinHeight ?: 0
        // 인식된 크기보다 클 경우 크기가 커질 수 있으므로 조정
        if (measuredHeight >= estimatedHeight) {
            measuredHeight = estimatedHeight
        }

        Log.d(
            TAG,
            "onMeasure, measuredHeight: $estimatedHeight, retHeight: $measuredHeight"
        )

        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * 자신의 visibility 에 따라 isZOrderOnTop 값을 업데이트 하도록 한다.
     *
     * @param changedView visibility 값이 변경된 객체
     * @param visibility 변경된 visibility 값 (View.VISIBLE / View.INVISIBLE / View.GONE 중 하나)
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView == this) {
            Log.i(TAG, "onVisibilityChanged, $changedView, $visibility")
            // The surface is placed above the window only while this view itself is visible;
            // visibility changes of ancestors are ignored.
            val onTop = visibility == View.VISIBLE
            surfaceView.setZOrderOnTop(onTop)
        }
    }

    /**
     * 현재 결정된 SuggestionView 설정을 해제하고 리소스를 릴리즈하는 경로
     */
    @MainThread
    fun releaseViewConfig() {
        releaseUpdaters()

        latestConfig = null
        latestMeasuredHeight = null
    }

    /**
     * 외부에서 리스트 아이템 터치 처리를 위한 리스너를 등록하는 함수
     * @param listener SuggestionView OnClick 처리 리스너
     */
    fun setOnClickListener(listener: OnSuggestionClickListener?) {
        clickConsumer = listener
    }

    /**
     * 외부에서 dismiss 처리를 위한 리스너를 등록하는 함수
     * @param listener Suggestion dismiss 처리 리스너
     */
    fun setOnDismissedListener(listener: OnDismissedListener) {
        dismissedConsumer = listener
    }

    /**
     * 만료 리스너 등록 함수
     */
    fun setOnExpiredListener(listener: OnExpiredListener?) {
        expiredConsumer = listener
    }

    fun setOnMotionEventListener(listener: OnMotionEventListener) {
        motionEventConsumer = listener
    }

    companion object {
        private const val TAG = "SSS:SuggestionView"
        private const val KEY_SERVICE_VERSION_V3 = "suggestion_view_service_version_v3"
    }
}
