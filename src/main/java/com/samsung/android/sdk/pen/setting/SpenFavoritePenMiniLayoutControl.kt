/*
 * Drives the header and footer of a mini favorite-pen popup, switching between view mode (1),
 * which shows the more and close buttons, and edit mode (2), which shows a cancel header button
 * and a done button. Construction loads margins and the icon tint, builds the header and footer
 * into the parent through initParent, and then applies view mode without animation; setContent
 * then places the favorite view in the content area. A mode change either sets visibilities at
 * once or runs a two-step fade: it hides one button set, and the end callback shows the other,
 * while an AutoTransition animates the rest of the parent layout. Each button press and popup-menu
 * choice reaches the single registered ButtonClickListener as an integer code, until close clears
 * the listener.
 */
package com.samsung.android.sdk.pen.setting

import android.annotation.SuppressLint
import android.content.Context
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import com.samsung.android.sdk.pen.setting.common.SpenLayoutConfigHelper
import com.samsung.android.sdk.pen.setting.common.SpenShowButtonShapeText
import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoriteMiniViewInterface
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilAnimation
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilHover
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilInOutAnimation
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilText
import com.samsung.android.spen.R

/**
 * Holds the layout state for one SpenPopupMiniLayout; the button views are lateinit and are
 * replaced whenever initParent rebuilds the header and footer.
 */
@SuppressLint("LongLogTag")
class SpenFavoritePenMiniLayoutControl @JvmOverloads constructor(
    private val mContext: Context,
    private val mParent: SpenPopupMiniLayout,
    orientation: Int = 1
) : SpenLayoutConfigHelper(mContext, orientation) {

    /**
     * Extends the shared favorite click listener with two extra codes; onButtonClick receives
     * plain Ints, so these values share a number space with the literal codes 1 to 5 used below.
     */
    interface ButtonClickListener : SpenFavoriteButtonClickListener {
        companion object {
            const val BUTTON_TYPE_MORE = 10
            const val BUTTON_TYPE_PEN_SETTING = 11
        }
    }

    /**
     * Selects the icon, tag and label that setButton applies; EDIT_DONE falls into setButton's
     * else branch and gets a null label and no icon.
     */
    enum class ButtonType {
        MORE,
        DELETE,
        CLOSE,
        EDIT_CANCEL,
        EDIT_DONE,
    }

    // 1: view mode, 2: edit mode
    private var mViewMode = 1
    /**
     * Footer overlap margins in pixels, chosen by updateFooterOverlapMargin from the mode and, in
     * edit mode, the orientation.
     */
    private var mViewModeOverlapMargin = 0
    private var mEditModeOverlapMargin = 0
    private var mEditModeOverlapMarginLand = 0
    /**
     * Tint that setButton applies to every configured button, so it must be loaded before
     * initParent creates the buttons.
     */
    private var SETTING_IC_ENABLED_COLOR = 0

    private lateinit var mHeaderButton: ImageView
    private lateinit var mMoreButton: ImageView
    private lateinit var mCloseButton: SpenMiniCloseButton
    private lateinit var mDoneButton: RelativeLayout

    private var mFavoriteViewInterface: SpenFavoriteMiniViewInterface? = null
    private lateinit var mChangeModeAnimator: SpenSettingUtilInOutAnimation
    private lateinit var mLayoutTransition: AutoTransition
    private var mExcludeTransitionView: View? = null
    private var mButtonClickListener: ButtonClickListener? = null

    /**
     * The header button is configured as EDIT_CANCEL and reports code 5.
     */
    private val mHeaderButtonClickListener = View.OnClickListener {
        notifyButtonClicked(5)
    }
    /**
     * Drives the second half of an animated mode change: when the fade-out of the outgoing buttons
     * ends, it fades in the buttons that belong to mViewMode.
     */
    private val mViewModeAniListener = object : SpenSettingUtilInOutAnimation.AnimationEndListener {
        override fun onHideAnimationEnd() {
            // The outgoing views are set GONE before the list is replaced, so they do not keep
            // their space once the incoming set fades in.
            mChangeModeAnimator.apply {
                setObjectVisibility(View.GONE)
                close()
                // Clearing the listener here keeps the next hide animation on this animator from
                // re-entering this callback unless setViewModeWithAnimation registers it again.
                setAnimationEndListener(null)
                val buttonList: Array<View?>

                if (mViewMode == 1) { // hide done button
                    // Resets the button faded out by this pass to full opacity, so it is opaque
                    // when it is next shown without animation.
                    mDoneButton.alpha = 1f
                    buttonList = arrayOf(mMoreButton, mCloseButton)
                } else { // hide more, close button
                    mCloseButton.alpha = 1f
                    // In edit mode the divider, cancel button and done button fade in together;
                    // the divider may be null, which the Array<View?> type allows.
                    buttonList = arrayOf(mParent.headerDivider, mHeaderButton, mDoneButton)
                }

                registerViewForAni(buttonList)
                setObjectVisibility(View.VISIBLE)
                showAnimation()
            }
        }

        override fun onShowAnimationEnd() {
        }
    }

    companion object {
        private const val TAG = "SpenFavoritePenMiniLayoutControl"

        private const val BUTTON_ANIMATION_DURATION = 150

        private const val LAYOUT_ANIMATION_DURATION = 400

        private const val BUTTON_TAG_MORE = "More"
        private const val BUTTON_TAG_DELETE = "Delete"
    }

    /**
     * Runs after the superclass constructor, so the orientation read in initParent is already set.
     */
    init {
        init()
    }

    /**
     * Order matters: the dimensions and the tint must exist before initParent calls setButton, and
     * the animator and the buttons must exist before setViewModeWithoutAnimation touches them.
     */
    private fun init() {
        val resources = mContext.resources
        mViewModeOverlapMargin =
            resources.getDimensionPixelOffset(R.dimen.mini_favorite_setting_view_mode_overlap_margin)
        mEditModeOverlapMargin =
            resources.getDimensionPixelOffset(R.dimen.mini_favorite_setting_edit_mode_overlap_margin)
        mEditModeOverlapMarginLand =
            resources.getDimensionPixelOffset(R.dimen.mini_favorite_setting_edit_mode_overlap_margin_land)
        SETTING_IC_ENABLED_COLOR =
            SpenSettingUtil.getColor(mContext, R.color.setting_handwriting_icon_enable_color)
        initParent()
        mChangeModeAnimator = SpenSettingUtilInOutAnimation().apply {
            // Configures the fade with a 150 ms duration; the second argument is passed through as
            // given.
            setAlphaValue(BUTTON_ANIMATION_DURATION.toLong(), 15)
        }
        setViewModeWithoutAnimation(mViewMode)
    }

    /**
     * Called again by changeOrientation, so it reinstalls the layout helper and creates new header
     * and footer views for the current orientation.
     */
    private fun initParent() {
        mParent.setLayoutInterface(SpenMiniFavoriteSettingLayoutFactory.createPopupLayoutHelper(orientation))
        addHeader()
        addFooter()
        initTransition()
    }

    private fun initTransition() {
        mLayoutTransition = AutoTransition().apply {
            duration = LAYOUT_ANIMATION_DURATION.toLong()
            // The interpolator is taken by index 11 from SpenSettingUtilAnimation.
            interpolator = SpenSettingUtilAnimation.getInterpolator(11)
        }
    }

    private fun addHeader() {
        mHeaderButton = ImageView(mContext).apply {
            setOnClickListener(mHeaderButtonClickListener)
            mParent.addDefaultHeaderView(this)
        }
        setButton(ButtonType.EDIT_CANCEL, mHeaderButton)
        // The header group starts hidden because the starting mode is view mode.
        setHeaderVisible(false)
    }

    private fun addFooter() {
        val footerGroup = SpenMiniFavoriteSettingLayoutFactory.createFooterGroup(
            mContext, orientation
        )
        mParent.addFooterView(
            footerGroup, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        mMoreButton = footerGroup.findViewById<ImageView>(R.id.mini_favorite_button_more).apply {
            setButton(ButtonType.MORE, this)
            // The same button can report two codes: if its tag is "More" it sends BUTTON_TYPE_MORE
            // (10), otherwise 3, the code that the remove menu item also sends.
            setOnClickListener { view: View? ->
                notifyButtonClicked(
                    if (isSameButton(
                            view!!,
                            ButtonType.MORE
                        )
                    ) ButtonClickListener.BUTTON_TYPE_MORE
                    else 3
                )
            }
        }
        mCloseButton =
            footerGroup.findViewById<SpenMiniCloseButton>(R.id.mini_favorite_button_close).apply {
                // The close button starts as the BACK type; playCloseAnimation switches it later.
                setButtonType(SpenMiniCloseButton.Type.BACK, false)
                setButton(ButtonType.CLOSE, this)
                setOnClickListener {
                    notifyButtonClicked(1)
                }
            }
        mDoneButton =
            footerGroup.findViewById<RelativeLayout>(R.id.mini_favorite_button_done).apply {
                findViewById<SpenShowButtonShapeText>(R.id.mini_favorite_button_done_text).apply {
                    SpenSettingUtilText.setTypeFace(mContext, SpenSettingUtilText.FontName.MEDIUM, this)
                    // Text size 14 is scaled by applyUpToLargeLevel.
                    SpenSettingUtilText.applyUpToLargeLevel(mContext, 14f, this)
                    setButtonShapeEnabled(true)
                }
                setOnClickListener {
                    notifyButtonClicked(4)
                }
            }
    }

    /**
     * Ends any running fade and drops the content and listener references; after this,
     * notifyButtonClicked reaches no one.
     */
    fun close() {
        mChangeModeAnimator.close()
        mFavoriteViewInterface = null
        mButtonClickListener = null
    }

    val moreButton: View
        get() = mMoreButton

    /**
     * Snaps the close button to the starting type with false, then sets the target type with true:
     * isClose=true goes BACK to CLOSE, and false goes CLOSE to BACK.
     */
    fun playCloseAnimation(isClose: Boolean) {
        SpenMiniCloseButton.Type.BACK.let { back ->
            SpenMiniCloseButton.Type.CLOSE.let { close ->
                (if (isClose) back else close).let {
                    if (mCloseButton.buttonType != it) {
                        mCloseButton.setButtonType(it, false)
                    }
                    mCloseButton.setButtonType((if (isClose) close else back), true)
                }
            }
        }
    }

    fun setButtonClickListener(listener: ButtonClickListener?) {
        mButtonClickListener = listener
    }

    override fun getOrientation(): Int {
        return super.getOrientation()
    }

    /**
     * Setting the same value is ignored; otherwise the superclass value is updated first so that
     * changeOrientation and initParent build for the new orientation.
     */
    override fun setOrientation(value: Int) {
        if (orientation == value) {
            return
        }
        super.setOrientation(value)
        changeOrientation(value, false)
    }

    /**
     * Does nothing until setContent has been called, because the rebuild needs the content view.
     */
    private fun changeOrientation(orientation: Int, animation: Boolean) {
        Log.i(TAG, "changeOrientation($orientation) animation=$animation")
        mFavoriteViewInterface?.let {
            // Saves the content state before the view is detached and cleared, and restores it
            // only after setContent has reattached it.
            it.saveViewState()
            detachView(it.getView(mContext))
            it.clearView()
            it.setViewOrientation(orientation)
            // Rebuilding replaces the header and footer views, so the current mode is applied
            // again to the new buttons below.
            initParent()
            setContent(it)
            it.restoreViewState()
            mViewMode.let { viewMode ->
                if (animation) {
                    setViewModeWithAnimation(viewMode)
                } else {
                    setViewModeWithoutAnimation(viewMode)
                }
            }
        }
    }

    /**
     * A View can have only one parent, so the content is removed from its old container before
     * setContent adds it again.
     */
    private fun detachView(view: View?) {
        view?.run {
            (parent as? ViewGroup)?.run {
                removeView(view)
            }
        }
    }

    /**
     * Gives the content the current orientation before its view is fetched, and records its
     * container so that mode-change transitions skip its children.
     */
    fun setContent(favoriteViewInterface: SpenFavoriteMiniViewInterface) {
        mFavoriteViewInterface = favoriteViewInterface.apply {
            setViewOrientation(orientation)
        }
        mParent.setContentView(
            favoriteViewInterface.getView(mContext),
            SpenMiniFavoriteSettingLayoutFactory.createContentLayoutParams(orientation)
        )
        setExcludeTransitionChildView(favoriteViewInterface.getContainerView())
    }

    /**
     * Only logs the two enable flags; it makes sure the more button is configured as MORE and
     * visible, and with applyNow it applies the view-mode margin whatever mViewMode is.
     */
    fun setMenuEnable(deleteEnabled: Boolean, addEnabled: Boolean, applyNow: Boolean) {
        Log.i(
            TAG,
            "setMenuEnable() delete=" + deleteEnabled + " add=" + addEnabled
        )
        if (!isSameButton(mMoreButton, ButtonType.MORE)) {
            setButton(ButtonType.MORE, mMoreButton)
        }
        mMoreButton.visibility = View.VISIBLE
        if (applyNow) {
            updateFooterOverlapMargin(1)
        }
    }

    private fun setHeaderVisible(visible: Boolean) {
        mParent.setHeaderGroupVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Matches by the view's tag string: a null tag, or any type other than MORE and DELETE, gives
     * false.
     */
    private fun isSameButton(button: View, buttonType: ButtonType): Boolean {
        button.tag?.run {
            return@isSameButton when (buttonType) {
                ButtonType.MORE -> {
                    this@run.toString().compareTo(BUTTON_TAG_MORE) == 0
                }
                ButtonType.DELETE -> {
                    this@run.toString().compareTo(BUTTON_TAG_DELETE) == 0
                }
                else -> {
                    false
                }
            }
        }
        return false
    }

    /**
     * Example: MORE sets the ic_mini_more icon, the tag "More" and the more-options label; CLOSE
     * only sets the label, so its icon and tag stay as they were.
     */
    private fun setButton(type: ButtonType, button: ImageView) {
        val resources = mContext.resources
        var descriptionRes = -1
        var tag: String? = null
        val label = when (type) {
            ButtonType.MORE -> {
                descriptionRes = R.drawable.ic_mini_more
                tag = BUTTON_TAG_MORE
                resources.getString(R.string.pen_string_favorite_more_options)
            }
            ButtonType.DELETE -> {
                descriptionRes = R.drawable.note_setting_ic_delete
                tag = BUTTON_TAG_DELETE
                resources.getString(R.string.pen_string_delete_preset)
            }
            ButtonType.CLOSE -> {
                resources.getString(R.string.pen_string_collapse)
            }
            ButtonType.EDIT_CANCEL -> {
                descriptionRes = R.drawable.setting_favorite_cancel_button
                resources.getString(R.string.pen_string_cancel)
            }
            else -> {
                null
            }
        }.apply {
            if (descriptionRes != -1) {
                button.setImageResource(descriptionRes)
            }
            if (tag != null) {
                button.tag = tag
            }
            button.setBackgroundResource(R.drawable.spen_ripple_effect_drawable)
            button.setColorFilter(SETTING_IC_ENABLED_COLOR)
            button.contentDescription = this
            SpenSettingUtilHover.setHoverText(button, this)
        }
    }

    private fun setExcludeTransitionChildView(view: View?) {
        mExcludeTransitionView = view
    }

    /**
     * Hides the outgoing buttons with a fade and lets mViewModeAniListener fade in the incoming
     * ones; the incoming ones are made INVISIBLE here so they keep their place in the layout until
     * then.
     */
    private fun setViewModeWithAnimation(viewMode: Int) {
        mChangeModeAnimator.run {
            close()
            setAnimationEndListener(mViewModeAniListener)
            val buttonList: Array<View>
            // The divider and cancel button are set VISIBLE, but the whole header group is hidden,
            // so they do not show in view mode.
            if (viewMode == 1) { // hide done button
                setHeaderVisible(false)
                mMoreButton.visibility = View.INVISIBLE
                mCloseButton.visibility = View.INVISIBLE
                mParent.headerDivider?.visibility = View.VISIBLE
                mHeaderButton.visibility = View.VISIBLE
                buttonList = arrayOf(mDoneButton)
            } else { // hide more, close button
                setHeaderVisible(true)
                mHeaderButton.visibility = View.INVISIBLE
                mDoneButton.visibility = View.INVISIBLE
                mParent.headerDivider?.visibility = View.INVISIBLE
                // The more button is GONE at once rather than faded, so in edit mode only the
                // close button takes part in the fade.
                mMoreButton.visibility = View.GONE
                buttonList = arrayOf(mCloseButton)
            }
            updateFooterOverlapMargin(viewMode)

            registerViewForAni(buttonList)
            setObjectVisibility(View.VISIBLE)
            hideAnimation()
        }
        mLayoutTransition.run {
            // Keeps the children of the content container out of the layout transition; a null
            // container is passed on unchanged.
            excludeChildren(mExcludeTransitionView, true)
            // Has to start after the visibility and margin changes above in the same frame, so
            // that the transition animates them.
            TransitionManager.beginDelayedTransition(mParent, this)
        }
    }

    private fun setViewModeWithoutAnimation(viewMode: Int) {
        if (viewMode == 1) {
            setHeaderVisible(false)
            mMoreButton.visibility = View.VISIBLE
            mCloseButton.visibility = View.VISIBLE
            mDoneButton.visibility = View.GONE
        } else {
            setHeaderVisible(true)
            mMoreButton.visibility = View.GONE
            mCloseButton.visibility = View.GONE
            mDoneButton.visibility = View.VISIBLE
        }
        updateFooterOverlapMargin(viewMode)
    }

    /**
     * Example: viewMode 2 in a vertical layout uses mEditModeOverlapMargin, 2 in a horizontal
     * layout uses mEditModeOverlapMarginLand, and any other value uses mViewModeOverlapMargin.
     */
    private fun updateFooterOverlapMargin(viewMode: Int) {
        mParent.setFooterOverlapMargin(if (viewMode == 2) {
            if (isVertical) {
                mEditModeOverlapMargin
            } else {
                mEditModeOverlapMarginLand
            }
        } else {
            mViewModeOverlapMargin
        })
    }

    /**
     * mViewMode is stored before the animation starts because the hide-end callback reads it to
     * choose which buttons to show.
     */
    fun setViewMode(viewMode: Int, needAnimation: Boolean) {
        if (mViewMode == viewMode) {
            return
        }
        mViewMode = viewMode
        if (needAnimation) {
            setViewModeWithAnimation(viewMode)
        } else {
            setViewModeWithoutAnimation(viewMode)
        }
    }

    fun showPopupMenu(isSupportDelete: Boolean, isSupportAdd: Boolean) {
        val wrapper = ContextThemeWrapper(mContext, R.style.SettingPopupMenuStyle)
        val popup = PopupMenu(wrapper, mMoreButton)
        val inflater = MenuInflater(mContext)
        inflater.inflate(R.menu.favorite_menu, popup.menu)

        // Visibility is set by position, so this depends on the add item coming first and the
        // remove item second in favorite_menu.
        popup.menu.getItem(0).isVisible = isSupportAdd
        popup.menu.getItem(1).isVisible = isSupportDelete

        popup.setOnMenuItemClickListener { item: MenuItem ->
            var buttonType: Int
            // Add reports 2 and remove reports 3; any other item returns false, so the click is
            // not consumed and no code is sent.
            when (item.itemId) {
                R.id.menu_favorite_add -> {
                    Log.i(TAG, "MenuItemClick ADD_FAVORITE")
                    buttonType = 2
                }
                R.id.menu_favorite_remove -> {
                    Log.i(TAG, "MenuItemClick EDIT_FAVORITE")
                    buttonType = 3
                }
                else -> return@setOnMenuItemClickListener false
            }
            notifyButtonClicked(buttonType)
            true
        }
        popup.show()
    }

    private fun notifyButtonClicked(type: Int) {
        Log.i(TAG, "notifyButtonClicked() type=$type")
        mButtonClickListener?.onButtonClick(type)
    }
}
