/*
 * Keeps two eraser infos indexed by their type (0 by area, 1 by line) plus the current type, which
 * starts at 1, and shows the current one on an attached SpenRemoverLayout. Infos enter and leave
 * only as copies. The getters first read the layout's controls into the current type's info, so
 * user changes are picked up when read rather than when made. The preview circle always shows the
 * area eraser's size. The erase-all button reports erasing every page, or, when a visible,
 * non-empty page menu is set, opens a menu whose items report the chosen label's index.
 */
package com.samsung.android.sdk.pen.setting.remover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The eraser setting's values and views: one info for each eraser type (by area, by line), the
 * current type, the size preview of the area eraser, and the erase-all button with its menu of
 * pages (when a page menu is set, erase all asks which pages first).
 */
public class SpenRemoverViewCore {
    public enum EraseType {
        TOTAL_PAGE, CUSTOM_DEFINE
    }

    public interface EraseAllListener {
        void onEraseAll(EraseType type, int index);
    }

    /** Told when the page menu is first made, and each time it is shown again. */
    public interface CustomMenuListener {
        void onCrateMenu(View view);

        void onPrepareMenuPosition(View view);
    }

    /**
     * Infos are indexed by type, so only types 0 and 1 are accepted from callers.
     */
    private static final int TYPE_COUNT = 2;

    private final Context mContext;
    private final boolean mSupportHighlighterOnly;
    private final boolean mSupportRemoverType;
    private final SpenSettingRemoverInfo[] mInfoList = new SpenSettingRemoverInfo[TYPE_COUNT];
    private int mCurrentType = 1;
    private SpenRemoverLayout mLayout;
    private final PreviewView mPreview;
    private final List<String> mPageMenu = new ArrayList<>();
    private boolean mPageMenuVisible;
    /**
     * Made on the first showing of the page menu and kept after that; the core adds it to no
     * parent.
     */
    private LinearLayout mMenuView;
    private EraseAllListener mEraseAllListener;
    private CustomMenuListener mCustomMenuListener;

    public SpenRemoverViewCore(Context context, boolean supportHighlighterOnly, boolean supportRemoverType) {
        mContext = context;
        mSupportHighlighterOnly = supportHighlighterOnly;
        mSupportRemoverType = supportRemoverType;
        for (int type = 0; type < TYPE_COUNT; type++) {
            mInfoList[type] = new SpenSettingRemoverInfo();
            mInfoList[type].type = type;
        }
        mPreview = new PreviewView(context);
    }

    public boolean isSupportHighlighterOnly() {
        return mSupportHighlighterOnly;
    }

    public void initRemoverLayout(SpenRemoverLayout layout, boolean isPanel) {
        mLayout = layout;
        // A null layout detaches it: getters then use the stored infos alone, and showInfo updates
        // only the preview.
        if (layout == null) {
            return;
        }
        layout.setTargetVisible(mSupportHighlighterOnly);
        layout.setTypeVisible(mSupportRemoverType);
        showInfo();
    }

    /** Takes what the layout shows (the user's changes) into the infos. */
    private void onLayoutChanged() {
        if (mLayout == null) {
            return;
        }
        // The layout's type becomes current, and its target goes into that type's info. Its size
        // goes in only for the area eraser; the by-line info keeps its own size, since the slider
        // belongs to the area eraser.
        mCurrentType = mLayout.getType();
        SpenSettingRemoverInfo info = mInfoList[mCurrentType];
        info.target = mLayout.getTarget();
        if (mCurrentType == 0) {
            info.size = mLayout.getSize();
        }
    }

    public View getPreview() {
        return mPreview;
    }

    public void setPreviewVisibility(boolean visible) {
        mPreview.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updatePreview(float size, boolean animation) {
        mPreview.mSize = size;
        mPreview.invalidate();
    }

    public SpenSettingRemoverInfo getInfo() {
        onLayoutChanged();
        return copy(mInfoList[mCurrentType]);
    }

    public void setInfo(SpenSettingRemoverInfo info) {
        if (info == null || info.type < 0 || info.type >= TYPE_COUNT) {
            return;
        }
        // The given type becomes current; the other type's info is kept as it was.
        mCurrentType = info.type;
        mInfoList[info.type] = copy(info);
        showInfo();
    }

    public SpenSettingRemoverInfo[] getRemoverInfoList() {
        onLayoutChanged();
        SpenSettingRemoverInfo[] list = new SpenSettingRemoverInfo[TYPE_COUNT];
        for (int type = 0; type < TYPE_COUNT; type++) {
            list[type] = copy(mInfoList[type]);
        }
        return list;
    }

    public void setRemoverInfoList(SpenSettingRemoverInfo[] list) {
        if (list == null) {
            return;
        }
        // Null entries and types out of range are skipped, a later entry of the same type replaces
        // an earlier one, and the current type is left unchanged.
        for (SpenSettingRemoverInfo info : list) {
            if (info != null && info.type >= 0 && info.type < TYPE_COUNT) {
                mInfoList[info.type] = copy(info);
            }
        }
        showInfo();
    }

    private void showInfo() {
        SpenSettingRemoverInfo info = mInfoList[mCurrentType];
        if (mLayout != null) {
            mLayout.setValues(info.type, info.target, info.size);
        }
        // The preview follows the area info even when the current type is by line.
        updatePreview(mInfoList[0].size, false);
    }

    private static SpenSettingRemoverInfo copy(SpenSettingRemoverInfo info) {
        SpenSettingRemoverInfo copy = new SpenSettingRemoverInfo();
        copy.type = info.type;
        copy.size = info.size;
        copy.target = info.target;
        return copy;
    }

    // ---------------------------------------------------------------- erase all

    public void initClearAll(View button, TextView text) {
        if (text != null) {
            text.setText(com.samsung.android.spen.R.string.pen_string_clear_all);
        }
        button.setOnClickListener(v -> {
            // Without a visible, non-empty page menu the click erases all pages at once, with
            // index 0.
            if (!mPageMenuVisible || mPageMenu.isEmpty()) {
                if (mEraseAllListener != null) {
                    mEraseAllListener.onEraseAll(EraseType.TOTAL_PAGE, 0);
                }
                return;
            }
            showPageMenu();
        });
    }

    /** The pages erase all offers (each label's place is the index reported). */
    public void setPageMenu(boolean visible, String... menuList) {
        mPageMenuVisible = visible;
        mPageMenu.clear();
        if (menuList != null) {
            for (String menu : menuList) {
                mPageMenu.add(menu);
            }
        }
        // When the menu was already made, its buttons are rebuilt now; otherwise they are made on
        // its first showing.
        if (mMenuView != null) {
            fillMenu();
        }
    }

    private void showPageMenu() {
        boolean isNew = mMenuView == null;
        if (isNew) {
            mMenuView = new LinearLayout(mContext);
            mMenuView.setOrientation(LinearLayout.VERTICAL);
            mMenuView.setBackgroundColor(Color.WHITE);
            fillMenu();
        }
        mMenuView.setVisibility(View.VISIBLE);
        if (mCustomMenuListener != null) {
            // The first showing hands the new view to onCrateMenu, and each later one hands it to
            // onPrepareMenuPosition.
            if (isNew) {
                mCustomMenuListener.onCrateMenu(mMenuView);
            } else {
                mCustomMenuListener.onPrepareMenuPosition(mMenuView);
            }
        }
    }

    private void fillMenu() {
        mMenuView.removeAllViews();
        for (int i = 0; i < mPageMenu.size(); i++) {
            final int index = i;
            Button item = new Button(mContext);
            item.setText(mPageMenu.get(i));
            // Each item reports its place in the label list, not its text; a click does not hide
            // the menu, which stays visible until hideEraseAllOption.
            item.setOnClickListener(v -> {
                if (mEraseAllListener != null) {
                    mEraseAllListener.onEraseAll(EraseType.CUSTOM_DEFINE, index);
                }
            });
            mMenuView.addView(item);
        }
    }

    public void hideEraseAllOption(boolean animation) {
        if (mMenuView != null) {
            mMenuView.setVisibility(View.GONE);
        }
    }

    public void setEraseAllListener(EraseAllListener listener) {
        mEraseAllListener = listener;
    }

    public void setCustomMenuListener(CustomMenuListener listener) {
        mCustomMenuListener = listener;
    }

    /**
     * After close the layout is detached, so getInfo and getRemoverInfoList return the stored
     * infos without reading any controls.
     */
    public void close() {
        mEraseAllListener = null;
        mCustomMenuListener = null;
        mLayout = null;
    }

    /** The area eraser's size, drawn as a circle of that diameter. */
    private static final class PreviewView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mSize;

        PreviewView(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.DKGRAY);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The diameter is the size in dp turned into pixels, capped at the view's shorter
            // side: size 20 at density 2 in a 30 by 50 view gives min(40, 30) / 2 = 15.
            float radius = Math.min(mSize * getResources().getDisplayMetrics().density,
                    Math.min(getWidth(), getHeight())) / 2;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
    }
}
