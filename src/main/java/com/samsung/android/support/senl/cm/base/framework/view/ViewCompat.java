package com.samsung.android.support.senl.cm.base.framework.view;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.view.PointerIcon;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.sem.view.AbsViewCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.view.ViewCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

/**
 * Facade over a device-type specific implementation. A null view makes setters a no-op and boolean
 * calls return false.
 */
public class ViewCompat {
    /**
     * Haptic index values that performHapticFeedback forwards unchanged to the implementation.
     */
    public static final int HAPTIC_INDEX_ONLY_FOR_DC = 100;
    public static final int HAPTIC_INDEX_LONG_PRESS = 1;
    public static final int HAPTIC_INDEX_SHUTTER_PRESS = 37;
    public static final int HAPTIC_INDEX_SHUTTER_RELEASE = 48;
    public static final int HAPTIC_INDEX_DRAG_DROP_EFFECT_TICK = 41;
    public static final int HAPTIC_INDEX_DRAG_DROP_START = 108;
    public static final int HAPTIC_INDEX_DRAG_DROP_FLOATING = 110;

    /**
     * Menu item id that setSemSetActionModeAutoFillEnabled passes to the implementation for the
     * autofill action-mode item.
     */
    private static final int ACTION_MODE_MENU_ITEM_AUTOFILL_ID = 0x00020000; // 131072

    private static ViewCompat mInstance;
    private final AbsViewCompatImplFactory.IViewCompatImpl mImpl;

    private ViewCompat(AbsViewCompatImplFactory.IViewCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Lazy, synchronized singleton. The implementation is chosen once from
     * DeviceInfo.getDeviceType().
     */
    public synchronized static ViewCompat getInstance() {
        if (mInstance == null) {
            mInstance = new ViewCompat(new ViewCompatImplFactory().create(DeviceInfo.getDeviceType()));
        }
        return mInstance;
    }

    /**
     * Gets the hovering spen icon default.
     *
     * @return The hovering spen icon default
     */
    public int getHoveringSpenIconDefault() {
        return mImpl.getHoveringSpenIconDefault();
    }

    /**
     * Gets the stylus scroll down type.
     *
     * @return STYLUS_SCROLL_TYPE_NORMAL / STYLUS_SCROLL_TYPE_PAGE / STYLUS_SCROLL_TYPE_LIST
     */
    public int getStylusScrollDownType() {
        return mImpl.getStylusScrollDownType();
    }


    /**
     * Gets the stylus scroll left type.
     *
     * @return STYLUS_SCROLL_TYPE_NORMAL / STYLUS_SCROLL_TYPE_PAGE / STYLUS_SCROLL_TYPE_LIST
     */
    public int getStylusScrollLeftType() {
        return mImpl.getStylusScrollLeftType();
    }


    /**
     * Gets the stylus scroll right type.
     *
     * @return STYLUS_SCROLL_TYPE_NORMAL / STYLUS_SCROLL_TYPE_PAGE / STYLUS_SCROLL_TYPE_LIST
     */
    public int getStylusScrollRightType() {
        return mImpl.getStylusScrollRightType();
    }

    /**
     * Gets the stylus scroll up type.
     *
     * @return STYLUS_SCROLL_TYPE_NORMAL / STYLUS_SCROLL_TYPE_PAGE / STYLUS_SCROLL_TYPE_LIST
     */
    public int getStylusScrollUpType() {
        return mImpl.getStylusScrollUpType();
    }

    /**
     * Sets pointerIcon with system icon.
     *
     * @param view        the view
     * @param index       the index
     * @param pointerIcon the system pointericon type
     * @return True on success.
     */
    public boolean setPointerIcon(View view, int index, int pointerIcon) {
        if (view == null) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // PointerIcon exists from API 24 (N) on; below that this returns false without calling
            // the implementation. The int is resolved to a system icon using the view's context.
            return mImpl.setPointerIcon(view, index, PointerIcon.getSystemIcon(view.getContext(), pointerIcon));
        }
        return false;
    }

    /**
     * Sets pointerIcon with pointerIcon object(custom)
     *
     * @param view        the view
     * @param index       the index
     * @param pointerIcon the pointer icon
     * @return True on success.
     */
    public boolean setPointerIcon(View view, int index, PointerIcon pointerIcon) {
        if (view == null) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return mImpl.setPointerIcon(view, index, pointerIcon);
        }
        return false;
    }

    /**
     * Sets pointerIcon with bitmap(custom)
     *
     * @param view      the view
     * @param action    the PointerIcon constant
     * @param bitmap    the bitmap
     * @param hotSpotX  the x coordinate of a pointer's hot spot, in pixels
     * @param hotSpotY  the y coordinate of a pointer's hot spot, in pixels
     * @return True on success.
     */
    public boolean setPointerIcon(View view, int action, Bitmap bitmap, float hotSpotX, float hotSpotY) {
        if (view == null) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // PointerIcon.create throws IllegalArgumentException for a null bitmap or a hot spot
            // outside the bitmap bounds.
            return mImpl.setPointerIcon(view, action, PointerIcon.create(bitmap, hotSpotX, hotSpotY));
        }
        return false;
    }

    /**
     * Performs haptic feedback when it is enabled in the system settings.
     * @param view the view
     * @param index the haptic index
     */
    public void performHapticFeedback(View view, int index) {
        if (view == null) {
            return;
        }

        // A missing HAPTIC_FEEDBACK_ENABLED setting defaults to 1, so only an explicit 0
        // suppresses feedback.
        if (android.provider.Settings.System.getInt(view.getContext().getContentResolver(), android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) == 0) {
            return;
        }
        
        mImpl.performHapticFeedback(view, index);
    }

    public void requestAccessibilityFocus(View view) {
        if (view == null) {
            return;
        }

        mImpl.requestAccessibilityFocus(view);
    }

    public void setAutoHandwritingEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }

        mImpl.setAutoHandwritingEnabled(view, enabled);
    }

    public void setRoundedCornerColor(View view, int corner) {
        if (view == null) {
            return;
        }

        mImpl.setRoundedCornerColor(view, corner);
    }

    /**
     * Use the code below in the xml layout.
     * android:tooltipText="sometextvalue"
     * @param view
     */
    public void setTooltipText(View view) {
        if (view == null) {
            return;
        }

        // The content description is passed on as is; any CharSequence type or null is
        // accepted.
        CharSequence tooltipText = view.getContentDescription();
        mImpl.setTooltipText(view, tooltipText);
    }

    /**
     * Tooltip text.
     * Use the code below in the xml layout.
     * android:tooltipText="sometextvalue"
     * @param view the view
     * @param tooltipText the tooltip text
     */
    public void setTooltipText(View view, @Nullable CharSequence tooltipText) {
        if (view == null) {
            return;
        }

        mImpl.setTooltipText(view, tooltipText);
    }

    /**
     * System ui visibility.
     * @param view
     * @param uiVisibility
     */
    public void setSystemUiVisibility(View view, int uiVisibility) {
        if (view == null) {
            return;
        }

        mImpl.setSystemUiVisibility(view, uiVisibility);
    }

    /**
     * Sets system ui visibility.
     * @param view the decor view
     * @param uiVisibility
     * @param changeNavigationbar
     * @param hideNavigationBars
     * @param onlyShowSoftKey
     */
    public void setSystemUiVisibility(View view, int uiVisibility, boolean changeNavigationbar, boolean hideNavigationBars, boolean onlyShowSoftKey) {
        if (view == null) {
            return;
        }

        mImpl.setSystemUiVisibility(view, uiVisibility, changeNavigationbar, hideNavigationBars, onlyShowSoftKey);
    }

    /**
     * set the text autoFill enabled or not
     * @param textView : textview which contains posmenu
     * @return true if set, false otherwise.
     */
    public boolean setSemSetActionModeAutoFillEnabled(TextView textView, boolean isEnabled) {
        // A null textView returns false without reaching the implementation.
        boolean ret = false;
        if (textView != null) {
            ret = mImpl.setActionModeMenuItemEnabled(textView, ACTION_MODE_MENU_ITEM_AUTOFILL_ID, isEnabled);
        }
        return ret;
    }

    /**
     * Sets view shadow alpha.
     * @param view the target view
     * @param alpha
     */
    public void setShadowAlpha(View view, float alpha) {
        if (view == null) {
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Replaces only the alpha byte and keeps RGB. For example, alpha 0.5 gives 127 (0x7F),
            // so 0xFF112233 becomes 0x7F112233. Alpha is not clamped to 0..1. Below P nothing
            // happens.
            view.setOutlineSpotShadowColor((((int) (alpha * 255)) << 24) | (view.getOutlineSpotShadowColor() & 0xFFFFFF));
        }
    }

    /**
     * Sets view shadow color.
     *
     * @param view        the target view
     * @param shadowColor the color value of the shadow
     */
    public void setShadowColor(View view, int shadowColor) {
        if (view == null) {
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Below P the call has no effect and no error is raised.
            view.setOutlineSpotShadowColor(shadowColor);
        }
    }

    /**
     * Show context menu boolean.
     * If you want to get the menu items enabled, cancel the ContextMenu after listing the menu items.
     * ex.)
     * for (int i = 0; i < menu.size(); i++) {
     *     menu.getItem(i).setEnabled(true);
     * }
     * menu.cancel();
     * @param view the view
     * @param localX the local x
     * @param localY the local y
     * @return True on success.
     */
    public boolean showContextMenu(View view, float localX, float localY) {
        if (view == null) {
            return false;
        }

        return mImpl.showContextMenu(view, localX, localY);
    }

    /**
     * Starts a drag and drop operation.
     *
     * @param view the view
     * @param data the object containing the data to drag
     * @param shadowBuilder the object for constructing the drag shadow
     * @param localState an object containing local data about the drag and drop operation
     * @param flags flags affecting the drag and drop operation
     * @return       {@code true} if the method completes successfully, or
     * {@code false} if it fails anywhere.
     */
    public boolean startDragAndDrop(View view, ClipData data, View.DragShadowBuilder shadowBuilder, Object localState, int flags) {
        return mImpl.startDragAndDrop(view, data, shadowBuilder, localState, flags);
    }
}
