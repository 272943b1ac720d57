/*
 * Wraps the title bar's favorite star image. A click flips the presenter's favorite flag and logs
 * an analytics event, and updateState redraws the icon, tint, tooltip and an optional spoken
 * message from a given state. init must be called after construction to attach the click and
 * accessibility handlers and draw the first state. The presenter owns the favorite flag; this
 * class only reads and toggles it, and hides the star when the presenter's isMde is true.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.content.res.Resources;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.framework.support.DeveloperMode;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class Favorite {
    private static final String TAG = Logger.createTag("Favorite");
    private ImageView mView;
    private TitleEditorPresenter mPresenter;
    /**
     * Tint used only in the off state. It stays 0 until setThemeColor is called, so set it before
     * updateState runs.
     */
    private int mThemeColor;

    public Favorite(View parent, TitleEditorPresenter titlePresenter) {
        this.mView = parent.findViewById(R.id.comp_title_favorite);
        this.mPresenter = titlePresenter;
    }

    public static TitleEditorPresenter getPresenter(Favorite favorite) {
        return favorite.mPresenter;
    }

    public static ImageView getImageView(Favorite favorite) {
        return favorite.mView;
    }

    public static String getTag() {
        return TAG;
    }

    public View getView() {
        return this.mView;
    }

    /**
     * The given alpha also gates clicks: the handler ignores taps unless the view's alpha is
     * exactly 1.0, so init(0.5f) leaves taps ignored until something raises alpha to 1.0.
     */
    public void init(float alpha) {
        mView.setAlpha(alpha);
        this.mView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DeveloperMode.checkOnDeveloperMode();
                if (getImageView(Favorite.this).getAlpha() != 1.0f) {
                    LoggerBase.d(Favorite.getTag(),
                            "onClick# The title is being hidden. skip favorite click event.");
                    return;
                }
                // Toggles from the presenter's current value. Nothing in this handler redraws the
                // icon; that happens only through updateState.
                getPresenter(Favorite.this).setFavorite(!getPresenter(Favorite.this).isFavorite());
                // The flag is read after the toggle, so the logged detail is "0" when the note has
                // just become a favorite and "1" when it was removed.
                NotesSamsungAnalytics.insertLog("301"
                        , "3002"
                        , getPresenter(Favorite.this).isFavorite() ? "0" : "1");
            }
        });

        this.mView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                // Refreshes the content description just before click and focus events go out, so
                // a screen reader announces the action the next tap performs: remove when already
                // a favorite, add otherwise.
                if ((eventType == AccessibilityEvent.TYPE_VIEW_CLICKED
                        || eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                        && null != getPresenter(Favorite.this)) {
                    if (getPresenter(Favorite.this).isFavorite()) {
                        host.setContentDescription(getImageView(Favorite.this).getResources().getString(R.string.composer_remove_from_favorite));
                    } else {
                        host.setContentDescription(getImageView(Favorite.this).getResources().getString(R.string.composer_add_to_favorite));
                    }
                }
                super.sendAccessibilityEvent(host, eventType);
            }
        });

        updateState();
    }

    public void setEnable(boolean enabled) {
        this.mView.setEnabled(enabled);
    }

    public void setThemeColor(int color) {
        this.mThemeColor = color;
    }

    public void setVisible(boolean visible) {
        this.mView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A true addAnimation selects the favorite-on look: the on icon with no tint. Otherwise the
     * off icon is tinted with mThemeColor. The chosen icon id is stored as the view tag, and a
     * true speak also announces the added or removed message.
     */
    public void updateState(boolean addAnimation, boolean speak) {
        int iconId;
        int stringId;
        String message;
        Resources resources = this.mView.getResources();
        if (addAnimation) {
            iconId = R.drawable.comp_title_ic_favorite_on;
            message = resources.getString(R.string.composer_favorite_note_added);
            stringId = R.string.composer_remove_from_favorite;
        } else {
            iconId = R.drawable.comp_title_ic_favorite_off;
            message = resources.getString(R.string.composer_favorite_note_removed);
            stringId = R.string.composer_add_to_favorite;
        }

        String favoriteName = resources.getString(stringId);
        this.mView.setImageResource(iconId);
        this.mView.setTag(Integer.valueOf(iconId));

        if (addAnimation) {
            mView.clearColorFilter();
        } else {
            mView.setColorFilter(mThemeColor);
        }

        if (speak) {
            this.mView.announceForAccessibility(message);
        }

        ViewCompat.getInstance().setTooltipText(this.mView, favoriteName);
    }

    public void updateState() {
        if (mPresenter.isMde()) {
            this.mView.setVisibility(View.GONE);
        } else {
            updateState(mPresenter.isFavorite(), false);
        }
    }
}
