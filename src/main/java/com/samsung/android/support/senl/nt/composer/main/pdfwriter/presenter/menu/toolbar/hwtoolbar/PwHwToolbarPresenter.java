/*
 * Supplies a handwriting toolbar presenter for the PDF writer that clears the object selection on
 * pre-click and disables the text button and the switch to text mode. Settings flow from
 * createHwSettingPresenter to a settings presenter, then to createSettingInfoManager, and finally
 * to getToolbarItemData. That last step builds phone or tablet item data once and caches it. The
 * assistance, convert-to-text, straighten, pen-to-text and clean-up-and-convert options are
 * reported as off in both variants.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.menu.toolbar.hwtoolbar;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingToolbarItemData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingToolbarPhoneItemData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingToolbarTabletItemData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.SettingInfoManager;

public class PwHwToolbarPresenter extends HwToolbarPresenter {
    public PwHwToolbarPresenter(@NonNull ComposerViewPresenter viewPresenter, @NonNull ControllerManager controllerManager, @NonNull DialogPresenterManager dialogPresenterManager) {
        super(viewPresenter, controllerManager, dialogPresenterManager);
    }

    @Override
    public boolean onPreClick() {
        // Every call clears the current object selection and then returns false.
        mObjectManager.clearSelection();
        return false;
    }

    @Override
    public HwSettingPresenter createHwSettingPresenter(ComposerViewPresenter viewPresenter, HwToolbarPresenterImpl impl) {
        return new HwSettingPresenterPdfWriter(viewPresenter, impl);
    }

    @Override
    public boolean isTextButtonEnabled() {
        // The text button is always reported as disabled, and changeTextMode below has an empty
        // body, so a request to enter text mode has no effect.
        return false;
    }

    @Override
    public void changeTextMode() {

    }

    /**
     * The settings presenter ignores assistance option values and skips selection updates, and it
     * builds the PDF setting info manager.
     */
    public static class HwSettingPresenterPdfWriter extends HwSettingPresenter {
        public HwSettingPresenterPdfWriter(ComposerViewContract.IPresenter presenter, HwToolbarPresenterImpl impl) {
            super(presenter, impl);
        }

        @Override
        public SettingInfoManager createSettingInfoManager(WritingToolManager toolManager) {
            // The activity from the view presenter serves as the Context for the setting info
            // manager.
            return new SettingInfoManagerPdfWriter(mViewPresenter.getActivity(), toolManager);
        }

        @Override
        public void setAssistanceOptions(boolean shapeAssist, boolean autoTable, boolean supportTable) {
        }

        @Override
        public void updateAssistanceSelection() {
        }
    }

    public static class SettingInfoManagerPdfWriter extends SettingInfoManager {
        public SettingInfoManagerPdfWriter(Context context, WritingToolManager writingToolManager) {
            super(context, writingToolManager);
        }

        @Override
        public SettingToolbarItemData getToolbarItemData() {
            // Lazy initialization: the first call picks tablet or phone data from mIsTablet, and
            // every later call returns that same cached instance even if mIsTablet changes
            // afterwards.
            if (mSettingToolbarItemData == null) {
                mSettingToolbarItemData = mIsTablet ? new CustomSettingToolbarTabletItemData() : new CustomSettingToolbarPhoneItemData();
            }
            return mSettingToolbarItemData;
        }

        /**
         * Phone toolbar data with all five assistance and conversion options reported as off.
         */
        public static class CustomSettingToolbarPhoneItemData extends SettingToolbarPhoneItemData {
            @Override
            public boolean isEnabledAssistance() {
                return false;
            }

            @Override
            public boolean isEnabledConvertToText() {
                return false;
            }

            @Override
            public boolean isEnabledStraighten() {
                return false;
            }

            @Override
            public boolean isEnabledSpenToText() {
                return false;
            }

            @Override
            public boolean isEnabledCleanUpAndConvertText() { return false; }
        }

        /**
         * Tablet counterpart of the phone data above, with the same five options reported as off.
         */
        public static class CustomSettingToolbarTabletItemData extends SettingToolbarTabletItemData {
            @Override
            public boolean isEnabledAssistance() {
                return false;
            }

            @Override
            public boolean isEnabledConvertToText() {
                return false;
            }

            @Override
            public boolean isEnabledStraighten() {
                return false;
            }

            @Override
            public boolean isEnabledSpenToText() {
                return false;
            }

            @Override
            public boolean isEnabledCleanUpAndConvertText() { return false; }
        }
    }
}
