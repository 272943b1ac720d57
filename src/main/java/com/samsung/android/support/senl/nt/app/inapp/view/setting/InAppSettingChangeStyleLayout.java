/*
 * Adapts the change-style panel for the in-app screen, adding a dim layer, a floating copy of the
 * caller's toolbar item and pen-type selection refreshes. Unlike the assistance layout, the dim
 * layer follows the Spen panel's own visibility listener, registered in init, not show and hide.
 * An outside touch on the dim layer and the release of the panel's close button both ask the
 * manager to refresh the last pen-type selection. Eyedropper support is forced off before the base
 * init runs.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.setting.SpenPopupLayout;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.impl.InAppSettingImpl;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingChangeStyleLayout;

public class InAppSettingChangeStyleLayout extends HwSettingChangeStyleLayout implements InAppSettingImpl {

    private final InAppSettingDimView mDimView;
    final View mBorderView;

    public InAppSettingChangeStyleLayout(Activity activity, View root) {
        super();
        mFloatingContainer = root.findViewById(R.id.floating_layout_container_for_sub);
        mBorderView = root.findViewById(R.id.in_app_add_ons_container);
        mDimView = new InAppSettingDimView(activity, new InAppSettingDimView.InAppSettingViewContract() {
            @Override
            public View getCallerView() {
                return ((InAppSettingViewManager) mSettingViewManager).getCallerView(getCallerType());
            }

            @Override
            public void onTouchOutside() {
                // The selection refresh runs before the base outside-touch handling and is skipped
                // when no manager is set.
                if (mSettingViewManager != null) {
                    ((InAppSettingViewManager) mSettingViewManager).updateLastPenTypeSelectionState();
                }
                InAppSettingChangeStyleLayout.this.onTouchOutside();
            }
        });
    }

    @Override
    public void init() {
        mIsSupportEyedropper = false; //  do not support eyedropper
        super.init();

        // Each visibility change of the panel, showing or hiding, is mirrored to the dim
        // background, the floating container and the floating toolbar item.
        mSpenSettingChangeStyleLayout.setVisibilityChangedListener(new SpenPopupLayout.ViewListener() {
            @Override
            public void onVisibilityChanged(int i) {
                getDimView(InAppSettingChangeStyleLayout.this).setFloatingContainerVisibility(i);
                getDimView(InAppSettingChangeStyleLayout.this).setItemViewVisibility(getCallerType(), i);
            }
        });

        setCloseButtonTouchEvent();
    }

    /**
     * Left empty so the container found in the constructor stays in use.
     */
    @Override
    public void setFloatingContainer(FloaterContainer container) {
    }

    @Override
    public void updatePosition(int menuType, View anchor, boolean hiddenAnimation) {
        mSettingViewManager.updateLayoutParam(menuType, mBorderView, mSpenSettingChangeStyleLayout);
    }

    public static InAppSettingDimView getDimView(InAppSettingChangeStyleLayout view) {
        return view.mDimView;
    }

    @Override
    public void closeColorPopup() {
        if (mSpenSettingChangeStyleLayout != null) {
            mSpenSettingChangeStyleLayout.closeColorPickerPopup();
            mSpenSettingChangeStyleLayout.closeColorSettingPopup();
        }
    }

    private void setCloseButtonTouchEvent() {
        // Finds the close button by layout shape: the last ViewGroup child of the popup title,
        // then that group's first child.
        ViewGroup popupHeader = mSpenSettingChangeStyleLayout.findViewById(R.id.popup_title);

        int childCount = popupHeader.getChildCount();
        ViewGroup headerLayout = null;
        // There is no break, so when several children are ViewGroups the last one wins.
        for (int i = 0; i < childCount; i++) {
            if (popupHeader.getChildAt(i) instanceof ViewGroup) {
                headerLayout = (ViewGroup) popupHeader.getChildAt(i);
            }
        }

        // If the header has no ViewGroup child, no listener is attached.
        if (headerLayout == null) {
            return;
        }

        View closeButton = headerLayout.getChildAt(0);
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && mSettingViewManager != null) {
                    ((InAppSettingViewManager) mSettingViewManager).updateLastPenTypeSelectionState();
                }
                // Returning false leaves the event unconsumed, so the button's own click handling
                // still runs.
                return false;
            }
        });
    }
}
