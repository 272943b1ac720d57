/*
 * Maps an adapter binding id to an IBinding whose execute passes a view and a typed value to one
 * of the BA* adapter helpers. createBinding uses the "ad_base_view" prefix to choose between two
 * lookup tables. Ids that neither table lists fall back to IBinding.EmptyBinding. setValues is
 * called on whatever was built before it is returned. The nested binding classes share no state;
 * most of them only choose the helper and decide how a null value or an unexpected view type is
 * handled.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.samsung.android.support.senl.addons.base.binding.adapters.BAContentTransparentControl
import com.samsung.android.support.senl.addons.base.binding.adapters.BAFont
import com.samsung.android.support.senl.addons.base.binding.adapters.BAImageViewSource
import com.samsung.android.support.senl.addons.base.binding.adapters.BAPopupControlHover
import com.samsung.android.support.senl.addons.base.binding.adapters.BARTLFlip
import com.samsung.android.support.senl.addons.base.binding.adapters.BARotationView
import com.samsung.android.support.senl.addons.base.binding.adapters.BASettingPopupControl
import com.samsung.android.support.senl.addons.base.binding.adapters.BAViewBackground
import com.samsung.android.support.senl.addons.base.binding.adapters.BAViewHideAnimation
import com.samsung.android.support.senl.addons.base.binding.adapters.BAViewHover
import com.samsung.android.support.senl.addons.base.binding.adapters.BAViewLayout
import com.samsung.android.support.senl.addons.base.binding.adapters.BAViewRipple
import com.samsung.android.support.senl.addons.base.binding.adapters.BAViewState
import com.samsung.android.support.senl.addons.base.binding.adapters.BAVisibility
import com.samsung.android.support.senl.addons.base.binding.adapters.BAZoomRatioText
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingPopup
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationExtraEvent
import com.samsung.android.support.senl.addons.base.viewmodel.animation.HideAnimationData
import com.samsung.android.support.senl.addons.base.viewmodel.common.IVMCommand

/**
 * The class holds no members of its own; every entry point sits in the companion object, so
 * callers use BindingAdapterFactory.createBinding without creating an instance.
 */
class BindingAdapterFactory : IVMCommand {
    companion object {

        /**
         * Routing uses the prefix alone: "ad_base_viewWidth" starts with "ad_base_view" and goes
         * to the view-property table, while "ad_base_visibleGone" shares only "ad_base_vi" and
         * goes to the other table. An id with the view prefix that the first table lacks, such as
         * "ad_base_viewAlpha", becomes an EmptyBinding without the second table being checked.
         */
        fun createBinding(bind: IViewBind, viewHolder: IViewModelHolder?): IBinding {
            val bindingId = bind.propertyId
            // propertyId must be non-null here; the !! throws NullPointerException on null before
            // either table is read.
            return if (bindingId!!.startsWith("ad_base_view")) {
                createViewPropertyBinding(bindingId)
            } else {
                createOthersBinding(bindingId)
            }.apply {
                // setValues runs on every result, EmptyBinding included, so the caller always gets
                // a binding that has already been given bind and viewHolder.
                setValues(bind, viewHolder)
            }
        }

        // ----------------------------------------------------------------------------------------
        private fun createViewPropertyBinding(bindingId: String?) : IBinding = when (bindingId) {
            "ad_base_viewEnabled" -> EnabledBinding()
            "ad_base_viewFocusable" -> FocusableBinding()
            "ad_base_viewSelected" -> SelectedBinding()
            "ad_base_viewMarginTop" -> ViewMarginTopBinding()
            "ad_base_viewMarginBottom" -> ViewMarginBottomBinding()
            "ad_base_viewMarginStart" -> ViewMarginStartBinding()
            "ad_base_viewMarginEnd" -> ViewMarginEndBinding()
            "ad_base_viewMarginBottomResId" -> ViewMarginBottomResIdBinding()
            "ad_base_viewGravityByDirection" -> ViewGravityByDirection()
            "ad_base_viewWidth" -> ViewWidthBinding()
            "ad_base_viewHeight" -> ViewHeightBinding()
            "ad_base_viewPaddingEnd" -> ViewPaddingEndBinding()
            "ad_base_viewWeight" -> ViewWeightBinding()
            else -> IBinding.EmptyBinding()
        }

        /**
         * No id here may start with "ad_base_view"; such an entry would never be reached, because
         * createBinding sends those ids to createViewPropertyBinding instead.
         */
        private fun createOthersBinding(bindingId: String?) : IBinding = when (bindingId) {
            "ad_base_font" -> FontBinding()
            "ad_base_bitmapSrc" -> BitmapSrcBinding()
            "ad_base_consumeHover" ->  ConsumeHoverBinding()
            "ad_base_hoverPopup" -> HoverPopupBiding()
            "ad_base_visibleHide" -> VisibleHideBinding()
            "ad_base_visibleGone" -> VisibleGoneBinding()
            "ad_base_visibleGoneWithAnimation" -> VisibleGoneWithAnimationBinding()
            "ad_base_transparent" -> TransparentBinding()
            "ad_base_drawableBackground" -> BGBiding()
            "ad_base_colorBackground" -> BGColorBinding()
            "ad_base_setBackgroundColorAlpha" -> BGColorAlphaBinding()
            "ad_base_backgroundRipple" -> BackgroundRippleBinding()
            "ad_base_settingPopup" -> SettingPopupBinding()
            "ad_base_hideAnimationByTouch" -> HideAnimationByTouchBinding()
            "ad_base_rotationExtra" -> RotationExtraBinding()
            "ad_base_rtlFlipping" -> RtlFlippingBinding()
            "ad_base_zoomRatioText" -> ZoomRatioTextBinding()
            else -> IBinding.EmptyBinding()
        }
        // ----------------------------------------------------------------------------------------

        // View Property
        class EnabledBinding : AbsBooleanExecuteBinding() {
            /**
             * As in most bindings below, data?.run skips a null value, so nothing is called and
             * the view keeps its current state; only non-null values reach the helper.
             */
            override fun execute(view: View, data: Boolean?) {
                data?.run { BAViewState.setBtnEnabled(view, this) }
            }
        }

        class FocusableBinding : AbsBooleanExecuteBinding() {
            override fun execute(view: View, data: Boolean?) {
                data?.run { BAViewState.setBtnFocusable(view, this) }
            }
        }

        class SelectedBinding : AbsBooleanExecuteBinding() {
            override fun execute(view: View, data: Boolean?) {
                data?.run { BAViewState.setViewSelected(view, this) }
            }
        }

        /**
         * Margin, size, padding and gravity values all arrive as Int and go unchanged to the
         * matching BAViewLayout helper; what the number means is left to that helper.
         */
        class ViewMarginTopBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                data?.run { BAViewLayout.setViewMarginTop(view, this) }
            }
        }

        class ViewMarginBottomBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                data?.run { BAViewLayout.setViewMarginBottom(view, this) }
            }
        }

        class ViewMarginStartBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                data?.run { BAViewLayout.setViewMarginStart(view, this) }
            }
        }

        class ViewMarginEndBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                data?.run { BAViewLayout.setViewMarginEnd(view, this) }
            }
        }

        class ViewMarginBottomResIdBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                data?.run { BAViewLayout.setViewMarginBottomResId(view, this) }
            }
        }

        class ViewGravityByDirection: AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                data?.run { BAViewLayout.setViewGravityByDirection(view, this) }
            }
        }

        class ViewWidthBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                data?.run { BAViewLayout.setViewWidth(view, this) }
            }
        }

        class ViewHeightBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                data?.run { BAViewLayout.setViewHeight(view, this) }
            }
        }

        class ViewPaddingEndBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                data?.run { BAViewLayout.setViewPaddingEnd(view, this) }
            }
        }

        class ViewWeightBinding : AbsFloatExecuteBinding() {
            /**
             * Weight is the only view-property value carried as Float; the other entries in that
             * table use Boolean or Int bindings.
             */
            override fun execute(view: View, data: Float?) {
                data?.run { BAViewLayout.setViewWeight(view, this) }
            }
        }

        // Others
        class FontBinding : AbsStringExecuteBinding() {
            /**
             * Views that are not TextView are ignored; for a TextView the value is passed to
             * BAFont.setFont unchecked, null included.
             */
            override fun execute(view: View, data: String?) {
                if (view is TextView) {
                    BAFont.setFont(view, data)
                }
            }
        }
        
        class BitmapSrcBinding : AbsExecuteBinding<Bitmap>() {
            override fun execute(view: View, data: Bitmap?) {
                // The unchecked cast throws ClassCastException if this id is bound to a view that
                // is not an ImageView; a null Bitmap is passed on as it is.
                BAImageViewSource.setImageViewImage(view as ImageView, data)
            }
        }

        class ConsumeHoverBinding : AbsBooleanExecuteBinding() {
            /**
             * Only null is skipped; true and false both install the consuming hover listener,
             * because the Boolean itself is never passed on.
             */
            override fun execute(view: View, data: Boolean?) {
                data?.run { BAViewHover.setHoverListenerForConsuming(view) }
            }
        }

        class HoverPopupBiding : AbsBooleanExecuteBinding() {
            override fun execute(view: View, data: Boolean?) {
                // As in ConsumeHoverBinding, any non-null value, false included, calls
                // setHoverPopup, which receives only the view.
                data?.run { BAPopupControlHover.setHoverPopup(view) }
            }
        }
        
        class VisibleHideBinding : AbsBooleanExecuteBinding() {
            override fun execute(view: View, data: Boolean?) {
                // The three visibility ids differ only in which BAVisibility helper receives the
                // non-null Boolean.
                data?.run { BAVisibility.setVisibleAndInvisible(view, this) }
            }
        }

        class VisibleGoneBinding : AbsBooleanExecuteBinding() {
            override fun execute(view: View, data: Boolean?) {
                data?.run { BAVisibility.setVisibleAndGone(view, this) }
            }
        }

        class VisibleGoneWithAnimationBinding : AbsBooleanExecuteBinding() {
            override fun execute(view: View, data: Boolean?) {
                data?.run { BAVisibility.setVisibleAndGoneWithAnimation(view, this) }
            }
        }

        class TransparentBinding : AbsBooleanExecuteBinding() {
            override fun execute(view: View, data: Boolean?) {
                data?.run { BAContentTransparentControl.setTransparency(view, this) }
            }
        }

        class BGBiding : AbsExecuteBinding<Drawable>() {
            override fun execute(view: View, data: Drawable?) {
                // The drawable, color and color-alpha background bindings pass null straight to
                // BAViewBackground instead of skipping it, so that helper decides what a null
                // value does.
                BAViewBackground.setViewBackground(view, data)
            }
        }

        class BGColorBinding : AbsColorExecuteBinding() {
            /**
             * The color arrives through AbsColorExecuteBinding rather than the Int base, but null
             * is still passed on here.
             */
            override fun execute(view: View, color: Int?) {
                BAViewBackground.setViewBackgroundColor(view, color)
            }
        }

        class BGColorAlphaBinding : AbsColorExecuteBinding() {
            override fun execute(view: View, color: Int?) {
                BAViewBackground.setViewBackgroundColorAlpha(view, color)
            }
        }

        class BackgroundRippleBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                data?.run { BAViewRipple.setBackgroundRipple(view, this) }
            }
        }

        class SettingPopupBinding : AbsExecuteBinding<ISettingPopup>() {
            override fun execute(view: View, data: ISettingPopup?) {
                // The popup object is handed to the helper unchecked, null included.
                BASettingPopupControl.setSettingPopup(view, data)
            }
        }

        class HideAnimationByTouchBinding : AbsExecuteBinding<SparseArray<HideAnimationData>>() {
            override fun execute(view: View, data: SparseArray<HideAnimationData>?) {
                // The SparseArray is passed whole, null included; this binding never reads its
                // entries.
                BAViewHideAnimation.runHideAnimation(view, data)
            }
        }

        class RotationExtraBinding: AbsExecuteBinding<IRotationExtraEvent>() {
            /**
             * A null event, or an extraDataType other than 1 or 2, leaves the view untouched.
             */
            override fun execute(view: View, data: IRotationExtraEvent?) {
                // Type 2 passes the extra data as is, type 1 treats it as a string resource id
                if (data?.extraDataType == 2) {
                    // The safe call gives false for a null event. Once it compares equal, the
                    // compiler smart-casts data to non-null, which is why data.extraData needs no
                    // safe call.
                    BARotationView.setRotation(view, data, data.extraData)
                } else if (data?.extraDataType == 1) {
                    // getString throws Resources.NotFoundException if extraData is not a string
                    // resource id that this view's resources can resolve.
                    BARotationView.setRotation(view, data, view.resources.getString(data.extraData))
                }
            }
        }

        class RtlFlippingBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                // A non-null Int is passed on as it is; null skips the call.
                data?.run { BARTLFlip.setRtlXFlipping(view, this) }
            }
        }

        class ZoomRatioTextBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                // The early return also lets the compiler smart-cast view to TextView for
                // setZoomRatioText; after that, a null ratio does nothing.
                if (view !is TextView) {
                    return
                }
                data?.run { BAZoomRatioText.setZoomRatioText(view, this) }
            }
        }
    }
}
