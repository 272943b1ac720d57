/*
 * Finds the composer's title-area views and wires helper managers to them: the toolbar, title
 * container, other-info container, folder, tags, co-edit members and AI cover. The constructor
 * looks up fixed views by id and builds the managers whose views exist at once. init() then builds
 * the title, favorite, add-member and tag views, so it must run before setBackgroundColor, the
 * traversal updaters, or any getter expecting those views to be non-null. findViewOnToolbar()
 * fills the toolbar child fields that attachNaviUpButton() and calculateTitleMaxWidth() read, so
 * it comes first. setBackgroundColor() pushes one theme color table through the toolbar, the
 * containers and the managers.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.CustomToolbarFragment;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.ICustomToolbar;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.coedit.TitleCoeditAddMember;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.coedit.TitleCoeditMemberListView;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.coedit.TitleCoeditToolbarViewManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.tag.TagListView;

import java.util.List;

/**
 * Title View Set
 * <ol>
 * <li>Support to return title view set</li>
 * <li>Support to manage only menu or view for title, and separate view management considering event handling, theme manager, etc.</li>
 * <li>Support to return suitably defined view</li>
 * <li>Support to manage view limitedly</li>
 * <li>Title layout</li>
 * <br><li>ActionBar</li>
 * <ul style='list-style-type:disc; margin-left:10px;'>
 * <li>NavigationUp button, Title TextView, MenuItems</li>
 * </ul>
 * <li>Title contents</li>
 * <ul style='list-style-type:disc; margin-left:10px;'>
 * <li>Title EditText</li>
 * <li>Favorite ImageView</li>
 * <li>Folder ImageView, TextView</li>
 * <li>Note info (created time, modified time, creator)</li>
 * <li>Tags</li>
 * <li>Coedit member list</li>
 * <li>Coedit group count TextView</li>
 * </ul>
 * </ol>
 */
public class TitleEditorViewSet {
    private static final String TAG = Logger.createTag("TitleEditorViewSet");

    /**
     * The constructor calls getActivity() and getPresenter() right away, so both must already
     * return usable objects when this set is built.
     */
    private final Contract mContract;
    /**
     * Stays null when the fragment passed in is not a CustomToolbarFragment.
     * calculateTitleMaxWidth dereferences it without a check.
     */
    private ICustomToolbar mToolbar;

    /**
     * A lazily created copy of the toolbar's navigate-up button, placed inside the title
     * container. It is null until attachNaviUpButton has run with a toolbar button found.
     */
    private View mNaviUpView;
    private final View mToolbarView;
    /**
     * These three toolbar children stay null until findViewOnToolbar() finds them among the
     * toolbar's direct children.
     */
    private View mToolbarActionBtns;
    private AppCompatImageButton mToolbarNaviUp;
    private AppCompatTextView mToolbarTitle;
    private final View mParentView;
    private final View mParentLockView;
    private final View mTitleContainer;
    private final View mMainLayoutContainerParent;
    private final View mBottomDockerView;
    private final View mToolbarCoverView;
    private final View mTitleContainerCover;
    private final View mOtherContainer;
    private final View mAiNoteContainer;
    private View mAiMenuCoverBtn;
    private final View mOtherContainerFirstLine;
    private final View mOtherContainerFirstLineDivider;
    private final View mInfoContainer;
    private final View mOthersFirstDivider;
    private final View mFolderContainer;
    private final TitleCoeditToolbarViewManager mTitleCoeditToolbarViewManager;
    private final TitleCoeditMemberListView mCoeditMemberListView;
    /**
     * The title, favorite, add-member and tag views are created by init(), not by the constructor,
     * and are null until then.
     */
    private TitleViewManager mTitleView;
    private Favorite mFavorite;
    private TitleCoeditAddMember mCoeditAddMember;
    private TagListView mTagListView;
    private final NoteInfoViewManager mNoteInfoViewManager;
    private final FolderViewManager mFolderViewManager;
    private TitleAiNoteCoverView mAiNoteCoverView;

    /**
     * Reads every fixed view by id: outer views from the activity, nested ones from the title or
     * other container. The layout must already be inflated, and fragment.getView() must be
     * non-null when this runs.
     */
    public TitleEditorViewSet(Fragment fragment, Contract contract) {
        mContract = contract;
        if (fragment instanceof CustomToolbarFragment) {
            mToolbar = ((CustomToolbarFragment) fragment).getSupportedToolbar();
        }

        mParentView = contract.getActivity().findViewById(R.id.composer_title_scroll_view);
        mParentLockView = contract.getActivity().findViewById(R.id.composer_fragment_container_lock);
        mTitleContainer = contract.getActivity().findViewById(R.id.comp_title_container);
        mMainLayoutContainerParent = contract.getActivity().findViewById(R.id.main_layout_container_parent);
        mBottomDockerView = contract.getActivity().findViewById(R.id.bottom_fixed_docker);

        mToolbarCoverView = mTitleContainer.findViewById(R.id.comp_title_toolbar_cover);
        mTitleContainerCover = mTitleContainer.findViewById(R.id.comp_title_container_cover);
        mOtherContainer = mTitleContainer.findViewById(R.id.comp_other_container);
        mAiNoteContainer = mTitleContainer.findViewById(R.id.comp_title_ai_note_cover);
        // The AI cover, first line, its divider and the info container start at alpha 0. They stay
        // in layout and keep their size while invisible, unlike views set to GONE.
        mAiNoteContainer.setAlpha(0);
        mAiMenuCoverBtn = mTitleContainer.findViewById(R.id.ai_menu_cover_image_btn);

        mOtherContainerFirstLine = mTitleContainer.findViewById(R.id.comp_other_first_line);
        mOtherContainerFirstLine.setAlpha(0);
        mOtherContainerFirstLineDivider = mTitleContainer.findViewById(R.id.item_divider_first_line);
        mOtherContainerFirstLineDivider.setAlpha(0);
        mInfoContainer = mOtherContainer.findViewById(R.id.comp_title_info_container);
        mInfoContainer.setAlpha(0);
        // Uses the same id as mOtherContainerFirstLineDivider but is looked up under
        // mOtherContainer, so it may resolve to a different view. initShowState toggles this one.
        mOthersFirstDivider = mOtherContainer.findViewById(R.id.item_divider_first_line);
        // Each manager gets a Contract that forwards to this class's Contract, so all of them see
        // the same activity and presenter.
        mNoteInfoViewManager = new NoteInfoViewManager(mInfoContainer, new NoteInfoViewManager.Contract() {
            @Override
            public AppCompatActivity getActivity() {
                return mContract.getActivity();
            }

            @Override
            public TitleEditorPresenter getPresenter() {
                return mContract.getPresenter();
            }
        });

        mFolderContainer = mOtherContainer.findViewById(R.id.comp_title_folder_container);
        mFolderViewManager = new FolderViewManager(mFolderContainer, new FolderViewManager.Contract() {
            @Override
            public AppCompatActivity getActivity() {
                return contract.getActivity();
            }

            @Override
            public TitleEditorPresenter getPresenter() {
                return contract.getPresenter();
            }
        });

        // The toolbar is searched in the fragment's own view rather than in the activity, unlike
        // the outer views above.
        mToolbarView = fragment.getView().findViewById(R.id.toolbar);
        mTitleCoeditToolbarViewManager = new TitleCoeditToolbarViewManager(mToolbarView, new TitleCoeditToolbarViewManager.Contract() {
            @Override
            public AppCompatActivity getActivity() {
                return contract.getActivity();
            }

            @Override
            public TitleEditorPresenter getPresenter() {
                return contract.getPresenter();
            }
        });
        mCoeditMemberListView = new TitleCoeditMemberListView();
        // Needs the presenter to already expose its AI cover menu presenter at construction time.
        mAiNoteCoverView = new TitleAiNoteCoverView(mTitleContainer,
                contract.getPresenter().getAiCoverMenuViewPresenter());
    }

    private void initCoeditAddMember() {
        mCoeditAddMember = new TitleCoeditAddMember(mTitleContainer, mContract.getPresenter());
        mCoeditAddMember.init(0);
    }

    private void initFavorite() {
        mFavorite = new Favorite(mTitleContainer, mContract.getPresenter());
        mFavorite.init(0);
    }

    private void initTags() {
        mTagListView = new TagListView();
        mTagListView.init((ViewGroup) mTitleContainer, mContract.getPresenter().getHashTagPresenter(), 0);
    }

    /**
     * Passes onTitleChanged as the change callback, so the co-edit guide tip popup is refreshed
     * whenever the title text changes.
     */
    private void initTitleTextView() {
        mTitleView = new TitleViewManager(mContract.getActivity(), mToolbar, mTitleContainer, mContract.getPresenter(), this::onTitleChanged);
        mTitleView.init();
    }

    private void onTitleChanged() {
        mTitleCoeditToolbarViewManager.getTitleCoeditGuideTip().updateGuideTipPopup();
    }

    /**
     * Tints the toolbar's overflow icon and action items with the given color. When
     * findViewOnToolbar has not found an ActionMenuView, it only logs an error; the instanceof
     * check also covers null.
     */
    private void setThemeActionMenuView(@ColorInt int color) {
        if (mToolbarActionBtns != null && mToolbarActionBtns instanceof ActionMenuView) {
            final Drawable overflowIcon = ((ActionMenuView) mToolbarActionBtns).getOverflowIcon();
            if (overflowIcon != null) {
                overflowIcon.setTint(color);
                overflowIcon.invalidateSelf();
            }
            // Tints the overflow icon again after the messages already queued on the view have
            // run. This pass takes the first ActionMenuView currently among the toolbar's
            // children, which may differ from mToolbarActionBtns, and the break stops after that
            // one.
            mToolbarActionBtns.post(new Runnable() {
                @Override
                public void run() {
                    int childCount = ((ViewGroup) mToolbarView).getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childView = ((ViewGroup) mToolbarView).getChildAt(i);
                        if (!(childView instanceof ActionMenuView)) {
                            continue;
                        }

                        final Drawable overflowIcon = ((ActionMenuView) childView).getOverflowIcon();
                        if (overflowIcon != null) {
                            overflowIcon.setTint(color);
                            overflowIcon.invalidateSelf();
                        }
                        break;
                    }
                }
            });
            // Only a MenuBuilder exposes getActionItems(), the items shown directly on the bar, so
            // items in the overflow menu are not recolored here.
            Menu menu = ((ActionMenuView) mToolbarActionBtns).getMenu();
            if (menu != null && menu instanceof MenuBuilder) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                for (MenuItemImpl menuItem : ((MenuBuilder) menu).getActionItems()) {
                    Drawable icon = menuItem.getIcon();
                    // Items without an icon show text, so their title is recolored through a span.
                    // While the show-button-shapes setting is on, such items are skipped and keep
                    // their current title.
                    if (icon == null) {
                        if (ButtonBackgroundUtils.isShowButtonShapeEnabled(mContract.getActivity())) {
                            continue;
                        }
                        SpannableString itemTitle = new SpannableString(menuItem.getTitle());
                        ForegroundColorSpan itemSpan = span;
                        if (!menuItem.isEnabled()) {
                            // Disabled text items get 40 percent alpha: (int)(0.4f * 255) = 102 =
                            // 0x66, so a color 0xFF202020 becomes 0x66202020.
                            int disableAlpha = ColorUtils.setAlphaComponent(color, (int) (0.4f * 255));
                            itemSpan = new ForegroundColorSpan(disableAlpha);
                        }
                        itemTitle.setSpan(itemSpan, 0, itemTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        menuItem.setTitle(itemTitle);
                        continue;
                    }
                    icon.setTint(color);
                    icon.invalidateSelf();
                }
            } else {
                LoggerBase.e(TAG, "setThemeActionMenuView# menu is null");
            }

        } else {
            LoggerBase.e(TAG, "setThemeActionMenuView# mToolbarActionBtns is null");
        }
    }

    /**
     * colorTable[0] is the toolbar background and colorTable[1] the tint for its icons and texts.
     * Alpha is reset to fully opaque after recoloring.
     */
    private void setThemeToToolbarView(@ColorInt int[] colorTable) {
        setThemeActionMenuView(colorTable[1]);
        setThemeToView((ViewGroup) mToolbarView, colorTable[1]);

        mToolbarView.setBackgroundColor(colorTable[0]);
        mToolbarView.setAlpha(1.0f);

    }

    /**
     * Walks parent's subtree depth first, giving each ImageView a color filter and each TextView a
     * text color. Certain tagged children stop the loop over the current sibling list, leaving
     * later siblings untouched. These are a ViewGroup tagged with the tag list's Integer tag, an
     * ImageView tagged with the favorite-on drawable id or the skip-tag string, and a TextView
     * tagged with that skip-tag string. The walk reads mTagListView, so init() must have run.
     */
    private void setThemeToView(ViewGroup parent, int colorTable) {
        final String NO_SET_TAG = parent.getContext().getString(R.string.coedit_theme_skip_tag);
        int viewCount = parent.getChildCount();
        for (int index = 0; index < viewCount; index++) {
            View view = parent.getChildAt(index);
            // ViewGroup is tested first, so containers are only recursed into and are never given
            // a color themselves.
            if (view instanceof ViewGroup) {
                if (view.getTag() != null && (view.getTag() instanceof Integer) && ((Integer) view.getTag()).equals(mTagListView.getTag())) {
                    break;
                }
                setThemeToView((ViewGroup) view, colorTable);
            } else if (view instanceof ImageView) {
                if (view.getTag() != null) {
                    if ((view.getTag() instanceof Integer) && ((Integer) view.getTag()).equals(R.drawable.comp_title_ic_favorite_on)) {
                        break;
                    } else if (view.getTag().equals(NO_SET_TAG)) {
                        break;
                    }
                }
                ((ImageView) view).setColorFilter(colorTable);
                view.invalidate();
            } else if (view instanceof TextView) {
                if (view.getTag() != null && view.getTag().equals(NO_SET_TAG)) {
                    break;
                }
                ((TextView) view).setTextColor(colorTable);
            }
        }
    }

    /**
     * The first icon slot goes GONE only when both the favorite and add-member views are GONE. The
     * divider goes GONE whenever the favorite alone is GONE. This only hides views, never shows
     * them again, and needs initFavorite and initCoeditAddMember to have run.
     */
    private void updateFirstLineLayout() {
        boolean isFavoriteGoneVisibility = (mFavorite.getView().getVisibility() == View.GONE);
        boolean isAddMemberGoneVisibility = (mCoeditAddMember.getView().getVisibility() == View.GONE);

        if (isFavoriteGoneVisibility && isAddMemberGoneVisibility) {
            mTitleContainer.findViewById(R.id.comp_other_first_line_first_icon).setVisibility(View.GONE);
        }
        if (isFavoriteGoneVisibility) {
            mTitleContainer.findViewById(R.id.item_divider).setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once until findViewOnToolbar has found the toolbar's navigate-up button. The copy
     * is built only on the first call. Every call resizes it to the toolbar button's current width
     * and height, which are 0 before the toolbar is laid out.
     */
    public void attachNaviUpButton() {
        if (null == mToolbarNaviUp) {
            return;
        }

        if (null == mNaviUpView) {
            mNaviUpView = new AppCompatImageButton(mContract.getActivity());
            mNaviUpView.setId(R.id.composer_title_navigate);
            // Without a constant state the background cannot be cloned, and the copy keeps its
            // default background. mutate() gives the copy its own drawable state, so changing it
            // leaves the toolbar button's background as it is.
            if (mToolbarNaviUp.getBackground().getConstantState() != null) {
                Drawable drawable = mToolbarNaviUp.getBackground().getConstantState().newDrawable().mutate();
                mNaviUpView.setBackground(drawable);
            }
            mNaviUpView.setPadding(mToolbarNaviUp.getPaddingLeft(), mToolbarNaviUp.getPaddingTop(),
                    mToolbarNaviUp.getPaddingRight(), mToolbarNaviUp.getPaddingBottom());
            ((AppCompatImageButton) mNaviUpView).setImageDrawable(mToolbarNaviUp.getDrawable());
            // The 90 degree rotation is applied to the copy only; the toolbar button keeps its
            // orientation.
            mNaviUpView.setRotation(90);

            ((ViewGroup) mTitleContainer).addView(mNaviUpView);
            mNaviUpView.setContentDescription(mContract.getActivity().getString(R.string.composer_navigate_up));
            // A click calls Contract.hide(), and in edit mode also records an analytics event.
            mNaviUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContract.hide();
                    if (mContract.getPresenter().isEditMode()) {
                        NotesSamsungAnalytics.insertLog("401", "3416", "0");
                    }
                }
            });
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mToolbarNaviUp.getWidth(), mToolbarNaviUp.getHeight());
        mNaviUpView.setLayoutParams(params);
    }

    /**
     * Width left for the title, in pixels. Start from the left edge of the action buttons, or the
     * full toolbar width when none were found. Subtract the toolbar's custom view width, then the
     * right edge of the navigate-up button (0 when absent). For example, 900 - 100 - 150 = 650.
     * The result can be zero or negative before layout.
     */
    public int calculateTitleMaxWidth() {
        return (((mToolbarActionBtns == null) ? mToolbarView.getWidth() : mToolbarActionBtns.getLeft()) - mToolbar.getCustomViewWidth())
                - (mToolbarNaviUp == null ? 0 : mToolbarNaviUp.getRight());
    }

    /**
     * Scans only the toolbar's direct children and classifies each by type; when several match one
     * type, the last one wins. The ids it assigns let focus rules refer to these views. Once the
     * button is found, focus moving right or forward from the toolbar lands on it.
     */
    public void findViewOnToolbar() {
        LoggerBase.d(TAG, "findViewOnToolbar#");
        int childCount = ((ViewGroup) mToolbarView).getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = ((ViewGroup) mToolbarView).getChildAt(i);
            if (childView instanceof AppCompatTextView) {
                mToolbarTitle = (AppCompatTextView) childView;
                mToolbarTitle.setId(R.id.composer_toolbar_title);
            } else if (childView instanceof ActionMenuView) {
                mToolbarActionBtns = childView;
            } else if (childView instanceof AppCompatImageButton) {
                mToolbarNaviUp = (AppCompatImageButton) childView;
                mToolbarNaviUp.setId(R.id.composer_toolbar_navigate);
                mToolbarNaviUp.setNextFocusUpId(R.id.toolbar);
                mToolbarNaviUp.setNextFocusLeftId(R.id.toolbar);
            }
        }
        if (mToolbarNaviUp != null) {
            mToolbarView.setNextFocusRightId(R.id.composer_toolbar_navigate);
            mToolbarView.setNextFocusForwardId(R.id.composer_toolbar_navigate);
        }
    }

    public View getAiNoteContainer() {
        return mAiNoteContainer;
    }

    public TitleAiNoteCoverView getAiNoteCoverView() {
        return mAiNoteCoverView;
    }

    /**
     * @return TitleCoeditAddMember
     */
    public TitleCoeditAddMember getCoeditAddMember() {
        return mCoeditAddMember;
    }

    /**
     * Sums pixel heights: the base title height, plus the AI note margin when asked. Add one
     * text-row height for each non-empty created time, modified time and creator text. Add one tag
     * row plus its margin when there is at least one tag, then the member list's current height.
     * Example: base 100, created and modified set, creator empty, row 20, tags 30 + 8, list 0
     * gives 100 + 40 + 38 = 178.
     */
    public int getExtendedTitleHeight(Resources resources, boolean isShowAiNote) {
        float height = resources.getDimensionPixelSize(R.dimen.comp_title_height);
        if (isShowAiNote) {
            int aiNoteMargin = resources.getDimensionPixelSize(R.dimen.comp_title_note_cover_view_height_margin);
            height += aiNoteMargin;
        }

        int createTimeViewHeight = resources.getDimensionPixelSize(R.dimen.comp_title_time_text_height); // SKIP_SEMI_MAGIC_NUMBER_CHECK
        if (!TextUtils.isEmpty(mContract.getPresenter().getCreatedTime())) {
            height += createTimeViewHeight;
        }

        if (!TextUtils.isEmpty(mContract.getPresenter().getModifiedTime())) {
            height += createTimeViewHeight;
        }

        if (!TextUtils.isEmpty(mContract.getPresenter().getCreatorText())) {
            height += createTimeViewHeight;
        }

        // Also refreshes the info text views each time the height is computed, not only during
        // init().
        mNoteInfoViewManager.initInfoTextViews();

        List<String> tagList = mContract.getPresenter().getHashTagPresenter().getTagList();
        if (tagList != null && !tagList.isEmpty()) {
            //add Tag item
            int tagItemHeight = resources.getDimensionPixelSize(R.dimen.comp_title_tag_item_height);
            int tagItemMargin = resources.getDimensionPixelSize(R.dimen.comp_title_tag_item_margin);
            height += (tagItemHeight + tagItemMargin);
        }

        height += mCoeditMemberListView.getHeight();

        // Summed as a float and truncated to int only at this cast.
        return (int) height;
    }

    public Favorite getFavorite() {
        return mFavorite;
    }

    public View getFolderContainer() {
        return mFolderContainer;
    }

    public FolderViewManager getFolderViewManager() {
        return mFolderViewManager;
    }

    public View getInfoContainer() {
        return mInfoContainer;
    }

    public View getMainLayoutContainerParent() {
        return mMainLayoutContainerParent;
    }

    public View getNaviUpView() {
        return mNaviUpView;
    }

    public NoteInfoViewManager getNoteInfoViewManager() {
        return mNoteInfoViewManager;
    }

    public View getOtherContainer() {
        return mOtherContainer;
    }

    public View getOtherContainerFirstLine() {
        return mOtherContainerFirstLine;
    }

    public View getOtherContainerFirstLineDivider() {
        return mOtherContainerFirstLineDivider;
    }

    public View getParentLockView() {
        return mParentLockView;
    }

    public View getParentView() {
        return mParentView;
    }

    public Resources getResources() {
        return mTitleContainer.getResources();
    }

    public TagListView getTagListView() {
        return mTagListView;
    }

    public TitleCoeditMemberListView getTitleCoeditMemberListView() {
        return mCoeditMemberListView;
    }

    public View getTitleContainer() {
        return mTitleContainer;
    }

    public TitleViewManager getTitleView() {
        return mTitleView;
    }

    public ICustomToolbar getToolbar() {
        return mToolbar;
    }

    public View getToolbarActionBtns() {
        return mToolbarActionBtns;
    }

    public View getToolbarCoverView() {
        return mToolbarCoverView;
    }

    public AppCompatImageButton getToolbarNaviUp() {
        return mToolbarNaviUp;
    }

    public AppCompatTextView getToolbarTitle() {
        return mToolbarTitle;
    }

    public View getToolbarView() {
        return mToolbarView;
    }

    /**
     * Creates the per-note views in a fixed order. updateFirstLineLayout comes last because it
     * reads the visibility of the favorite and add-member views created just before it.
     */
    public void init() {
        mNoteInfoViewManager.initInfoTextViews();
        initTitleTextView();
        initFavorite();
        initCoeditAddMember();
        initTags();
        mFolderViewManager.init(mFolderContainer);
        mCoeditMemberListView.init((ViewGroup) mOtherContainer, mContract.getPresenter());
        mTitleCoeditToolbarViewManager.updateCoeditGroupCount();
        updateFirstLineLayout();
    }

    public void initShowState() {
        // The first info divider is shown only when the presenter has a non-empty created time.
        mOthersFirstDivider.setVisibility(TextUtils.isEmpty(mContract.getPresenter().getCreatedTime()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Applies one theme to the whole title area and returns with no change when the activity is
     * gone. It needs init() to have run, since it uses the title, favorite and tag views.
     */
    public void setBackgroundColor(int themeType, boolean isSolid, boolean isBright) {
        AppCompatActivity activity = mContract.getActivity();
        if (activity == null) {
            return;
        }

        // The table is read as background at index 0, foreground at index 1, and a dark flag at
        // index 2 where 1 means dark.
        @ColorInt int[] color = BackgroundColorUtil.getBackgroundThemeColorTable(activity, themeType, isSolid, isBright);

        boolean isDarkTheme = color[2] == 1;
        int otherContainerBg;
        int dividerColor;
        int folderTextIconColor;
        if (isDarkTheme) {
            otherContainerBg = ContextCompat.getColor(activity, R.color.composer_actionbar_other_container_dark);
            dividerColor = ContextCompat.getColor(activity, R.color.composer_actionbar_divider_dark);
            folderTextIconColor = ContextCompat.getColor(activity, R.color.composer_title_folder_text_icon_color_dark);
        } else {
            // In light themes the other container tint is the foreground color at 30 percent
            // alpha: (int)(0.3f * 255) = 76, that is 0x4C.
            otherContainerBg = ColorUtils.setAlphaComponent(color[1], (int) (0.3f * 255));
            dividerColor = ContextCompat.getColor(activity, R.color.composer_actionbar_divider_light);
            folderTextIconColor = ContextCompat.getColor(activity, R.color.composer_title_folder_text_icon_color);
        }

        // Order matters here. The title container is tinted with the foreground first. Then the
        // other container and the folder container, which were found inside it, are tinted again
        // with their own colors, overriding the first pass for the views they reach.
        setThemeToToolbarView(color);
        mTitleCoeditToolbarViewManager.setTheme(color, isDarkTheme);
        setThemeToView((ViewGroup) mTitleContainer, color[1]);
        setThemeToView((ViewGroup) mOtherContainer, otherContainerBg);
        setThemeToView((ViewGroup) mFolderContainer, folderTextIconColor);
        mTagListView.setDarkTheme(isDarkTheme);

        mTitleView.updateTitleHint();
        mTitleView.setCoverAIIconColor(isDarkTheme);
        mAiNoteCoverView.setBackgroundColor(isDarkTheme);
        mFavorite.setThemeColor(color[1]);
        View toolbarDivider = activity.findViewById(R.id.toolbar_divider);
        if (toolbarDivider != null) {
            toolbarDivider.setBackgroundColor(dividerColor);
        }
        mToolbarCoverView.setBackgroundColor(color[0]);
        mTitleContainerCover.setBackgroundColor(color[0]);
        mCoeditMemberListView.setBackgroundColor(color[0]);
    }

    /**
     * Chains the screen-reader order: title container, navigate-up copy, title text, then one of
     * four branches chosen by what is shown, then folder, AI menu button and tags. Nothing happens
     * when the copy has not been attached or the voice assistant is off.
     */
    public void updateAccessibilityTraversal() {
        if (mNaviUpView == null || !VoiceAssistantTTS.isVoiceAssistantEnabled(mContract.getActivity())) {
            return;
        }
        mNaviUpView.setAccessibilityTraversalAfter(mTitleContainer.getId());
        mTitleView.getView().setAccessibilityTraversalAfter(mNaviUpView.getId());

        View viewTraversal;
        View afterView;
        // If the AI cover is visible, it follows the title and the favorite follows it. If
        // add-member and the member list are both shown, add-member comes first, then the list. If
        // only the list is shown, it comes right after the title. Otherwise the favorite follows
        // the title.
        if (mAiNoteCoverView.getView().getVisibility() == View.VISIBLE) {
            mAiNoteCoverView.getView().setAccessibilityTraversalAfter(mTitleView.getView().getId());
            viewTraversal = mFavorite.getView();
            afterView = mAiNoteCoverView.getView();
        } else if (mCoeditAddMember.getView().isShown() && mCoeditMemberListView.getView().isShown()) {
            mCoeditAddMember.getView().setAccessibilityTraversalAfter(mTitleView.getView().getId());
            viewTraversal = mCoeditMemberListView.getView();
            afterView = mCoeditAddMember.getView();
        } else if (!mCoeditAddMember.getView().isShown() && mCoeditMemberListView.getView().isShown()) {
            viewTraversal = mCoeditMemberListView.getView();
            afterView = mTitleView.getView();
        } else {
            viewTraversal = mFavorite.getView();
            afterView = mTitleView.getView();
        }
        viewTraversal.setAccessibilityTraversalAfter(afterView.getId());
        // The folder always follows the favorite's id, whichever branch ran.
        mFolderContainer.setAccessibilityTraversalAfter(mFavorite.getView().getId());
        if (mAiMenuCoverBtn.isShown()) {
            mAiMenuCoverBtn.setAccessibilityTraversalAfter(mFolderContainer.getId());
        }
        // Tags follow the AI menu button when it is shown, otherwise the folder.
        if (mTagListView.getView().isShown()) {
            int traversalViewId = mAiMenuCoverBtn.isShown() ? mAiMenuCoverBtn.getId() : mFolderContainer.getId();
            mTagListView.getView().setAccessibilityTraversalAfter(traversalViewId);
        }
    }

    /**
     * When locked, the docker and all its descendants are hidden from accessibility. When
     * unlocked, NO drops only the docker itself and leaves its children reachable. A layout
     * without the docker makes this a no-op.
     */
    public void updateBottomDockerLockedState(boolean isLocked) {
        if (mBottomDockerView == null) {
            return;
        }

        mBottomDockerView.setImportantForAccessibility(isLocked
                ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Refreshes both the toolbar group count and the member list together, so the two stay in
     * step.
     */
    public void updateCoeditMemberInfo() {
        mTitleCoeditToolbarViewManager.updateCoeditGroupCount();
        mCoeditMemberListView.updateCoeditMemberListView();
    }

    /**
     * Sets directional and forward focus for keyboard navigation. Focus forms a loop from the
     * navigate-up copy through the title, AI cover, add-member or favorite, folder and optional AI
     * menu button, then back to the copy. mNaviUpView is dereferenced without a check, so
     * attachNaviUpButton must have created it first.
     */
    public void updateFocusNavigationTraversal() {
        mNaviUpView.setNextFocusRightId(R.id.comp_title_text);
        mNaviUpView.setNextFocusForwardId(R.id.comp_title_text);
        mNaviUpView.setNextFocusDownId(R.id.comp_title_text);
        mTitleView.getView().setNextFocusUpId(mNaviUpView.getId());
        mTitleView.getView().setNextFocusForwardId(mAiNoteCoverView.getView().getId());
        mAiNoteCoverView.getView().setNextFocusUpId(mNaviUpView.getId());
        mAiNoteCoverView.getView().setNextFocusLeftId(mTitleView.getView().getId());
        mAiNoteCoverView.getView().setNextFocusDownId(mFolderContainer.getId());
        // Add-member takes precedence over the favorite as the stop between title and folder when
        // both are shown. With neither shown, focus goes from the title and AI cover straight to
        // the folder.
        if (mCoeditAddMember.getView().isShown()) {
            mCoeditAddMember.getView().setNextFocusRightId(mFolderContainer.getId());
            mTitleView.getView().setNextFocusDownId(mCoeditAddMember.getView().getId());
            mFolderContainer.setNextFocusLeftId(mCoeditAddMember.getView().getId());

            mAiNoteCoverView.getView().setNextFocusForwardId(mCoeditAddMember.getView().getId());
            mAiNoteCoverView.getView().setNextFocusRightId(mCoeditAddMember.getView().getId());
        } else if (mFavorite.getView().isShown()) {
            mFavorite.getView().setNextFocusRightId(mFolderContainer.getId());
            mTitleView.getView().setNextFocusDownId(mFavorite.getView().getId());
            mFolderContainer.setNextFocusLeftId(mFavorite.getView().getId());

            mAiNoteCoverView.getView().setNextFocusForwardId(mFavorite.getView().getId());
            mAiNoteCoverView.getView().setNextFocusRightId(mFavorite.getView().getId());
        } else {
            mTitleView.getView().setNextFocusDownId(mFolderContainer.getId());

            mAiNoteCoverView.getView().setNextFocusForwardId(mFolderContainer.getId());
            mAiNoteCoverView.getView().setNextFocusRightId(mFolderContainer.getId());
        }
        // When shown, the AI menu button becomes the last stop before wrapping to the navigate-up
        // copy. The early return keeps the folder from pointing back to the copy directly.
        if (mAiMenuCoverBtn.isShown()) {
            mAiMenuCoverBtn.setNextFocusLeftId(mFolderContainer.getId());
            mFolderContainer.setNextFocusRightId(mAiMenuCoverBtn.getId());
            mFolderContainer.setNextFocusForwardId(mAiMenuCoverBtn.getId());
            mAiMenuCoverBtn.setNextFocusRightId(mNaviUpView.getId());
            mAiMenuCoverBtn.setNextFocusForwardId(mNaviUpView.getId());
            return;
        }
        mFolderContainer.setNextFocusRightId(mNaviUpView.getId());
        mFolderContainer.setNextFocusForwardId(mNaviUpView.getId());
    }

    /**
     * Dims the lock overlay in proportion to progress, reversed when expanding: lockProgress 0.25
     * gives 0.25 when collapsing or 0.75 when expanding. Dark backgrounds get a white overlay up
     * to 10 percent alpha, light ones black up to 30 percent, so 0.75 yields 0.075 or 0.225.
     */
    public void updateScreenLockView(float lockProgress, boolean isExpand) {
        final float progress = isExpand ? 1 - lockProgress : lockProgress;
        if (mContract.getPresenter().isBackgroundDarkTheme()) {
            getParentLockView().setBackgroundColor(Color.WHITE);
            getParentLockView().setAlpha(progress * 0.1f);
        } else {
            getParentLockView().setBackgroundColor(Color.BLACK);
            getParentLockView().setAlpha(progress * 0.3f);
        }
    }

    /**
     * Callbacks supplied by the owner. hide() is called from the navigate-up copy's click handler.
     */
    public interface Contract {
        AppCompatActivity getActivity();

        TitleEditorPresenter getPresenter();

        void hide();
    }
}
