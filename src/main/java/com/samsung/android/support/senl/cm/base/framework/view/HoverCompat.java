/*
 * Process-wide wrapper that picks a hover implementation once, from the device type, and forwards
 * hover-popup calls to it. setHoverPopup turns one int type into one of three implementation
 * calls. The other methods pass their arguments straight through.
 */
package com.samsung.android.support.senl.cm.base.framework.view;

import android.view.View;
import android.widget.AbsListView;

import com.samsung.android.support.senl.cm.base.framework.sem.view.AbsHoverCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.view.HoverCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

public class HoverCompat {
    /**
     * Type codes for setHoverPopup. Only NONE and TOOLTIP are passed on as a popup type.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TOOLTIP = 1;
    public static final int TYPE_USER_CUSTOM = 3;
    public static final int TYPE_WIDGET_DEFAULT = 2;
    private static HoverCompat mInstance;
    private AbsHoverCompatImplFactory.IHoverCompatImpl mImpl;

    private HoverCompat(AbsHoverCompatImplFactory.IHoverCompatImpl iHoverCompatImpl) {
        this.mImpl = iHoverCompatImpl;
    }

    public static synchronized HoverCompat getInstance() {
        HoverCompat hoverCompat;
        synchronized (HoverCompat.class) {
            if (mInstance == null) {
                // The implementation is fixed on first access and reused by every later call.
                mInstance = new HoverCompat(new HoverCompatImplFactory().create(DeviceInfo.getDeviceType()));
            }
            hoverCompat = mInstance;
        }
        return hoverCompat;
    }

    /**
     * TYPE_NONE and TYPE_TOOLTIP set the popup type. TYPE_WIDGET_DEFAULT sets the text and
     * TYPE_USER_CUSTOM sets the thumb view. Other values do nothing. text is used only for
     * TYPE_WIDGET_DEFAULT, and thumb only for TYPE_USER_CUSTOM.
     */
    public void setHoverPopup(View view, int type, CharSequence text, View thumb) {
        // Example: type 2 calls setText with the text and ignores thumb. Type 3 calls setThumb.
        // Type 1 reaches setPopupType(view, 1). Type 5 returns without calling the implementation.
        if (type != TYPE_NONE && type != TYPE_TOOLTIP) {
            if (type == TYPE_WIDGET_DEFAULT) {
                this.mImpl.setText(view, text);
                return;
            } else if (type != TYPE_USER_CUSTOM) {
                return;
            } else {
                this.mImpl.setThumb(view, thumb);
                return;
            }
        }
        this.mImpl.setPopupType(view, type);
    }

    public Object getHoverPopup(View view) {
        return this.mImpl.getHoverPopup(view);
    }

    public void setCustomView(View view, View custom) {
        this.mImpl.setCustomView(view, custom);
    }

    public void setHoverScrollEnabled(AbsListView absListView, boolean enable) {
        // Only this method checks for null here; the others pass a null view straight to the
        // implementation.
        if (absListView == null) {
            return;
        }
        this.mImpl.setHoverScrollEnabled(absListView, enable);
    }

    public void setPopupType(View view, int type) {
        this.mImpl.setPopupType(view, type);
    }

    public void setThumb(View view, View thumb) {
        this.mImpl.setThumb(view, thumb);
    }

    public void show(View view, int duration) {
        this.mImpl.show(view, duration);
    }

    public void dismiss(View view) {
        this.mImpl.dismiss(view);
    }
}
