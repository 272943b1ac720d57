/*
 * Binds one page thumbnail item in a RecyclerView list of pages and sends its user actions back
 * out through PageHolderListener. onBind stores the page id, page index and adapter position,
 * writes the 1-based number label, then applies the current mode's long-click handler, button
 * states, checkbox, bookmark and description, and finally hides controls when the list is not
 * editable. The shared PageHolderVariable supplies the mode, the current page index and the
 * feature flags, which are read again on every bind and click. In mode 1 the checkbox is shown and
 * a thumbnail tap toggles selection; in other modes a tap opens the page. InputEventChecker is the
 * touch listener on the thumbnail and more button, so click handlers can report the tool type of
 * the touch.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageListResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageDragListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.common.InputEventChecker;

public class PageHolder extends RecyclerView.ViewHolder implements PageListContract.IPageHolder {
    private static final String TAG = Logger.createTag("PageHolder");

    // common type
    public static final int TYPE_BASE = 0;

    /**
     * Value returned by PageHolderLast.getType; the base getType returns 0, the value of
     * TYPE_BASE.
     */
    public static final int TYPE_LAST_EMPTY_PAGE = 1;

    private final CheckBoxShowHideAnimator mCheckBoxShowHideAnimator;
    private final PageHolderListener mListener;

    /**
     * True while setCheckBox changes the checked state itself, so onCheckedChanged does not also
     * run the animated dim.
     */
    private boolean mIsBlockingCheckedListener;
    /**
     * Bookmark state currently shown. The click handler flips it before the animation plays, the
     * animator callbacks redraw the static icon from it, and it is reset to false whenever
     * bookmarks are disabled.
     */
    private boolean mIsBookmarked = false;

    private final LongPressMultiSelectionListener mStartMultiSelectionListener;
    protected View mBookmarkBtnContainer;
    protected LottieAnimationView mBookmarkBtnImage;
    protected View mMoreBtn;
    private CheckBox mCheckbox;
    /**
     * Adapter position, -1 until the first bind; passed to the more button callback and to
     * long-press multi-selection.
     */
    protected int mIndex = -1;
    public PageThumbnailHoverListener mPageThumbnailHoverListener;

    protected CheckableRelativeLayout mThumbnailContainer;
    protected String mPageId;
    protected final PageHolderVariable mPageHolderVariable;
    protected PageHolderLayout mPageHolderLayout;
    protected ImageView mThumbnailView;
    private String mPageFilePath;
    private int mBackgroundColor;
    /**
     * Page index from the bound data; compared with the current page index for the highlight, and
     * shown plus one in the number label.
     */
    protected int mPageIndex = -1;

    protected TextView mPageIndexView;
    /**
     * Starts at Integer.MIN_VALUE so the first setPageIndexText call always writes the text.
     */
    private int mLastPageIndex = Integer.MIN_VALUE;

    /**
     * Holds 0 when the last thumbnail layout had no bitmap.
     */
    private long mLastThumbnailCreatedTime = 0L;

    protected InputEventChecker mInputEventChecker = new InputEventChecker();

    public interface PageHolderListener {
        void onCheckBoxClicked(String pageId, boolean isChecked);

        void onItemClicked(String pageId, int toolType);

        void onMoreBtnClicked(View view, String pageId, int index, int toolType);

        void onItemLongClicked(PageListContract.IPageHolder iPageHolder, int toolType);

        void onBookmarkClicked(String pageId);
    }

    public interface LongPressMultiSelectionListener {
        void onStartLongPressMultiSelection(int index);
    }

    @Override
    public void dragStart(PageDragListenerImpl dragListener, int pageIndex) {
        mPageHolderVariable.getPageReorderController().startDrag(this, dragListener, pageIndex);
    }

    @Override
    public String getPageId() {
        return mPageId;
    }

    /**
     * Order matters: the thumbnail views must be found before init, because initMoreBtn adds a
     * layout listener to mThumbnailView. The hover listener must exist before
     * initThumbnailContainer attaches it. PageHolderLayout is built last because it takes the
     * mBookmarkBtnImage that init looked up.
     */
    public PageHolder(@NonNull View view, @NonNull PageHolderListener listener, LongPressMultiSelectionListener longPressMultiSelectionListener, PageHolderVariable variable) {
        super(view);
        this.mThumbnailContainer = view.findViewById(R.id.pages_item_thumbnail_container);
        this.mThumbnailView = mThumbnailContainer.findViewById(R.id.pages_item_thumbnail);
        this.mPageHolderVariable = variable;
        this.mListener = listener;
        this.mStartMultiSelectionListener = longPressMultiSelectionListener;
        init(view);
        this.mPageIndexView = view.findViewById(R.id.pages_item_number);
        this.mCheckBoxShowHideAnimator = new CheckBoxShowHideAnimator();
        this.mPageThumbnailHoverListener = new PageThumbnailHoverListener(new PageThumbnailHoverListener.HoverRecyclerViewHolderListener() {
            @Override
            public View getItemView() {
                return view;
            }

            @Override
            public int backgroundColor() {
                return mBackgroundColor;
            }

            @Override
            public Drawable getImageDrawableImpl() {
                // The drawable is rebuilt from the editor file path on each request; null when the
                // path is null or empty.
                if (!TextUtils.isEmpty(mPageFilePath)) {
                    return Drawable.createFromPath(mPageFilePath);
                }
                return null;
            }
        });
        initThumbnailContainer();
        this.mPageHolderLayout = new PageHolderLayout(view, this.mThumbnailView, this.mThumbnailContainer, this.mBookmarkBtnImage, variable);
    }

    private void init(View view) {
        initMoreBtn(view);
        initBookmark(view);
        initCheckBox(view);
    }

    /**
     * isSelectionMode makes the thumbnail checkable; isChecked is the checked state. The
     * foreground alpha gives 100 for a checked dim, 0 for unchecked, and 255 outside selection
     * mode.
     */
    private void setCheckBox(boolean isSelectionMode, boolean isChecked) {
        this.mThumbnailContainer.setCheckable(isSelectionMode);
        if (isSelectionMode) {
            // Blocks onCheckedChanged so the setChecked below does not start the animated dim; the
            // dim is instead set directly through the foreground alpha.
            this.mIsBlockingCheckedListener = true;
            this.mCheckbox.setVisibility(View.VISIBLE);
            this.mCheckbox.setChecked(isChecked);
            this.mThumbnailContainer.setChecked(isChecked);
            Drawable foreground = this.mThumbnailContainer.getForeground();
            if (isChecked) {
                foreground.setAlpha(100);
            } else {
                foreground.setAlpha(0);
            }
            this.mIsBlockingCheckedListener = false;
        } else {
            this.mCheckbox.setVisibility(View.GONE);
            this.mThumbnailContainer.getForeground().setAlpha(255);
            this.mThumbnailContainer.setChecked(false);
        }
        // Skips the checkbox's state transition drawable, so a recycled holder shows its final
        // state at once.
        this.mCheckbox.jumpDrawablesToCurrentState();
        // The checkbox is not focused separately.
        this.mCheckbox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    private void initBookmark(View view) {
        this.mBookmarkBtnImage = view.findViewById(R.id.pages_item_bookmark_btn_image);
        this.mBookmarkBtnImage.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                PageHolder.this.cancelBookmarkAnimation();
                // The animation is chosen from the state before the flip: a bookmarked page plays
                // the off animation. The state is then inverted, announced for TalkBack, and only
                // the page id is reported to the listener.
                PageHolder.this.mBookmarkBtnImage.setAnimation(PageHolder.this.mIsBookmarked ? "sortpage_bookmark_off.json" : "sortpage_bookmark_on.json");
                PageHolder pageHolder = PageHolder.this;
                pageHolder.mIsBookmarked = !pageHolder.mIsBookmarked;
                PageHolder.this.mBookmarkBtnImage.playAnimation();
                VoiceAssistantTTS.getInstance().sendTalkBackMessage(PageListResourceUtils.getBookmarkOnOffDescription(PageHolder.this.mIsBookmarked));
                PageHolder.this.mListener.onBookmarkClicked(PageHolder.this.mPageId);
            }
        });
        this.mBookmarkBtnImage.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
                PageHolder pageHolder = PageHolder.this;
                pageHolder.updateBookmark(pageHolder.mIsBookmarked, true);
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                PageHolder pageHolder = PageHolder.this;
                pageHolder.updateBookmark(pageHolder.mIsBookmarked, true);
            }
        });
        setBookmarkTouchDelegate();
    }

    private void initCheckBox(View view) {
        this.mCheckbox = view.findViewById(R.id.checkbox);
        this.mCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Only in mode 1 is the checkbox click reported, with the state the click just
                // toggled to.
                if (PageHolder.this.mPageHolderVariable.mMode == 1) {
                    PageHolder.this.mListener.onCheckBoxClicked(PageHolder.this.mPageId, PageHolder.this.mCheckbox.isChecked());
                }
            }
        });
        this.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made by setCheckBox are ignored. A visible checkbox animates the dim; a
                // hidden one, for example after toggleCheckBox outside selection mode, just sets
                // the container's checked state.
                if (!PageHolder.this.mIsBlockingCheckedListener) {
                    if (buttonView.getVisibility() == View.VISIBLE) {
                        PageHolder.this.mCheckBoxShowHideAnimator.updateCheckBoxDim(isChecked, PageHolder.this.mThumbnailContainer, PageHolder.this.mCheckbox);
                    } else {
                        PageHolder.this.mThumbnailContainer.setChecked(isChecked);
                    }
                }
            }
        });
        this.mThumbnailContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override // View.OnLayoutChangeListener
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Moves the checkbox by the container's inset: by top when the layout fits only
                // the width, by left when it fits only the height (negated for RTL), otherwise no
                // offset.
                if (PageHolder.this.mPageHolderLayout.isFittingOnlyWidth()) {
                    PageHolder.this.mCheckbox.setTranslationX(0.0f);
                    PageHolder.this.mCheckbox.setTranslationY(top);
                } else if (PageHolder.this.mPageHolderLayout.isFittingOnlyHeight()) {
                    if (PageHolder.this.mPageHolderVariable.isRTL()) {
                        PageHolder.this.mCheckbox.setTranslationX(-left);
                    } else {
                        PageHolder.this.mCheckbox.setTranslationX(left);
                    }
                    PageHolder.this.mCheckbox.setTranslationY(0.0f);
                } else {
                    PageHolder.this.mCheckbox.setTranslationX(0.0f);
                    PageHolder.this.mCheckbox.setTranslationY(0.0f);
                }
            }
        });
    }

    private void initMoreBtn(View view) {
        this.mMoreBtn = view.findViewById(R.id.pages_item_more_btn);
        this.mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                PageHolder.this.mListener.onMoreBtnClicked(v, PageHolder.this.mPageId, PageHolder.this.mIndex, PageHolder.this.mInputEventChecker.getToolType());
            }
        });
        this.mMoreBtn.setOnTouchListener(this.mInputEventChecker);
        this.mThumbnailView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override // View.OnLayoutChangeListener
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Keeps the more button at the thumbnail's top y after each layout of the
                // thumbnail.
                PageHolder.this.mMoreBtn.setTranslationY(v.getY());
            }
        });
    }

    private void initThumbnailContainer() {
        this.mThumbnailContainer.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Any hover popup is dismissed first. In mode 1 the tap toggles selection;
                // otherwise it opens the page with the touch's tool type.
                PageHolder.this.mPageThumbnailHoverListener.dismissHoverPopup();
                if (PageHolder.this.mPageHolderVariable.mMode == 1) {
                    PageHolder.this.updateCheckboxStatus();
                } else {
                    PageHolder.this.mListener.onItemClicked(PageHolder.this.mPageId, PageHolder.this.mInputEventChecker.getToolType());
                }
            }
        });
        this.mThumbnailContainer.setOnTouchListener(this.mInputEventChecker);
        // The hover preview is attached only when ComposerSpenUtils reports hover support for this
        // context.
        if (ComposerSpenUtils.isSpenHoverListener(this.mThumbnailView.getContext())) {
            this.mThumbnailView.setOnHoverListener(this.mPageThumbnailHoverListener);
        }
    }

    /**
     * Runs after updateModeState in onBind, so in a non-editable list it overrides the long-click
     * handler and bookmark visibility set there.
     */
    private void setNotEditableState() {
        if (!this.mPageHolderVariable.mIsEditable) {
            this.itemView.setVisibility(View.VISIBLE);
            this.mBookmarkBtnImage.setVisibility(View.GONE);
            this.mThumbnailContainer.setOnLongClickListener(null);
        }
        if (!this.mPageHolderVariable.mIsMoreEnable) {
            this.mMoreBtn.setVisibility(View.GONE);
        }
    }

    private void setBookmarkTouchDelegate() {
        this.mBookmarkBtnContainer = (View) this.mBookmarkBtnImage.getParent();
        ViewGroup.LayoutParams layoutParams = this.mBookmarkBtnContainer.getLayoutParams();
        // The delegate rectangle spans the container's layout width and height from its origin, so
        // taps anywhere in that area go to the bookmark image.
        this.mBookmarkBtnContainer.setTouchDelegate(new TouchDelegate(new Rect(0, 0, layoutParams.width, layoutParams.height), this.mBookmarkBtnImage));
    }

    public void updateCheckboxStatus() {
        // Flips the checkbox and reports the new state; setChecked also fires onCheckedChanged,
        // which animates the dim when the checkbox is visible.
        boolean isChecked = !this.mCheckbox.isChecked();
        this.mCheckbox.setChecked(isChecked);
        PageHolderListener pageHolderListener = this.mListener;
        if (pageHolderListener != null) {
            pageHolderListener.onCheckBoxClicked(this.mPageId, isChecked);
        }
    }

    /**
     * Flips the checkbox without notifying the listener; the dim still follows through
     * onCheckedChanged.
     */
    public void toggleCheckBox() {
        this.mCheckbox.setChecked(!this.mCheckbox.isChecked());
    }

    private void updateBtns(boolean enabled) {
        this.mBookmarkBtnImage.setEnabled(enabled);
        this.mMoreBtn.setEnabled(enabled);
    }

    private void cancelBookmarkAnimation() {
        if (this.mBookmarkBtnImage.isAnimating()) {
            this.mBookmarkBtnImage.cancelAnimation();
        }
    }

    private void updateModeState(boolean isBookmarked, boolean isChecked) {
        // Mode 0: a long click hands this holder to the listener, and the more button is shown and
        // enabled. Mode 1: a long click starts multi-selection at mIndex, the bookmark stays
        // enabled and the more button is disabled. Modes 2 and 3: no long click and both buttons
        // are enabled. Other modes keep the handlers from the previous bind. After the mode
        // handling, the checkbox, bookmark and description are updated.
        int mode = this.mPageHolderVariable.mMode;
        if (mode != 0) {
            if (mode == 1) {
                this.mThumbnailContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override // android.view.View.OnLongClickListener
                    public boolean onLongClick(View v) {
                        PageHolder.this.mStartMultiSelectionListener.onStartLongPressMultiSelection(PageHolder.this.mIndex);
                        return true;
                    }
                });
                this.mBookmarkBtnImage.setEnabled(true);
                this.mMoreBtn.setEnabled(false);
            } else if (mode != 2 && mode != 3) {
            } else {
                this.mThumbnailContainer.setOnLongClickListener(null);
                updateBtns(true);
            }
        } else {
            this.mThumbnailContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override // android.view.View.OnLongClickListener
                public boolean onLongClick(View v) {
                    LoggerBase.d(PageHolder.TAG, "longclick# " + PageHolder.this.hashCode());
                    PageHolder.this.mListener.onItemLongClicked(PageHolder.this, PageHolder.this.mInputEventChecker.getToolType());
                    return true;
                }
            });
            this.mMoreBtn.setVisibility(View.VISIBLE);
            updateBtns(true);
        }
        setCheckBox(this.mPageHolderVariable.mMode == 1, isChecked);
        updateBookmark(isBookmarked, false);
        updateDescription();
    }

    private void updateDescription() {
        // Empty in mode 1. This runs after updateBookmark, so mIsBookmarked already has the bound
        // value.
        this.mThumbnailContainer.setContentDescription(this.mPageHolderVariable.mMode == 1 ? "" : this.mIsBookmarked ? PageListResourceUtils.getPageDescriptionWithBookmark() : PageListResourceUtils.getPageDescription());
    }

    /**
     * isBookmarked is the wanted state and forceRedraw forces a redraw. When bookmarks are
     * disabled the button is hidden and the state is reset to false, whatever isBookmarked is.
     */
    private void updateBookmark(boolean isBookmarked, boolean forceRedraw) {
        if (!this.mPageHolderVariable.mIsEnabledBookmark) {
            this.mBookmarkBtnImage.setVisibility(View.GONE);
            this.mIsBookmarked = false;
            return;
        }
        // The icon is redrawn only when the state changes or a redraw is forced, so a rebind with
        // the same state keeps the current image.
        if (this.mIsBookmarked != isBookmarked || forceRedraw) {
            this.mBookmarkBtnImage.setImageResource(isBookmarked ? R.drawable.comp_page_bookmark_on_ic : R.drawable.comp_page_bookmark_off_ic);
            this.mIsBookmarked = isBookmarked;
        }
        if (this.mPageHolderVariable.mIsVoiceAssistantEnabled) {
            this.mBookmarkBtnImage.setContentDescription(PageListResourceUtils.getBookmarkOnOffDescription(isBookmarked));
        }
        this.mBookmarkBtnImage.setVisibility(View.VISIBLE);
        ViewCompat.getInstance().setTooltipText(this.mBookmarkBtnImage);
    }

    public void resize(float ratio) {
        this.mPageHolderLayout.resize(ratio);
    }

    @Override
    public void setPageIndexText(int index) {
        // Skips setText when the label is unchanged, as when the same page is rebound.
        if (index == this.mLastPageIndex) {
            return;
        }
        this.mPageIndexView.setText(LocaleUtils.convertToArabicNumber(index));
        this.mLastPageIndex = index;
    }

    public void setThumbnailLayout(Bitmap bitmap, int maxWidth, int orientation, float scaleFactor, long lastThumbnailCreatedTime) {
        this.mPageHolderLayout.setThumbnailLayout(bitmap, maxWidth, orientation, scaleFactor);
        // A null bitmap records time 0, so getLastThumbnailCreatedTime reports that no thumbnail
        // is shown; the page highlight is then refreshed.
        if (bitmap == null) {
            lastThumbnailCreatedTime = 0;
        }
        this.mLastThumbnailCreatedTime = lastThumbnailCreatedTime;
        updateFocusedPage();
    }

    public void startModeChangeAnimation(int previousActionMode, int newActionMode) {
        // Entering mode 1 animates the checkbox in, and going from mode 1 to 0 animates it out;
        // any other transition does nothing.
        if (newActionMode != 0) {
            if (newActionMode != 1) {
                return;
            }
            this.mCheckBoxShowHideAnimator.showAnimation(this.mCheckbox);
        } else if (previousActionMode == 1) {
            this.mCheckBoxShowHideAnimator.hideAnimation(this.mCheckbox);
        }
    }

    public ImageView getThumbnailView() {
        return this.mThumbnailView;
    }

    public void clearThumbnailView() {
        this.mThumbnailView.setImageBitmap(null);
        cancelBookmarkAnimation();
    }

    public void updateFocusedPage() {
        // Highlighted only for the current page, and never in mode 1.
        this.mThumbnailContainer.setSelected(this.mPageIndex == this.mPageHolderVariable.mCurrentPageIndex && this.mPageHolderVariable.mMode != 1);
    }

    public int getType() {
        return 0;
    }

    public void onBind(String pageId, int pageIndex, int position, boolean isBookmarked, boolean isChecked, String editorFilePath, int backgroundColor) {
        // Cancelling first lets the animator's cancel callback settle the previous bookmark icon
        // before this bind's state is applied.
        cancelBookmarkAnimation();
        this.mPageId = pageId;
        this.mPageIndex = pageIndex;
        // itemView must be a PageItemView; it also receives the page id and position.
        PageItemView pageItemView = (PageItemView) this.itemView;
        pageItemView.setPageId(pageId);
        this.mPageFilePath = editorFilePath;
        this.mBackgroundColor = backgroundColor;
        // The item view's index is updated only when the position has changed.
        if (this.mIndex != position) {
            this.mIndex = position;
            pageItemView.setIndex(position);
        }
        // The label is 1-based: page index 0 shows "1".
        setPageIndexText(this.mPageIndex + 1);
        updateModeState(isBookmarked, isChecked);
        // Must follow updateModeState, whose settings it overrides for read-only lists.
        setNotEditableState();
    }

    public int getIndex() {
        return this.mIndex;
    }

    public long getLastThumbnailCreatedTime() {
        return this.mLastThumbnailCreatedTime;
    }
}
