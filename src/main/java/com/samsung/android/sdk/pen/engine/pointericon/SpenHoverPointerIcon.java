package com.samsung.android.sdk.pen.engine.pointericon;

import android.content.Context;
import android.view.PointerIcon;
import android.view.View;

/**
 * The pointer icon that a hovering pen (or mouse) shows over a pen view. The engine names the icon
 * for what is under the pointer (setHoveringSpenIcon); the icon style (setPenIconStyle) says which
 * set of icons the view uses.
 */
public class SpenHoverPointerIcon {
    /** The engine's icon types that the platform's pointer icons show. */
    private static final int ICON_DEFAULT = 0;
    private static final int ICON_TEXT = 1;
    private static final int ICON_HAND = 2;
    private static final int ICON_MOVE = 3;
    private static final int ICON_RESIZE_HORIZONTAL = 4;
    private static final int ICON_RESIZE_VERTICAL = 5;
    private static final int ICON_CROSSHAIR = 6;

    private Context mContext;
    private View mView;
    private int mPenIconStyle;
    private boolean mIsToolTipEnabled = true;

    public SpenHoverPointerIcon(Context context, View view) {
        mContext = context;
        mView = view;
    }

    public void setPenIconStyle(int style) {
        mPenIconStyle = style;
    }

    public void setHoveringSpenIcon(int iconType) {
        if (mView == null) {
            return;
        }
        int type;
        switch (iconType) {
            case ICON_TEXT:
                type = PointerIcon.TYPE_TEXT;
                break;
            case ICON_HAND:
                type = PointerIcon.TYPE_HAND;
                break;
            case ICON_MOVE:
                type = PointerIcon.TYPE_ALL_SCROLL;
                break;
            case ICON_RESIZE_HORIZONTAL:
                type = PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW;
                break;
            case ICON_RESIZE_VERTICAL:
                type = PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW;
                break;
            case ICON_CROSSHAIR:
                type = PointerIcon.TYPE_CROSSHAIR;
                break;
            case ICON_DEFAULT:
            default:
                type = PointerIcon.TYPE_ARROW;
                break;
        }
        mView.setPointerIcon(PointerIcon.getSystemIcon(mContext, type));
    }

    public void removeHoveringIcon() {
        if (mView != null) {
            mView.setPointerIcon(null);
        }
    }

    public boolean isToolTipEnabled() {
        return mIsToolTipEnabled;
    }

    public void setToolTipEnabled(boolean enabled) {
        mIsToolTipEnabled = enabled;
    }

    public void close() {
        removeHoveringIcon();
        mView = null;
        mContext = null;
    }
}
