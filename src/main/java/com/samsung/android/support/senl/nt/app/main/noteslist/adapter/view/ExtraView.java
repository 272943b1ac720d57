/*
 * Shows a notes-list row's indicators: time text, favorite, voice, color mark, and warning or
 * sync-not-supported icons. setExtraData reads flags from a MainListEntry and calls the matching
 * add methods. Each add method looks up its view through the row view given to the constructor,
 * caches it in a field on first use, then makes it visible. init hides every cached icon except
 * the time so the same instance can be filled for another entry. The row view must come from the
 * View constructor, because every lookup goes through mItemView and the Context constructor leaves
 * it null.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;

public class ExtraView extends ViewGroup {
    private static final String TAG = "ExtraView";
    /**
     * Sentinel values compared with a category's display-name color in getCategoryColor: -1 always
     * means the uncategorized color, while 0 depends on the category uuid.
     */
    static final int CATEGORY_COLOR_NONE = -1;
    static final int CATEGORY_COLOR_BLACK = 0;

    /**
     * Indicator views stay null until their add method first runs; after that the cached view is
     * only shown or hidden.
     */
    private ImageView mFavoriteView;
    private ImageView mVoiceView;
    private ImageView mSyncNotSupported;
    private ImageView mWarningView;
    private TextView mTimeView;
    private View mItemView;
    private LinearLayout mSdoc;

    public ExtraView(Context context) {
        super(context);
    }

    public ExtraView(View view) {
        super(view.getContext());
        mItemView = view;
    }

    /**
     * Icons are only made visible here, never hidden, so anything left visible for a previous
     * entry stays until init runs. Warning takes precedence over sync-not-supported, so at most
     * one of the two appears.
     */
    public void setExtraData(MainListEntry entry, String content) {
        addTime(content);

        if (entry.getIsFavorite() == 1) {
            addFavorite();
        }

        boolean isLock = NotesUtils.isLock(entry.getIsLock());
        boolean isWarning = NotesUtils.isWarning(entry.getCorrupted());
        boolean isNotSupported = NotesUtils.isSyncNotSupported(entry.getCorrupted());

        // Voice is shown only for unlocked notes with a non-null, non-empty voice uuid; the null
        // check must come first or length() would throw.
        if (!isLock && entry.getVrUuid() != null && entry.getVrUuid().length() > 0) {
            addVoice();
        }

        if (entry.isSdoc()) {
            addSdoc(entry);
        }

        if (isWarning) {
            addWarning();
        } else if (isNotSupported) {
            addSyncNotSupported();
        }
    }

    private void addSdoc(MainListEntry entry) {
        if (mSdoc == null) {
            mSdoc = (LinearLayout) ViewModeUtils.getInflatedView(mItemView, R.id.is_sdoc, R.id.inflate_item_sdoc);
        }
        mSdoc.setVisibility(View.VISIBLE);

        View markView = mSdoc.findViewById(R.id.mark_color_view);
        // SRC_ATOP paints the category color only where the background drawable already has
        // pixels, so the mark keeps its shape and alpha but takes the new color.
        markView.getBackground().setColorFilter(new PorterDuffColorFilter(getCategoryColor(markView, entry), PorterDuff.Mode.SRC_ATOP));
    }

    // Uses the category tree color when set, otherwise falls back to the folder's color.
    private int getCategoryColor(View view, MainListEntry entry) {
        // The category tree is searched by absolute path first. A color other than 0 or -1 is
        // returned unchanged. -1, or 0 with uuid "1", gives the uncategorized color. 0 with any
        // other uuid falls through to the folder lookup below.
        NotesCategoryTreeEntity categoryTreeEntity = DataManager.getInstance().getDocumentCategoryTree().find(entry.getAbsolutePath());
        if (categoryTreeEntity != null) {
            int color = categoryTreeEntity.getDisplayNameColor();
            if (color == CATEGORY_COLOR_BLACK || color == CATEGORY_COLOR_NONE) {
                if ("1".equals(categoryTreeEntity.getUuid()) || color == CATEGORY_COLOR_NONE) {
                    return view.getContext().getResources().getColor(R.color.category_mark_color_background_uncategorized, null);
                }
            } else {
                return color;
            }
        }

        // Folder lookup by category uuid. Uuid "1" or color -1 gives the uncategorized color and
        // uuid "2" gives the screen-off memo color. Otherwise the folder's own color is used, even
        // 0. Example: tree color 0 with uuid "5", folder color 0xFF3366CC, returns 0xFF3366CC.
        categoryTreeEntity = DataManager.getInstance().getFolderData(entry.getCategoryUuid());
        if (categoryTreeEntity != null) {
            if ("1".equals(categoryTreeEntity.getUuid()) || categoryTreeEntity.getDisplayNameColor() == CATEGORY_COLOR_NONE) {
                return view.getContext().getResources().getColor(R.color.category_mark_color_background_uncategorized, null);
            }
            return "2".equals(categoryTreeEntity.getUuid()) ? view.getContext().getResources().getColor(R.color.category_mark_color_screen_off_memo, null) : categoryTreeEntity.getDisplayNameColor();
        }

        // Neither the tree nor the folder data matched, so the mark falls back to the
        // uncategorized color.
        return view.getContext().getResources().getColor(R.color.category_mark_color_background_uncategorized, null);
    }

    public void addFavorite() {
        if (mFavoriteView == null) {
            mFavoriteView = (ImageView) ViewModeUtils.getInflatedView(mItemView, R.id.favorite, R.id.inflate_favorite);
            ViewCompat.getInstance().setTooltipText(mFavoriteView);
            Drawable drawable = mFavoriteView.getDrawable();
            if (drawable != null) {
                // Auto-mirroring makes the framework flip the star drawable in right-to-left
                // layouts; this is set once, when the view is first obtained.
                drawable.setAutoMirrored(true);
            }
        }
        mFavoriteView.setVisibility(VISIBLE);
        MainLogger.d(TAG, "addFavorite");
    }

    public void addSyncNotSupported() {
        if (mSyncNotSupported == null) {
            mSyncNotSupported = (ImageView) ViewModeUtils.getInflatedView(mItemView, R.id.sync_not_supported, R.id.inflate_sync_not_supported);
            mSyncNotSupported.setContentDescription(mSyncNotSupported.getContext().getString(R.string.notes_icon_sync_not_supported));
            ViewCompat.getInstance().setTooltipText(mSyncNotSupported);
        }
        mSyncNotSupported.setVisibility(VISIBLE);
        MainLogger.d(TAG, "addSyncNotSupported");
    }

    public void addTime(final String time) {
        if (mTimeView == null) {
            // Unlike the icons, the time view is found with a plain findViewById, so the row view
            // must already contain a view with id time or setText below throws.
            mTimeView = mItemView.findViewById(R.id.time);
        }
        mTimeView.setText(time);
        mTimeView.setVisibility(VISIBLE);
    }

    public void addVoice() {
        if (mVoiceView == null) {
            mVoiceView = (ImageView) ViewModeUtils.getInflatedView(mItemView, R.id.voice, R.id.inflate_voice);
            mVoiceView.setContentDescription(mVoiceView.getContext().getString(R.string.notes_icon_voice));
            ViewCompat.getInstance().setTooltipText(mVoiceView);
        }
        mVoiceView.setVisibility(VISIBLE);
        MainLogger.d(TAG, "addVoice");
    }

    public void addWarning() {
        if (mWarningView == null) {
            mWarningView = (ImageView) ViewModeUtils.getInflatedView(mItemView, R.id.warning, R.id.inflate_warning);
            mWarningView.setContentDescription(mWarningView.getContext().getString(R.string.notes_icon_warning));
            ViewCompat.getInstance().setTooltipText(mWarningView);
        }
        mWarningView.setVisibility(VISIBLE);
        MainLogger.d(TAG, "addWarning");
    }

    /**
     * GONE rather than INVISIBLE so hidden icons take no space in the row. The time view is left
     * alone because addTime always overwrites it, and views never created are skipped.
     */
    public void init() {
        if (mFavoriteView != null) {
            mFavoriteView.setVisibility(View.GONE);
        }
        if (mVoiceView != null) {
            mVoiceView.setVisibility(View.GONE);
        }
        if (mSdoc != null) {
            mSdoc.setVisibility(View.GONE);
        }
        if (mWarningView != null) {
            mWarningView.setVisibility(View.GONE);
        }

        if (mSyncNotSupported != null) {
            mSyncNotSupported.setVisibility(View.GONE);
        }
    }

    /**
     * ViewGroup declares onLayout abstract, so this empty override is required. ExtraView
     * positions no children of its own; the indicators live in the row view.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
