/*
 * Dims the activity while an in-app setting panel is open and places a copy of the panel's caller
 * toolbar item on top, at the caller's screen position. The floating container is looked up once
 * in the activity's decor view. setFloatingContainerVisibility switches it together with the dim
 * background, and when showing it installs a touch listener that reports outside touches through
 * the InAppSettingViewContract. setItemViewVisibility inflates the copy for the menu type and
 * positions it, asking the contract for the caller view each time.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.DefaultItemOrder;

public class InAppSettingDimView {

    private final Activity mActivity;
    private final FloaterContainer mFloatingContainer;
    private final InAppSettingViewContract mInAppSettingView;

    public interface InAppSettingViewContract {
        View getCallerView();

        void onTouchOutside();
    }

    public InAppSettingDimView(Activity activity, InAppSettingViewContract inAppSettingViewContract) {
        mActivity = activity;
        mFloatingContainer = activity.getWindow().getDecorView().findViewById(R.id.floating_layout_container_for_sub);
        mInAppSettingView = inAppSettingViewContract;
    }

    public static InAppSettingViewContract getInAppSettingView(InAppSettingDimView view) {
        return view.mInAppSettingView;
    }

    public static void setToolbarLocationOf(InAppSettingDimView view, int toolbarId, ViewGroup toolbar) {
        view.setToolbarLocation(toolbarId, toolbar);
    }

    /**
     * Only menu types 16, 128 and 131072 map to an item; any other type yields null.
     */
    private View getToolbarView(int menuType) {
        DefaultItemOrder.ItemInfo info = null;

        if (menuType == 16) {
            info = DefaultItemOrder.ItemInfo.Style;
        } else if (menuType == 128) {
            info = DefaultItemOrder.ItemInfo.Align;
        } else if (menuType == 131072) {
            info = DefaultItemOrder.ItemInfo.Assistance;
        }

        // A fresh view is inflated on every call, using the container's context.
        return info != null ? info.getInfo().inflateView(mFloatingContainer.getContext()) : null;
    }

    private void setToolbarLocation(int toolbarId, ViewGroup itemLayout) {
        int[] locationCallerView = new int[2];
        int[] locationFloatingContainer = new int[2];

        View callerView = mInAppSettingView.getCallerView();
        // Without a caller view, the copy keeps its current position and tint.
        if (callerView == null) {
            return;
        }

        // For type 16, the tint of the caller's color swatch is copied to the mirrored swatch so
        // that the copy shows the current color.
        if (toolbarId == 16) {
            ImageView colorView = callerView.findViewById(R.id.hw_toolbar_style_color_view);
            ColorStateList colorStateList = colorView.getImageTintList();

            ImageView mirroredColorView = itemLayout.findViewById(R.id.hw_toolbar_style_color_view);
            mirroredColorView.setImageTintList(colorStateList);
        }
        callerView.getLocationOnScreen(locationCallerView);
        mFloatingContainer.getLocationOnScreen(locationFloatingContainer);

        // Both locations are screen coordinates, so their difference is the caller's offset inside
        // the container. For example, a caller at (300, 500) and a container at (0, 100) put the
        // copy at (300, 400).
        itemLayout.setX(locationCallerView[0] - locationFloatingContainer[0]);
        itemLayout.setY(locationCallerView[1] - locationFloatingContainer[1]);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListenerToDim(View dim) {
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN is consumed and reported; every other action returns false.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    InAppLogger.i("InAppSettingDimView", "onTouchOutside()");
                    getInAppSettingView(InAppSettingDimView.this).onTouchOutside();
                    return true;
                }
                return false;
            }
        };

        dim.setOnTouchListener(touchListener);
        // The same listener goes on the container, so touches that miss the copied item also count
        // as outside.
        mFloatingContainer.setOnTouchListener(touchListener);
    }

    public void setItemViewVisibility(int menuType, int visibility) {
        final ViewGroup itemLayout = mFloatingContainer.findViewById(R.id.in_app_floating_item_layout);

        // If the item is already visible, only its position is refreshed. The refresh is posted to
        // the container's queue, so the caller's location is read after the current work finishes.
        if (visibility == View.VISIBLE && itemLayout.getVisibility() == visibility) {
            mFloatingContainer.post(new Runnable() {
                @Override
                public void run() {
                    setToolbarLocationOf(InAppSettingDimView.this, menuType, itemLayout);
                }
            });
            return;
        }

        // Otherwise the old copy is dropped; a new one is added and positioned only when showing.
        itemLayout.removeAllViews();
        if (visibility == View.VISIBLE) {
            itemLayout.addView(getToolbarView(menuType));
            setToolbarLocation(menuType, itemLayout);
        }
        itemLayout.setVisibility(visibility);
    }

    public void setFloatingContainerVisibility(int visibility) {
        View dimBackground = mActivity.getWindow().getDecorView().findViewById(R.id.in_app_collaboration_dim_background_for_action_bar);

        dimBackground.setVisibility(visibility);
        mFloatingContainer.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Touch handling is attached only on the showing path.
            setTouchListenerToDim(dimBackground);
        }
    }
}
