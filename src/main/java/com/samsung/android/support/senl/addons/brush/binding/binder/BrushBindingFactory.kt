/*
 * Turns binding property ids into IBinding objects that push values from view models into brush
 * views. The public createBinding looks up a binding by the bind's property id, hands it the bind
 * and holder through setValues, and flags pending-executable binds. Each nested binding overrides
 * execute to forward a typed value. It goes either to a BA adapter helper or to a setter on one
 * view type, and views of other types are ignored. Ids that match no case produce an
 * IBinding.EmptyBinding.
 */
package com.samsung.android.support.senl.addons.brush.binding.binder

import android.util.SparseArray
import android.view.View
import com.samsung.android.support.senl.addons.base.binding.binder.AbsBooleanExecuteBinding
import com.samsung.android.support.senl.addons.base.binding.binder.AbsExecuteBinding
import com.samsung.android.support.senl.addons.base.binding.binder.AbsIntegerExecuteBinding
import com.samsung.android.support.senl.addons.base.binding.binder.IBinding
import com.samsung.android.support.senl.addons.base.binding.binder.IBindingFactory
import com.samsung.android.support.senl.addons.base.binding.binder.IViewBind
import com.samsung.android.support.senl.addons.base.binding.binder.IViewModelHolder
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingView
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.animation.HideAnimationData
import com.samsung.android.support.senl.addons.brush.binding.adapter.BABrushMenuHide
import com.samsung.android.support.senl.addons.brush.binding.adapter.BADoneTextSize
import com.samsung.android.support.senl.addons.brush.binding.adapter.BAImageButtonEnable
import com.samsung.android.support.senl.addons.brush.binding.adapter.BAMakePreviewImage
import com.samsung.android.support.senl.addons.brush.binding.adapter.BAZoomMenuPosition
import com.samsung.android.support.senl.addons.brush.binding.method.BMBrushCanvas
import com.samsung.android.support.senl.addons.brush.binding.method.BMBrushEraserView
import com.samsung.android.support.senl.addons.brush.binding.method.BMBrushMenuView
import com.samsung.android.support.senl.addons.brush.binding.method.BMBrushSettingPopupView
import com.samsung.android.support.senl.addons.brush.binding.method.BMPanningBar
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushPreviewBitmap
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushLayoutViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushMainViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushMenuHideViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.canvas.PreviewImageViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.common.IBrushVMCommand
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo
import com.samsung.android.support.senl.addons.brush.viewmodel.panningbar.IPanningBarListener
import com.samsung.android.support.senl.addons.brush.viewmodel.penup.IPenupView
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.BrushSettingsViewModel

class BrushBindingFactory : IBindingFactory, IBrushVMCommand {
    /**
     * When the bind and its property id are both present, the binding is configured from them.
     * Otherwise the private lookup is called with an empty name and its result is returned without
     * setValues.
     */
    override fun createBinding(bind: IViewBind?, holder: IViewModelHolder?): IBinding {
        val propertyId = bind?.propertyId

        return if (null != bind && null != propertyId) {
            val isPendingExecute = bind.isPendingExecutable

            val binding = createBinding(propertyId)
            binding.setValues(bind, holder)
            // Only pending-executable binds have executeType set here. Other bindings keep the
            // value their base class gives them.
            if (isPendingExecute) {
                binding.executeType = 1
            }
            binding
        } else {
            createBinding("")
        }
    }

    /**
     * Each call builds a new binding instance, so no binding is shared between binds. The id must
     * match one of these strings exactly, and anything else falls to the else branch.
     */
    private fun createBinding(property: String): IBinding {
        Logger.d(TAG, "createBinding. $property")
        return when (property) {
            "ad_brush_preview" -> BrushPreviewBinding()
            "md_brush_previewImageVM" -> PreviewImageViewModelBinding()
            "md_brush_layoutVM" -> LayoutViewModelBinding()
            "md_brush_settingVM" -> SettingViewModelBinding()
            "ad_brush_doneButtonSize" -> BrushDoneButtonSizeBinding()
            "ad_brush_desktopModeEnable" -> DesktopModeEnableBinding()
            "md_brush_menuInfo" -> MenuInfoBinding()
            "md_brush_settingPopupListener" -> BrushSettingPopupListenerBinding()
            "ad_brush_imageEnable" -> ImageButtonEnableBinding()
            "md_brush_mainVM" -> MainViewModelBinding()
            "ad_brush_zoomMenuPosition" -> ZoomMenuPositionBinding()
            "md_brush_penupListener" -> PenupListenerBinding()
            "ad_brush_imageEnable_without_enable_tint" -> ImageButtonEnableWithoutEnableTintBinding()
            "ad_brush_menuHideAnimation" -> BrushMenuHideAnimationBinding()
            "md_brush_menuHideVM" -> MenuHideViewModelBinding()
            "ad_brush_zoomTextPosition" -> ZoomTextPositionBinding()
            "md_brush_eraserSelection" -> EraserSelectionBinding()
            "md_brush_panningbarListener" -> PanningBarListenerBinding()
            else -> IBinding.EmptyBinding()
        }
    }

    class BrushDoneButtonSizeBinding : AbsIntegerExecuteBinding() {
        /**
         * A null value is ignored, so the done text size changes only for non-null sizes.
         */
        override fun execute(view: View, param: Int?) {
            param?.let { BADoneTextSize.setDoneTextSize(view, it) }
        }
    }

    class DesktopModeEnableBinding : AbsBooleanExecuteBinding() {
        /**
         * The Boolean value is never read. Any update, null included, triggers
         * setDesktopModeEnable.
         */
        override fun execute(view: View, param: Boolean?) {
            BAImageButtonEnable.setDesktopModeEnable(view)
        }
    }

    class ImageButtonEnableBinding : AbsBooleanExecuteBinding() {
        /**
         * This differs from ImageButtonEnableWithoutEnableTintBinding only in passing true as the
         * third argument. A null value changes nothing.
         */
        override fun execute(view: View, param: Boolean?) {
            param?.let { BAImageButtonEnable.setButtonEnable(view, it, true) }
        }
    }

    class ImageButtonEnableWithoutEnableTintBinding : AbsBooleanExecuteBinding() {
        override fun execute(view: View, param: Boolean?) {
            param?.let { BAImageButtonEnable.setButtonEnable(view, it, false) }
        }
    }

    class BrushMenuHideAnimationBinding : AbsExecuteBinding<SparseArray<HideAnimationData>?>() {
        /**
         * A null array is passed on unchanged, and runMenuHideAnimation decides how to treat it.
         */
        override fun execute(view: View, param: SparseArray<HideAnimationData>?) {
            BABrushMenuHide.runMenuHideAnimation(view, param)
        }
    }

    class MenuHideViewModelBinding : AbsExecuteBinding<BrushMenuHideViewModel?>() {
        /**
         * This reads the unqualified viewModel property and returns it only when it is a
         * BrushMenuHideViewModel. Any other value is logged as a warning and yields null. The id
         * argument is not used.
         */
        public override fun getData(id: String): BrushMenuHideViewModel? {
            val viewModel = viewModel
            return if (viewModel is BrushMenuHideViewModel) {
                viewModel
            } else {
                Logger.w(TAG, "Menu hide viewModel binding : error not found vm")
                null
            }
        }

        override fun execute(view: View, param: BrushMenuHideViewModel?) {
            // Only a BMBrushMenuView receives the view model, and a null value is forwarded as is.
            if (view is BMBrushMenuView) {
                view.setMenuHideViewModel(param)
            }
        }
    }

    class BrushPreviewBinding : AbsExecuteBinding<BrushPreviewBitmap?>() {
        /**
         * The preview bitmap, possibly null, is handed straight to BAMakePreviewImage.
         */
        override fun execute(view: View, param: BrushPreviewBitmap?) {
            BAMakePreviewImage.setPreviewImage(view, param)
        }
    }

    class PreviewImageViewModelBinding : AbsExecuteBinding<PreviewImageViewModel?>() {
        override fun execute(view: View, param: PreviewImageViewModel?) {
            // Only a BMBrushCanvas accepts the preview image view model.
            if (view is BMBrushCanvas) {
                view.setPreviewImageViewModel(param)
            }
        }
    }

    class EraserSelectionBinding : AbsBooleanExecuteBinding() {
        override fun execute(view: View, param: Boolean?) {
            // The view must be a BMBrushEraserView and the value non-null before the selection is
            // set.
            if (view is BMBrushEraserView && null != param) {
                view.setEraserSelection(param)
            }
        }
    }

    class PanningBarListenerBinding : AbsExecuteBinding<IPanningBarListener?>() {
        override fun execute(view: View, param: IPanningBarListener?) {
            // The listener, possibly null, is set only on a BMPanningBar.
            if (view is BMPanningBar) {
                view.setListener(param)
            }
        }
    }

    class LayoutViewModelBinding : AbsExecuteBinding<BrushLayoutViewModel?>() {
        override fun execute(view: View, param: BrushLayoutViewModel?) {
            // Another BMBrushMenuView setter, so layout, main, settings and menu-hide view models
            // can all reach the same menu view.
            if (view is BMBrushMenuView) {
                view.setLayoutViewModel(param)
            }
        }
    }

    class ZoomMenuPositionBinding : AbsExecuteBinding<IBrushMenuInfo?>() {
        /**
         * This shares IBrushMenuInfo with MenuInfoBinding and ZoomTextPositionBinding. The
         * property id alone decides which of them handles the value.
         */
        override fun execute(view: View, param: IBrushMenuInfo?) {
            BAZoomMenuPosition.setZoomMenuPosition(view, param)
        }
    }

    class BrushSettingPopupListenerBinding : AbsExecuteBinding<ISettingView.IChangeListener?>() {
        override fun execute(view: View, param: ISettingView.IChangeListener?) {
            // Only a BMBrushSettingPopupView receives the change listener.
            if (view is BMBrushSettingPopupView) {
                view.setChangeListener(param)
            }
        }
    }

    class MainViewModelBinding : AbsExecuteBinding<BrushMainViewModel?>() {
        override fun execute(view: View, param: BrushMainViewModel?) {
            if (view is BMBrushMenuView) {
                view.setMainViewModel(param)
            }
        }
    }

    class PenupListenerBinding : AbsExecuteBinding<IPenupView.IPenupViewListener?>() {
        override fun execute(view: View, param: IPenupView.IPenupViewListener?) {
            // The check is against the IPenupView interface rather than a concrete class, so any
            // view implementing it gets the listener.
            if (view is IPenupView) {
                view.setPenUpListener(param)
            }
        }
    }

    class SettingViewModelBinding : AbsExecuteBinding<BrushSettingsViewModel?>() {
        override fun execute(view: View, param: BrushSettingsViewModel?) {
            if (view is BMBrushMenuView) {
                view.setSettingsViewModel(param)
            }
        }
    }

    class MenuInfoBinding : AbsExecuteBinding<IBrushMenuInfo?>() {
        override fun execute(view: View, param: IBrushMenuInfo?) {
            // The menu info goes to the popup view's updateMenuInfo, not to a zoom positioning
            // helper.
            if (view is BMBrushSettingPopupView) {
                view.updateMenuInfo(param)
            }
        }
    }

    class ZoomTextPositionBinding : AbsExecuteBinding<IBrushMenuInfo?>() {
        /**
         * The text is positioned with the menu rectangles through setZoomTextPosition, which works
         * on both tablet and non-tablet UI.
         */
        override fun execute(view: View, param: IBrushMenuInfo?) {
            BAZoomMenuPosition.setZoomTextPosition(view, param)
        }
    }

    companion object {
        /**
         * This tag is also used by the nested MenuHideViewModelBinding for its warning log.
         */
        private val TAG: String = Logger.createBrushTag("BrushBindingFactory")
    }
}
