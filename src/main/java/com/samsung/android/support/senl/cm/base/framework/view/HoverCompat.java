package com.samsung.android.support.senl.cm.base.framework.view;

import android.view.View;
import android.widget.AbsListView;

import com.samsung.android.support.senl.cm.base.framework.sem.view.AbsHoverCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.view.HoverCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

/**
 * One shared instance. The implementation is picked once from the device type.
 */
public class HoverCompat {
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
                mInstance = new HoverCompat(new HoverCompatImplFactory().create(DeviceInfo.getDeviceType()));
            }
            hoverCompat = mInstance;
        }
        return hoverCompat;
    }

    /**
     * Types 0 and 1 set the popup type. Type 2 sets the text and type 3 sets the thumb view. Other
     * values do nothing. charSequence is used only for 2, and view2 only for 3.
     */
    public void setHoverPopup(View view, int i, CharSequence charSequence, View view2) {
        if (i != 0 && i != 1) {
            if (i == 2) {
                this.mImpl.setText(view, charSequence);
                return;
            } else if (i != 3) {
                return;
            } else {
                this.mImpl.setThumb(view, view2);
                return;
            }
        }
        this.mImpl.setPopupType(view, i);
    }

    public Object getHoverPopup(View view) {
        return this.mImpl.getHoverPopup(view);
    }

    public void setCustomView(View view, View view2) {
        this.mImpl.setCustomView(view, view2);
    }

    /**
     * A null list is ignored here. The other methods pass null straight to the implementation.
     */
    public void setHoverScrollEnabled(AbsListView absListView, boolean z) {
        if (absListView == null) {
            return;
        }
        this.mImpl.setHoverScrollEnabled(absListView, z);
    }

    public void setPopupType(View view, int i) {
        this.mImpl.setPopupType(view, i);
    }

    public void setThumb(View view, View view2) {
        this.mImpl.setThumb(view, view2);
    }

    public void show(View view, int i) {
        this.mImpl.show(view, i);
    }

    public void dismiss(View view) {
        this.mImpl.dismiss(view);
    }
}
