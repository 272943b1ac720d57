/*
 * Defines hover-popup operations for views and a fallback that does nothing. create ignores its
 * type and returns a new HoverCompatPureImpl each time. That class's setters, show and dismiss
 * have empty bodies, and getHoverPopup returns null, so callers must handle a missing popup.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

import android.view.View;
import android.widget.AbsListView;

public abstract class AbsHoverCompatImplFactory {
    /**
     * The TYPE_ constants are the values meant for setPopupType; the fallback accepts any of them
     * and ignores it.
     */
    public interface IHoverCompatImpl {
        int TYPE_NONE = 0;
        int TYPE_TOOLTIP = 1;
        int TYPE_WIDGET_DEFAULT = 2;
        int TYPE_USER_CUSTOM = 3;

        void show(View view, int duration);

        void setPopupType(View view, int type);

        void setText(View view, CharSequence text);

        void setHoverScrollEnabled(AbsListView view, boolean enable);

        void setCustomView(View view, View custom);

        void setThumb(View view, View thumb);

        void dismiss(View view);

        Object getHoverPopup(View view);
    }

    public IHoverCompatImpl create(int type) {
        return new HoverCompatPureImpl();
    }

    public static class HoverCompatPureImpl implements IHoverCompatImpl {
        private HoverCompatPureImpl() {
        }

        @Override
        public void show(View view, int duration) {
        }

        @Override
        public void setPopupType(View view, int type) {
        }

        @Override
        public void setText(View view, CharSequence text) {
        }

        @Override
        public void setHoverScrollEnabled(AbsListView view, boolean enable) {
        }

        @Override
        public void setCustomView(View view, View custom) {
        }

        @Override
        public void setThumb(View view, View thumb) {
        }

        @Override
        public void dismiss(View view) {
        }

        @Override
        public Object getHoverPopup(View view) {
            // Null means no popup exists, so any caller that uses the result has to check for it
            // first.
            return null;
        }
    }
}
