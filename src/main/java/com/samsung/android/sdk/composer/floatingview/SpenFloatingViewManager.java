/*
 * Keeps at most one floating view, an image button or a text view, next to a host view inside the
 * host's parent. The two add methods replace whatever is shown; hover events and
 * removeFloatingView take it down. The fields mRect and mNativeViewId hold the current view's area
 * and id, and an id of 0 means nothing is shown. Each added view is tagged with the same id, and
 * removal finds the view by that tag among the parent's children.
 */
package com.samsung.android.sdk.composer.floatingview;

import android.graphics.RectF;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.TextViewCompat;

public class SpenFloatingViewManager {

    private static final String TAG = SpenFloatingViewManager.class.getSimpleName();
    /**
     * Tooltips are used only when the SDK level is above O. Otherwise the text goes into the
     * content description instead.
     */
    private static final boolean SUPPORT_TOOLTIP = Build.VERSION.SDK_INT > Build.VERSION_CODES.O;

    private static final String[] LINK_PREVIEW_EXCEPTION_PATTERN = new String[] {"^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+",};

    private View mView = null;
    private RectF mRect;
    private int mNativeViewId;

    public SpenFloatingViewManager(View view) {
        mView = view;
        mNativeViewId = 0;
        mRect = null;
    }

    /**
     * Converts a float rect into parent-relative margins. For example, with left 10.7, top 20.2,
     * width 100.5, height 30 and a parent 500 wide, this gives 100x30 with left 10, top 21
     * (rounded up), and right (int)(500 - 111.2) = 388.
     */
    private RelativeLayout.LayoutParams getLayoutParams(RectF rect, ViewGroup viewGroup) {
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int)rect.width(), (int)rect.height());
        layoutParam.leftMargin = (int)rect.left;
        layoutParam.topMargin = (int)Math.ceil(rect.top);
        layoutParam.rightMargin = (int)(viewGroup.getWidth() - (rect.left + rect.width()));
        return layoutParam;
    }

    /**
     * A null or empty URL returns false. Otherwise the URL is lowercased before matching, so the
     * patterns only need lowercase text.
     */
    private boolean isLinkPreviewSupported(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        for (String regx : LINK_PREVIEW_EXCEPTION_PATTERN) {
            if (url.toLowerCase().matches(regx)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Drops the host view. Every add and remove call reads mView's parent.
     */
    public void close() {
        mView = null;
    }

    public void onAddFloatingImageButton(RectF rect, String text, int vid) {
        // do nothing, if the same view is requested
        if (mNativeViewId == vid) {
            return;
        }
        // The old view is removed before the parent check, so it goes away even if no new view can
        // be added.
        removeFloatingView();

        ViewGroup rootView = (ViewGroup)mView.getParent();
        if (rootView == null) {
            return;
        }

        SpenFloatingImageButton imageButton = new SpenFloatingImageButton(mView.getContext());
        imageButton.setLayoutParams(getLayoutParams(rect, rootView));
        if (SUPPORT_TOOLTIP) {
            imageButton.setTooltipText(text);
        } else {
            imageButton.setContentDescription(text);
        }
        // Alpha 0 keeps the button laid out and able to receive events while drawing nothing
        // visible.
        imageButton.setAlpha(0f);
        imageButton.setNativeViewId(vid);
        rootView.addView(imageButton);
        // The area and id are recorded only after a successful add, so a missing parent leaves the
        // empty state in place.
        mRect = rect;
        mNativeViewId = vid;
    }

    public void onAddFloatingTextView(RectF rect, String text, float size, boolean preview, int vid) {
        // do nothing, if the same view is requested
        if (mNativeViewId == vid) {
            return;
        }
        removeFloatingView();

        ViewGroup rootView = (ViewGroup)mView.getParent();
        if (rootView == null) {
            return;
        }

        SpenFloatingTextView textView = new SpenFloatingTextView(mView.getContext());
        textView.setLayoutParams(getLayoutParams(rect, rootView));
        textView.setTextSize(size);
        // Autosizing is turned on after the fixed size is set, so the text scales uniformly to fit
        // the rect's bounds.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        textView.setAlpha(0f);
        if (preview) {
            SpannableString content = new SpannableString(text);
            URLSpan urlSpan = new URLSpan(text);
            // The URLSpan covers the whole text, so the entire string acts as one link.
            content.setSpan(urlSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(content);
            // The preview flag on the view follows the URL check. Non-preview text keeps the
            // default of true.
            textView.setLinkPreviewEnabled(isLinkPreviewSupported(content.toString()));
        } else {
            textView.setText(text);
            textView.setSingleLine();
        }
        textView.setNativeViewId(vid);
        rootView.addView(textView);
        mRect = rect;
        mNativeViewId = vid;
    }

    public void onHoverEvent(MotionEvent event) {
        // Hover handling does nothing until a view has been added.
        if (mRect == null || mNativeViewId == 0) {
            return;
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_HOVER_MOVE:
                // Moving the pointer outside the recorded rect removes the floating view, and so
                // does hover exit.
                if (!mRect.contains(event.getX(), event.getY())) {
                    removeFloatingView();
                }
                break;

            case MotionEvent.ACTION_HOVER_EXIT:
                removeFloatingView();
                break;
        }
    }

    /**
     * Returns true only when a child with the current id was found and closed. Otherwise the
     * stored rect and id stay as they are.
     */
    public boolean removeFloatingView() {
        if (mNativeViewId == 0) {
            return false;
        }

        ViewGroup rootView = (ViewGroup)mView.getParent();
        if (rootView == null) {
            return false;
        }

        View childView;
        int childCount = rootView.getChildCount();
        // The count is read once. The loop returns right after a close removes a child, so the
        // shifted indices are never visited.
        for (int index = 0; index < childCount; index++) {
            childView = rootView.getChildAt(index);
            if (childView == null) {
                continue;
            }

            if (childView instanceof SpenFloatingTextView && mNativeViewId == ((SpenFloatingTextView)childView).getNativeViewId()) {
                ((SpenFloatingTextView)childView).close();
            } else if (childView instanceof SpenFloatingImageButton && mNativeViewId == ((SpenFloatingImageButton)childView).getNativeViewId()) {
                ((SpenFloatingImageButton)childView).close();
            } else {
                continue;
            }

            // The state is reset only after a matching child is closed, which returns the manager
            // to the empty state.
            mRect = null;
            mNativeViewId = 0;
            return true;
        }

        return false;

    }
}
