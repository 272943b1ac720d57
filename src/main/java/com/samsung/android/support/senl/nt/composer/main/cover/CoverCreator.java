/*
 * Drives a note-cover editor screen. It binds title and summary fields, a preview with a category
 * badge, and horizontal lists of categories and background colours to a CoverEditorPresenter,
 * whose CoverData holds every choice. initNewView sets up a second path of a type pager, a
 * template grid and a colour list. The editor also runs AI cover generation: onClickGenerateMenu
 * leads to requestCoverGenerate, whose onStart, onCompleted and onFailed callbacks swap the
 * preview for a progress animation and back. View tags carry the chosen colour id (edit_preview),
 * category uuid (edit_badge) and list expand state (badge_icon) between these methods.
 * onConfigurationChanged must be given the new root so the views can be rebound.
 */
package com.samsung.android.support.senl.nt.composer.main.cover;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.FontUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover.AiCoverDataCreator;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover.AiCoverDataCreatorManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.cover.model.CoverData;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.composer.main.cover.view.BadgeListAdapter;
import com.samsung.android.support.senl.nt.composer.main.cover.view.ColorListAdapter;
import com.samsung.android.support.senl.nt.composer.main.cover.view.ItemDecoration;
import com.samsung.android.support.senl.nt.composer.main.cover.view.StyleListAdapter;
import com.samsung.android.support.senl.nt.composer.main.cover.view.TemplateListAdapter;
import com.samsung.android.support.senl.nt.composer.main.cover.view.TypeListAdapter;
import com.samsung.android.support.senl.nt.composer.main.cover.view.VIResultView;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

/**
 * Registers itself as click listener on badge_icon and the recommend button, and (through the
 * presenter) on the template views. It is also the focus listener of the summary field.
 */
public class CoverCreator implements View.OnClickListener,
        View.OnFocusChangeListener {
    /**
     * Used by the title length filter and as the number shown in the over-limit toast.
     */
    public static final int MAX_TITLE_CHAR = 50;
    /**
     * ANDed with the AI feature flag. While it is false the recommend button stays GONE and both
     * of its fade animations are skipped.
     */
    private static final boolean SUPPORT_GENERATE_COVER_BUTTON = false;
    private static final String TAG = Logger.createCoverTag("CoverCreator");
    /**
     * Summary length cap, enforced by the summary filter in setEditorMaxLengthFilter.
     */
    private static final int MAX_SUMMARY_CHAR = 200;
    /**
     * Start alpha of the hide fade in startPreviewAnimation.
     */
    private static final float AUTO_ENABLE = 1.0f;
    /**
     * The hide fade ends at AUTO_DISABLE - 0.4f, so the preview fades from 1.0 to 0.0.
     */
    private static final float AUTO_DISABLE = 0.4f;
    /**
     * Per unit of page offset in the type pager: a page one position away is drawn at scale 0.8
     * and alpha 0.4.
     */
    private static final float COVER_TYPE_PAGE_SCALE = 0.2f;
    private static final float COVER_TYPE_PAGE_ALPHA = 0.6f;
    /**
     * Tag values kept on badge_icon for the category list state. A missing tag is treated as
     * collapsed.
     */
    private static final String CATEGORY_COLLAPSE = "collapse";

    private static final String CATEGORY_EXPAND = "expand";
    private final Activity mActivity;
    /**
     * Owns the CoverData that every getter and setter in this class reads and writes.
     */
    private final CoverEditorPresenter mPresenter;
    /**
     * Main-looper handler. setAvailableAutoCover, setProgressView and the failure toast post
     * through it, so their view work runs on the main thread whatever thread calls them.
     */
    private final Handler mHandler;
    /**
     * May be null. It is only consulted when generation fails with a safety-filter error.
     */
    private Contract mContract;
    private RecyclerView mStyleRecyclerView;
    private RecyclerView mColorRecyclerView;
    private RecyclerView mBadgeRecyclerView;
    private RecyclerView mTemplateRecyclerView;
    private ViewPager2 mTypeViewPager;

    private EditText mTitleView;
    private EditText mSummaryView;
    /**
     * Not final because onConfigurationChanged swaps in a new root before rebuilding the views.
     */
    private ViewGroup mRootView;
    /**
     * These adapters are assigned only by the init*ListAdapter methods that initNewView calls. The
     * template, colour and page callbacks dereference them without null checks.
     */
    private ColorListAdapter mColorListAdapter;
    private TemplateListAdapter mTemplateListAdapter;
    private TypeListAdapter mTypeListAdapter;

    public enum ThumbnailType {
        RECT,
        SQUARE
    }

    /**
     * Builds the presenter from a note uuid. Both constructors must set mRootView and mPresenter
     * before initView, since initView reads CoverData through the presenter and finds every view
     * under the root.
     */
    public CoverCreator(Activity activity, View view, String uuid) {
        mActivity = activity;
        mRootView = view.findViewById(R.id.cover_view_container);
        mPresenter = new CoverEditorPresenter(activity, mRootView, uuid);
        mHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    /**
     * Same setup as the uuid constructor, but the presenter starts from existing CoverData.
     */
    public CoverCreator(Activity activity, View view, CoverData coverData) {
        mActivity = activity;
        mRootView = view.findViewById(R.id.cover_view_container);
        mPresenter = new CoverEditorPresenter(mRootView, coverData);
        mHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    /**
     * Resolves template, colour and category, falling back to defaults when a stored value is
     * empty, and derives the template's type index. The selected-template list is seeded only when
     * it is null, so a list already in CoverData keeps its per-type picks. The type adapter is
     * built before the template and colour adapters, whose selection callbacks call into
     * mTypeListAdapter.
     */
    private void initNewView() {
        String templateUuid = TextUtils.isEmpty(mPresenter.getCoverData().getTemplateUuid()) ?
                CoverEditorUtils.getDefaultNewTemplate() : mPresenter.getCoverData().getTemplateUuid();
        String colorUuid = TextUtils.isEmpty(mPresenter.getCoverData().getColorId()) ?
                CoverEditorUtils.getDefaultBackgroundColor() : mPresenter.getCoverData().getColorId();
        String categoryUuid = TextUtils.isEmpty(mPresenter.getCoverData().getCategoryUuid()) ?
                CoverEditorUtils.getDefaultCategory() : mPresenter.getCoverData().getCategoryUuid();
        // typeUuid decides whether the colour list is shown ("BASIC_STYLE" only), while type is
        // the pager page index.
        String typeUuid = CoverEditorUtils.getTemplateType(templateUuid);
        int type = CoverEditorUtils.getTemplateTypeIndex(templateUuid);

        LoggerBase.d(TAG, "initNewView# state : " + mPresenter.getCoverData().getState() + ", uuid : " + mPresenter.getCoverData().getNoteUuid()
                + ", categoryUuid : " + categoryUuid + ", templateUuid : " + templateUuid + ", colorUuid : " + colorUuid + ", typeUuid : " + typeUuid + ", coverType : " + type);

        mPresenter.setCoverType(type);
        // to init recent selected template list in the type list
        if (mPresenter.getCoverData().getSelectedTemplateList() == null) {
            mPresenter.setSelectedTemplateList(CoverEditorUtils.createSelectedTemplateList());
            // Records the starting template as the remembered pick for its own type index.
            mPresenter.setSelectedTemplateUuid(type, templateUuid);
        }
        initTypeListAdapter(templateUuid);
        initTemplateListAdapter(templateUuid, colorUuid, typeUuid);
        initColorListAdapter(colorUuid, typeUuid);
    }

    /**
     * Rebuilds the editor views from CoverData. It fills the text fields, resolves category,
     * template and colour with default fallbacks, and tags the badge and preview views. It then
     * either renders the preview or shows progress while a generation is running. The lists,
     * listeners, tooltips and length filters are attached after that.
     */
    private void initView() {
        boolean isGenerateEnable = FeatureInfo.isAiFeatureEnabled();
        // Shown only when both the AI feature and SUPPORT_GENERATE_COVER_BUTTON are on. Otherwise
        // it is GONE.
        mRootView.findViewById(R.id.cover_recommend_btn).setVisibility(isGenerateEnable && SUPPORT_GENERATE_COVER_BUTTON ? View.VISIBLE : View.GONE);

        mTitleView = mRootView.findViewById(R.id.edit_title);
        mTitleView.setHintTextColor(mRootView.getContext().getColor(R.color.cover_edit_title_text_hint_color));
        FontUtils.setFont(mTitleView, "Roboto_Medium");
        mSummaryView = mRootView.findViewById(R.id.edit_summary);
        mSummaryView.setVisibility(View.VISIBLE);
        FontUtils.setFont(mSummaryView, "Roboto_Medium");

        // A cover in state 0 with no title of its own shows the document title. Any other case
        // shows the stored cover title, even if it is empty.
        if (mPresenter.getCoverData().getState() == 0 &&
                TextUtils.isEmpty(mPresenter.getCoverData().getTitle())) {
            mTitleView.setText(mPresenter.getCoverData().getDocTitle());
        } else {
            mTitleView.setText(mPresenter.getCoverData().getTitle());
        }

        mSummaryView.setText(mPresenter.getCoverData().getSummary());
        // The XML background is kept for an empty summary and dropped only when there is text.
        // onFocusChange applies the same rule when focus leaves.
        if (!TextUtils.isEmpty(mPresenter.getCoverData().getSummary())) {
            mSummaryView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        String categoryUuid = TextUtils.isEmpty(mPresenter.getCoverData().getCategoryUuid()) ?
                CoverEditorUtils.getDefaultCategory() : mPresenter.getCoverData().getCategoryUuid();
        String templateUuid = TextUtils.isEmpty(mPresenter.getCoverData().getTemplateUuid()) ?
                CoverEditorUtils.getDefaultTemplate() : mPresenter.getCoverData().getTemplateUuid();
        String colorUuid = TextUtils.isEmpty(mPresenter.getCoverData().getColorId()) ?
                CoverEditorUtils.getDefaultBackgroundColor() : mPresenter.getCoverData().getColorId();
        LoggerBase.d(TAG, "initView# state : " + mPresenter.getCoverData().getState() + ", uuid : " + mPresenter.getCoverData().getNoteUuid()
                + ", categoryUuid : " + categoryUuid + ", templateUuid : " + templateUuid + ", colorId : " + colorUuid + ", generateState : " + mPresenter.getCoverData().getGenerateState());

        initBadgeContainer(categoryUuid);

        // onClick reads this tag back to pass the current colour to onClickTemplate.
        mRootView.findViewById(R.id.edit_preview).setTag(colorUuid);

        // Generate state 1 is set in requestCoverGenerate's onStart and reset to 0 on completion
        // or failure. While it is 1, the progress animation replaces the rendered preview.
        if (mPresenter.getCoverData().getGenerateState() == 1) {
            setProgressView(View.VISIBLE);
        } else {
            mPresenter.setBackgroundTemplate(mRootView.getContext(), mRootView, templateUuid, colorUuid);
            setBadgeBackground(mRootView, categoryUuid);
        }
        // Template colour and selected template index are applied in both branches, so the
        // template views match CoverData even while the progress view covers them.
        mPresenter.setTemplateColor(mRootView.getContext(), colorUuid);
        mPresenter.setSelectedTemplate(mPresenter.getTemplateIdx(templateUuid));

        initCategoryAdapter();
        initColorAdapter();
        setViewListener();
        setViewToolTipText();
        // Filters go on last. TextView.setText runs through the installed filters, so adding them
        // before the setText calls above could truncate restored text and pop the over-limit
        // toast.
        setEditorMaxLengthFilter();
    }

    /**
     * Underlines the whole summary while it has focus and strips the underline when focus leaves.
     * The spannable is copied from the current text before the id check.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        SpannableString spannableText = new SpannableString(mSummaryView.getText());
        if (view.getId() == R.id.edit_summary) {
            ComposerLogger.logFocusChange("onFocusChange# hasFocus : ", b, TAG);
            if (b) {
                // setText resets the selection, so the caret end is saved first and restored after
                // the underlined text is set back.
                int position = mSummaryView.getSelectionEnd();
                spannableText.setSpan(new UnderlineSpan(), 0, spannableText.length(), 0);
                mSummaryView.setText(spannableText);
                mSummaryView.setSelection(position);
                // The editing background is shown whenever the field gains focus, even when it is
                // empty.
                mSummaryView.setBackground(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.cover_editor_preview_edit_summary_background, null));

            } else {
                // Every UnderlineSpan is removed, not only the one added on focus gain.
                UnderlineSpan[] spans = spannableText.getSpans(0, spannableText.length(), UnderlineSpan.class);
                for (UnderlineSpan span : spans) {
                    spannableText.removeSpan(span);
                }
                mSummaryView.setText(spannableText);
                if (!TextUtils.isEmpty(spannableText)) {
                    mSummaryView.setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }
    }

    /**
     * Stores the extracted note text, then passes only whether it is non-empty. The posted check
     * in the boolean overload adds the length threshold.
     */
    public void setAvailableAutoCover(String plainText) {
        mPresenter.setExtractStr(plainText);
        setAvailableAutoCover(!TextUtils.isEmpty(plainText));
    }

    /**
     * The position must lie within the current summary length, because EditText.setSelection
     * throws for an index beyond the text.
     */
    public void setSummaryFocus(int position) {
        if (mSummaryView != null) {
            LoggerBase.d(TAG, "setSummaryFocus# position : " + position);
            mSummaryView.requestFocus();
            mSummaryView.setSelection(position);
            InputMethodCompat.getInstance().showSoftInput(mRootView.getContext(), mSummaryView);
        }
    }

    /**
     * Runs on the main thread through mHandler and reads the extract text at run time. Auto cover
     * becomes available only when the flag is true and the text is longer than 100 characters: 100
     * characters gives false, 101 gives true.
     */
    public void setAvailableAutoCover(boolean isAvailable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean smartAssistantEnable = isAvailable && mPresenter.getCoverData().getExtractStr().length() > 100;
                LoggerBase.d(TAG, "setAvailableAutoCover# isAvailable : " + isAvailable + ", activate : " + smartAssistantEnable);
                mPresenter.setAvailableAutoCover(smartAssistantEnable);
            }
        });
    }

    /**
     * Plays the hide animation on the category list. The adapter gets option 2 at start and -1 at
     * end. The collapse tag and GONE are applied only when the animation ends, so a tap during the
     * animation still sees the list as expanded.
     */
    private void hideCategoryList(final View view, final BadgeListAdapter adapter) {
        // Cancels any show or hide still running so two listeners don't fight over the tag and
        // visibility.
        mBadgeRecyclerView.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(mRootView.getContext(), R.anim.cover_color_item_hide);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                adapter.setAnimOption(2);
                adapter.notifyDataSetChanged();

                // Fades the recommend button back in while the list collapses, the reverse of
                // showCategoryList.
                showRecommendBtnAnim();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setTag(CATEGORY_COLLAPSE);
                adapter.setAnimOption(-1);
                mBadgeRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mBadgeRecyclerView.setAnimation(anim);
        anim.start();
    }

    /**
     * Fades the recommend button to alpha 0 over 200 ms and sets it GONE when the fade ends. It
     * does nothing unless both feature gates are on.
     */
    private void hideRecommendBtnAnim() {
        if (FeatureInfo.isAiFeatureEnabled() && SUPPORT_GENERATE_COVER_BUTTON) {
            View recommendBtn = mRootView.findViewById(R.id.cover_recommend_btn);
            recommendBtn.animate().alpha(0.0f).setDuration(200)
                    .withStartAction(() -> recommendBtn.setVisibility(View.VISIBLE))
                    .withEndAction(() -> recommendBtn.setVisibility(View.GONE));
        }
    }

    /**
     * Sets the badge image and keeps the category uuid as the view's tag, which onClick reads to
     * restore the badge background.
     */
    private void initBadgeContainer(String categoryUuid) {
        ImageView badgeView = mRootView.findViewById(R.id.edit_badge);
        badgeView.setImageDrawable(CoverEditorUtils.getCategoryDrawable(mRootView.getContext(), categoryUuid));
        badgeView.setTag(categoryUuid);
    }

    /**
     * Builds the horizontal category list under the current root and scrolls it to the selected
     * item. Choosing a category clears summary focus (dropping its underline), stores the uuid in
     * CoverData and shows or hides the badge container.
     */
    private void initCategoryAdapter() {
        mBadgeRecyclerView = mRootView.findViewById(R.id.badge_recyclerview);
        // Adds a new decoration on each call, one for each time initView rebuilds under a new
        // root.
        mBadgeRecyclerView.addItemDecoration(new ItemDecoration(mActivity.getResources().getDimensionPixelSize(R.dimen.cover_editor_badge_list_margin)));
        mBadgeRecyclerView.setLayoutManager(new LinearLayoutManager(mRootView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        String categoryUuid = TextUtils.isEmpty(mPresenter.getCoverData().getCategoryUuid()) ?
                CoverEditorUtils.getDefaultCategory() : mPresenter.getCoverData().getCategoryUuid();
        BadgeListAdapter adapter = new BadgeListAdapter(CoverData.createCategoryList(),
                categoryUuid, mRootView.findViewById(R.id.edit_badge));

        mBadgeRecyclerView.setAdapter(adapter);
        mBadgeRecyclerView.scrollToPosition(adapter.getSelectedPosition());
        adapter.setPreviewContract(new BadgeListAdapter.PreviewContract() {
            @Override
            public void onSelectPosition(String categoryUuid) {
                mRootView.findViewById(R.id.edit_summary).clearFocus();
                mPresenter.getCoverData().setCategoryUuid(categoryUuid);
                setBadgeBackground(mRootView, categoryUuid);
            }
        });
    }

    /**
     * Builds the background-colour list. Choosing a colour clears summary focus, stores the id,
     * and re-renders the preview with the presenter's current template and the new colour.
     */
    private void initColorAdapter() {
        mStyleRecyclerView = mRootView.findViewById(R.id.style_recyclerview);
        mStyleRecyclerView.addItemDecoration(new ItemDecoration(mActivity.getResources().getDimensionPixelSize(R.dimen.cover_editor_style_list_margin)));
        mStyleRecyclerView.setLayoutManager(new LinearLayoutManager(mRootView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        String colorId = TextUtils.isEmpty(mPresenter.getCoverData().getColorId()) ?
                CoverEditorUtils.getDefaultBackgroundColor() : mPresenter.getCoverData().getColorId();
        StyleListAdapter adapter = new StyleListAdapter(CoverData.createBgColorIds(),
                colorId, mRootView.findViewById(R.id.edit_preview));

        mStyleRecyclerView.setAdapter(adapter);
        mStyleRecyclerView.scrollToPosition(adapter.getSelectedPosition());
        adapter.setPreviewContract(new StyleListAdapter.PreviewContract() {
            @Override
            public void onSelectBackground(String id) {
                ComposerLogger.logSelectedBackground("onSelectBackground# colorId : ", id, TAG);
                mRootView.findViewById(R.id.edit_summary).clearFocus();
                mPresenter.setColorId(id);
                mPresenter.setBackgroundTemplate(mRootView.getContext(), mRootView, mPresenter.getSelectedTemplateUuid(), id);
                mPresenter.setTemplateColor(mRootView.getContext(), id);
            }
        });
    }

    /**
     * Builds the colour list used with the type pager. It is visible only when the template type
     * is "BASIC_STYLE". A chosen colour is stored in CoverData and pushed to both the type pages
     * and the template grid.
     */
    private void initColorListAdapter(String colorUuid, String type) {
        mColorListAdapter = new ColorListAdapter(CoverEditorUtils.createColorList(), colorUuid);
        mColorRecyclerView = mRootView.findViewById(R.id.color_recyclerview);
        mColorRecyclerView.addItemDecoration(new ItemDecoration(
                mActivity.getResources().getDimensionPixelSize(R.dimen.cover_editor_new_color_item_margin_horizontal)));
        mColorRecyclerView.setLayoutManager(new LinearLayoutManager(mRootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mColorRecyclerView.setAdapter(mColorListAdapter);
        // With no item animator, selection changes rebind in place without the default change
        // animation.
        mColorRecyclerView.setItemAnimator(null);
        mColorRecyclerView.setVisibility("BASIC_STYLE".equals(type) ? View.VISIBLE : View.GONE);
        mColorRecyclerView.scrollToPosition(mColorListAdapter.getSelectedPosition());

        mColorListAdapter.setColorContract(new ColorListAdapter.ColorContract() {
            @Override
            public void onSelectColor(int position, String uuid) {
                LoggerBase.d(TAG, "onSelectColor# position : " + position + ", colorUuid : " + uuid);
                mPresenter.setColorId(uuid);
                mTypeListAdapter.updateSelectedColor();
                mTemplateListAdapter.updateSelectedColor(uuid);
            }
        });
    }

    /**
     * Shows templates in a four-column grid. Choosing one stores it as the remembered pick for its
     * type index and as the current template, then refreshes the matching type page.
     */
    private void initTemplateListAdapter(String templateUuid, String colorUuid, String templateType) {
        mTemplateListAdapter = new TemplateListAdapter(CoverEditorUtils.createTemplateMap(), templateUuid, templateType, colorUuid);
        mTemplateRecyclerView = mRootView.findViewById(R.id.template_recyclerview);
        mTemplateRecyclerView.setLayoutManager(new GridLayoutManager(mRootView.getContext(), 4));
        mTemplateRecyclerView.setAdapter(mTemplateListAdapter);
        mTemplateRecyclerView.setItemAnimator(null);
        mTemplateListAdapter.setTemplateContract(new TemplateListAdapter.TemplateContract() {
            @Override
            public void onSelectTemplate(int position, String uuid) {
                LoggerBase.d(TAG, "onSelectTemplate# position : " + position + ", templateUuid : " + uuid);
                int type = CoverEditorUtils.getTemplateTypeIndex(uuid);
                mPresenter.setSelectedTemplateUuid(type, uuid);
                mPresenter.setTemplateUuid(uuid);
                mTypeListAdapter.updateSelectedTemplate(uuid);
            }
        });
    }

    /**
     * Starts the type pager at the template's type index without a smooth scroll, then applies the
     * page transformer. A page change updates the cover type and the enabled flag, and looks up
     * that type's remembered template. Tapping a type in the adapter scrolls the pager, which
     * leads back to onPageSelected.
     */
    private void initTypeListAdapter(String templateUuid) {
        int initType = CoverEditorUtils.getTemplateTypeIndex(templateUuid);

        mTypeListAdapter = new TypeListAdapter(CoverEditorUtils.createTypeList(), mPresenter.getCoverData(), initType);
        mTypeViewPager = mRootView.findViewById(R.id.type_view_pager);
        mTypeViewPager.setAdapter(mTypeListAdapter);
        mTypeViewPager.setCurrentItem(initType, false);
        // Keeps up to three pages on each side alive, so neighbouring pages exist for the scale
        // and alpha transformer.
        mTypeViewPager.setOffscreenPageLimit(3);

        updateTypeViewPager();

        mTypeViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LoggerBase.d(TAG, "onPageSelected# position : " + position);
                // Page 0 turns the cover off and every other page turns it on.
                mPresenter.setEnabled(position != 0);
                mPresenter.setCoverType(position);
                mTypeListAdapter.updateSelectedType(position);

                String typeUuid = CoverEditorUtils.getTemplateTypeUuid(position);
                // Needs the selected-template list seeded in initNewView. Each index holds the
                // last template picked for that type.
                final String selectedUuid = mPresenter.getCoverData().getSelectedTemplateList().get(position);
                updateSelectedType(typeUuid, selectedUuid);
            }
        });
        mTypeListAdapter.setTypeContract(new TypeListAdapter.TypeContract() {
            @Override
            public void onSelectType(int position, String uuid) {
                LoggerBase.d(TAG, "onSelectType# position : " + position + ", typeUuid : " + uuid);
                mTypeViewPager.setCurrentItem(position, true);
            }
        });
    }

    /**
     * Pushes freshly generated data from CoverData into the views. The title field is overwritten
     * only if it is empty, while the summary is always replaced. Colour and template are used as
     * stored, with no default fallback. The preview, badge and both lists are then resynced, and
     * the completion border animation plays and hides itself when it ends.
     */
    private void onCompleteAndUpdateView() {
        LoggerBase.d(TAG, "onCompleteAndUpdateView#");
        if (TextUtils.isEmpty(mTitleView.getText())) {
            mTitleView.setText(mPresenter.getCoverData().getTitle());
        }
        mSummaryView.setText(mPresenter.getCoverData().getSummary());
        final String colorId = mPresenter.getCoverData().getColorId();
        String categoryUuid = TextUtils.isEmpty(mPresenter.getCoverData().getCategoryUuid()) ?
                CoverEditorUtils.getDefaultCategory() : mPresenter.getCoverData().getCategoryUuid();
        final String templateUuid = mPresenter.getCoverData().getTemplateUuid();

        initBadgeContainer(categoryUuid);

        mRootView.findViewById(R.id.edit_preview).setTag(colorId);

        setBadgeBackground(mRootView, categoryUuid);
        mPresenter.setBackgroundTemplate(mRootView.getContext(), mRootView, templateUuid, colorId);
        mPresenter.setTemplateColor(mRootView.getContext(), colorId);
        mPresenter.setSelectedTemplate(mPresenter.getTemplateIdx(templateUuid));

        // The adapters may be missing if the lists were not set up yet, hence the null checks
        // before syncing their selection and scroll.
        StyleListAdapter styleListAdapter = (StyleListAdapter) mStyleRecyclerView.getAdapter();
        if (styleListAdapter != null) {
            styleListAdapter.updateSelectedHolder(colorId);
            mStyleRecyclerView.scrollToPosition(styleListAdapter.getSelectedPosition());
        }
        BadgeListAdapter badgeListAdapter = (BadgeListAdapter) mBadgeRecyclerView.getAdapter();
        if (badgeListAdapter != null) {
            badgeListAdapter.updateSelectedHolder(categoryUuid);
            mBadgeRecyclerView.scrollToPosition(badgeListAdapter.getSelectedPosition());
        }

        final VIResultView anim = mRootView.findViewById(R.id.complete_border);
        anim.setVisibility(View.VISIBLE);
        anim.setAnimContract(new VIResultView.AnimContract() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                anim.setVisibility(View.GONE);
            }
        });
        anim.startAnimation();
    }

    /**
     * Asks the AI manager for a cover built from the note's extract text. onStart locks the editor
     * into generating state. onCompleted stores the result with a random template and colour,
     * saves the preview JPG, and refreshes the views. onFailed restores availability and shows any
     * error message.
     */
    private void requestCoverGenerate() {
        AiCoverDataCreatorManager.getInstance().requestCreateCoverData(mPresenter.getCoverData().getNoteUuid(),
                mPresenter.getCoverData().getExtractStr(), new AiCoverDataCreator.ProcessCallback() {
                    @Override
                    public void onCompleted(String title, String summary, String categoryUuid) {
                        LoggerBase.d(TAG, "requestCoverGenerate#onCompleted");
                        // The AI supplies only title, summary and category, so template and
                        // background colour are picked at random.
                        String templateUuid = CoverEditorUtils.getRandomTemplate();
                        String bgColorId = CoverEditorUtils.getRandomColor();
                        CoverEditorUtils.savePreviewJpg(ApplicationManager.getInstance().getAppContext(),
                                summary, categoryUuid, templateUuid, bgColorId, mPresenter.getCoverData().getNoteUuid());
                        mPresenter.setTitle(title);
                        mPresenter.setSummary(summary);
                        mPresenter.setCategoryUuid(categoryUuid);
                        mPresenter.setTemplateUuid(templateUuid);
                        mPresenter.setColorId(bgColorId);
                        // The generated title is in CoverData, but onCompleteAndUpdateView writes
                        // it to the field only if the user left the title empty.
                        onCompleteAndUpdateView();
                        // Fades the preview back in, with the progress hidden as the fade starts.
                        startPreviewAnimation(View.VISIBLE, new Runnable() {
                            @Override
                            public void run() {
                                setProgressView(View.GONE);
                            }
                        }, null);
                        setAvailableAutoCover(true);
                        mPresenter.setGenerateState(0);
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        String message = AiCoverDataCreator.getErrorMessage(errorMessage);
                        LoggerBase.d(TAG, "requestCoverGenerate#onFailed : " + message);
                        // A safety-filter failure resets the host's cover switch from the stored
                        // cover entity. If the note has no cover entity, the switch is turned off.
                        if (AiCoverDataCreator.isSafetyFilterError(errorMessage) && mContract != null) {
                            NotesDocumentCoverEntity entity = NotesDataRepositoryFactory.newInstance(mActivity)
                                    .createDocumentCoverRepository().getEntity(getCoverData().getNoteUuid());
                            if (entity == null) {
                                mContract.setCoverEnable(false);
                            } else {
                                mContract.setCoverEnable(entity.getIsEnabled() == 1);
                            }
                        }
                        setAvailableAutoCover(true);
                        setProgressView(View.GONE);
                        mPresenter.setGenerateState(0);
                        // The toast is posted to the main thread and skipped when no message maps
                        // to the error.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(message)) {
                                    ToastHandler.show(mActivity, message, Toast.LENGTH_LONG);
                                }
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                        LoggerBase.d(TAG, "requestCoverGenerate#onStart");
                        NotesSamsungAnalytics.insertLog("811", "8351", "a");

                        // Blocks another auto-cover request until completion or failure turns
                        // availability back on.
                        setAvailableAutoCover(false);
                        // The preview fades out first, and the progress animation appears only
                        // when the fade ends.
                        startPreviewAnimation(View.GONE, null, new Runnable() {
                            @Override
                            public void run() {
                                setProgressView(View.VISIBLE);
                            }
                        });
                        mPresenter.setGenerateState(1);
                        // Saves the title currently typed so it is kept in CoverData during
                        // generation.
                        mPresenter.setTitle(mTitleView.getText().toString());
                    }
                });
    }

    private void setBadgeBackground(View previewView, String uuid) {
        ConstraintLayout container = previewView.findViewById(R.id.edit_preview);
        View badgeBackground = container.findViewById(R.id.badge_container);
        badgeBackground.setVisibility(uuid.equals("NONE:///") ? View.GONE : View.VISIBLE);
    }

    /**
     * Both filters wrap LengthFilter and show a rate-limited toast whenever input is cut. Example:
     * a 48-character title receiving the paste "ab\ncd" turns the newline into a space, keeps 50 -
     * 48 = 2 characters, returns "ab" and shows the toast.
     */
    private void setEditorMaxLengthFilter() {
        InputFilter[] titleFilters = {new InputFilter.LengthFilter(MAX_TITLE_CHAR) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // maxLength stays at end unless newlines were replaced, in which case it becomes
                // the full length of the rewritten source.
                int maxLength = end;
                if (source.toString().contains("\n")) {
                    source = source.toString().replaceAll("\n", " "); // no line breaks in the title
                    maxLength = source.length();
                }
                CharSequence text = super.filter(source, start, maxLength, dest, dstart, dend);
                // Show max character length of edit text toast while user edit note title and summary text in Cover Editor
                if (text != null) {
                    showMaxCharToast(MAX_TITLE_CHAR);
                    return text;
                }
                // LengthFilter returns null when everything fits. The possibly newline-stripped
                // source is returned so the space substitution still takes effect.
                return source;
            }
        }};
        mTitleView.setFilters(titleFilters);
        InputFilter[] summaryFilters = {new InputFilter.LengthFilter(MAX_SUMMARY_CHAR) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Unlike the title, the summary keeps line breaks. A null result means the input
                // is accepted unchanged.
                CharSequence text = super.filter(source, start, end, dest, dstart, dend);
                // Show max character length of edit text toast while user edit note title and summary text in Cover Editor
                if (text != null) {
                    showMaxCharToast(MAX_SUMMARY_CHAR);
                }
                return text;
            }
        }};
        mSummaryView.setFilters(summaryFilters);
    }

    /**
     * Wires click and focus handling. On touch-down the summary tells its parent not to intercept,
     * so its own scrolling works inside a scrolling container. Returning false leaves normal
     * EditText touch handling in place.
     */
    private void setViewListener() {
        mRootView.findViewById(R.id.badge_icon).setOnClickListener(this);
        mRootView.findViewById(R.id.cover_recommend_btn).setOnClickListener(this);
        mSummaryView.setOnFocusChangeListener(this);
        mSummaryView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        mPresenter.setTemplateViewListener(this);
    }

    private void setViewToolTipText() {
        ViewCompat.getInstance().setTooltipText(mRootView.findViewById(R.id.badge_icon));
        mPresenter.setTemplateViewToolTip(mActivity);
    }

    /**
     * Makes the category list visible before animating so the show animation can be seen. It uses
     * adapter option 1 and marks badge_icon expanded only when the animation ends.
     */
    private void showCategoryList(final View view, final BadgeListAdapter adapter) {
        mBadgeRecyclerView.clearAnimation();
        mBadgeRecyclerView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(mRootView.getContext(), R.anim.cover_color_item_show);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                adapter.setAnimOption(1);
                adapter.notifyDataSetChanged();

                hideRecommendBtnAnim();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setTag(CATEGORY_EXPAND);
                adapter.setAnimOption(-1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mBadgeRecyclerView.setAnimation(anim);
        anim.start();
    }

    /**
     * To protect continuous input last input character.
     * This Method will show toast after UserInputSkipper.Tag blocked time.
     */
    private void showMaxCharToast(int maxCharLength) {
        // Calls are dropped while isValidEvent rejects the Default tag. Each toast shown sets a
        // 1000 ms hold on that tag, which limits how often the toast can appear during fast
        // typing.
        UserInputSkipper.Tag tag = UserInputSkipper.Tag.Default;
        if (!UserInputSkipper.isValidEvent(tag)) {
            return;
        }
        UserInputSkipper.setHoldingEventTime(1000L, tag);
        ToastHandler.show(mActivity, mActivity.getString(R.string.composer_maximum_input, maxCharLength), Toast.LENGTH_SHORT);
    }

    /**
     * Makes the recommend button visible and fades it to full alpha over 200 ms. It does nothing
     * unless both feature gates are on.
     */
    private void showRecommendBtnAnim() {
        if (FeatureInfo.isAiFeatureEnabled() && SUPPORT_GENERATE_COVER_BUTTON) {
            View recommendBtn = mRootView.findViewById(R.id.cover_recommend_btn);
            recommendBtn.animate().alpha(1.0f).setDuration(200)
                    .withStartAction(() -> recommendBtn.setVisibility(View.VISIBLE));
        }
    }

    /**
     * Animates the preview's alpha only and never changes its visibility. GONE plays a 100 ms
     * linear fade to 0.0, VISIBLE plays the cover_preview_show resource animation, and any other
     * value does nothing. Either runnable may be null.
     */
    private void startPreviewAnimation(int visibility, final Runnable startRunnable,
                                       final Runnable endRunnable) {
        View previewView = mRootView.findViewById(R.id.edit_preview);
        if (visibility == View.GONE) {
            Animation alphaAnim = new AlphaAnimation(AUTO_ENABLE, AUTO_DISABLE - 0.4f);
            alphaAnim.setDuration(100);
            alphaAnim.setInterpolator(new LinearInterpolator());
            alphaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (startRunnable != null) {
                        startRunnable.run();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (endRunnable != null) {
                        endRunnable.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            previewView.startAnimation(alphaAnim);
        } else if (visibility == View.VISIBLE) {
            Animation alphaAnim = AnimationUtils.loadAnimation(mActivity, R.anim.cover_preview_show);
            alphaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (startRunnable != null) {
                        startRunnable.run();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (endRunnable != null) {
                        endRunnable.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            previewView.startAnimation(alphaAnim);
        }
    }

    /**
     * Switches to the remembered template of the new type, refreshes the grid, and shows the
     * colour list only for "BASIC_STYLE".
     */
    private void updateSelectedType(String uuid, String templateUuid) {
        mPresenter.setTemplateUuid(templateUuid);
        mTemplateListAdapter.updateSelectedType(uuid, templateUuid);
        mColorRecyclerView.setVisibility("BASIC_STYLE".equals(uuid) ? View.VISIBLE : View.GONE);
    }

    public void cancelCoverGenerate() {
        AiCoverDataCreatorManager.getInstance().cancelCreateCover(mPresenter.getCoverData().getNoteUuid());
    }

    /**
     * Builds a cover locally when AI generation is unavailable. It uses a shortened extract as the
     * summary, the default category, and a random template and colour. It saves the preview JPG
     * and refreshes the views, but leaves the title unchanged.
     */
    public void generateDefaultCoverForNotEnoughContents() {
        String summary = AiCoverDataCreator.parseSummaryUnderMaxChar(mPresenter.getCoverData().getExtractStr());
        String category = CoverEditorUtils.getDefaultCategory();
        String templateUuid = CoverEditorUtils.getRandomTemplate();
        String bgColorId = CoverEditorUtils.getRandomColor();
        CoverEditorUtils.savePreviewJpg(ApplicationManager.getInstance().getAppContext(),
                summary, category, templateUuid, bgColorId, mPresenter.getCoverData().getNoteUuid());
        mPresenter.setSummary(summary);
        mPresenter.setCategoryUuid(category);
        mPresenter.setTemplateUuid(templateUuid);
        mPresenter.setColorId(bgColorId);
        onCompleteAndUpdateView();
        startPreviewAnimation(View.VISIBLE, new Runnable() {
            @Override
            public void run() {
                setProgressView(View.GONE);
            }
        }, null);
    }

    public CoverData getCoverData() {
        return mPresenter.getCoverData();
    }

    /**
     * Returns -1 when the summary is missing or unfocused; otherwise the caret end.
     */
    public int getSummarySelection() {
        if (mSummaryView != null && mSummaryView.hasFocus()) {
            return mSummaryView.getSelectionEnd();
        } else {
            return -1;
        }
    }

    /**
     * Same contract as getSummarySelection, for the title field.
     */
    public int getTitleSelection() {
        if (mTitleView != null && mTitleView.hasFocus()) {
            return mTitleView.getSelectionEnd();
        } else {
            return -1;
        }
    }

    /**
     * Returns "" when the title view has not been created.
     */
    public String getTitleViewText() {
        return mTitleView == null ? "" : String.valueOf(mTitleView.getText());
    }

    public boolean isCoverEnabled() {
        return mPresenter.getCoverData().isEnabled();
    }

    /**
     * Reads the current colour and category from the preview and badge tags before acting, and
     * clears summary focus. It then toggles the category list or routes a template tap. The five
     * template views map to indexes 0 to 4. Badge visibility is re-applied after every click from
     * the category tag.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        LoggerBase.d(TAG, "onClick# view : " + v.getTag());
        String colorId = String.valueOf(mRootView.findViewById(R.id.edit_preview).getTag());
        String categoryUuid = String.valueOf(mRootView.findViewById(R.id.edit_badge).getTag());
        Object categoryTag;
        mRootView.findViewById(R.id.edit_summary).clearFocus();
        if (id == R.id.badge_icon) {
            BadgeListAdapter adapter = (BadgeListAdapter) mBadgeRecyclerView.getAdapter();
            if (adapter == null) {
                return;
            }
            // An untagged badge_icon counts as collapsed, so the first tap expands the list.
            categoryTag = (v.getTag() != null) ? v.getTag() : CATEGORY_COLLAPSE;
            if (categoryTag.equals(CATEGORY_EXPAND)) {
                hideCategoryList(v, adapter);
                VoiceAssistantTTS.getInstance().sendTalkBackMessage(v.getContext().getResources().getString(R.string.change_template_list_collapsed));
            } else if (categoryTag.equals(CATEGORY_COLLAPSE)) {
                showCategoryList(v, adapter);
                VoiceAssistantTTS.getInstance().sendTalkBackMessage(v.getContext().getResources().getString(R.string.change_template_list_expanded));
            }
        } else if (id == R.id.cover_recommend_btn) {
            onClickGenerateMenu();
        } else if (id == R.id.cover_template_type1) {
            mPresenter.onClickTemplate(mActivity, mRootView, 0, colorId);
        } else if (id == R.id.cover_template_type2) {
            mPresenter.onClickTemplate(mActivity, mRootView, 1, colorId);
        } else if (id == R.id.cover_template_type3) {
            mPresenter.onClickTemplate(mActivity, mRootView, 2, colorId);
        } else if (id == R.id.cover_template_type4) {
            mPresenter.onClickTemplate(mActivity, mRootView, 3, colorId);
        } else if (id == R.id.cover_template_type5) {
            mPresenter.onClickTemplate(mActivity, mRootView, 4, colorId);
        }
        setBadgeBackground(mRootView, categoryUuid);
    }

    /**
     * Uses a 1000 ms hold on the Menu tag to drop repeated taps, and ignores taps while a
     * generation is running. When auto cover is unavailable (empty extract or 100 characters or
     * fewer), it builds the default cover instead of calling the AI.
     */
    public void onClickGenerateMenu() {
        UserInputSkipper.Tag tag = UserInputSkipper.Tag.Menu;
        if (!UserInputSkipper.isValidEvent(tag)) {
            return;
        }
        UserInputSkipper.setHoldingEventTime(1000L, tag);
        if (mActivity == null) {
            LoggerBase.e(TAG, "onClickGenerateMenu# activity is null");
            return;
        }
        if (mPresenter.getCoverData().getGenerateState() == 1) {
            LoggerBase.d(TAG, "onClickGenerateMenu# generating a cover");
            return;
        } else if (!mPresenter.getCoverData().getAvailableAutoCover()) {
            LoggerBase.d(TAG, "onClickGenerateMenu# Generate cover not available");
            generateDefaultCoverForNotEnoughContents();
            return;
        }
        AiCommonUtil.executeAction(mActivity, new Runnable() {
            @Override
            public void run() {
                requestCoverGenerate();
            }
        });
    }

    /**
     * Copies the text typed into the old views into CoverData before initView rebinds mTitleView
     * and mSummaryView under the new root. Reading them after initView would fetch the new views
     * and lose the edits.
     */
    public void onConfigurationChanged(ViewGroup view) {
        mRootView = view;
        mPresenter.init(mRootView);
        mPresenter.setTitle(mTitleView.getText().toString());
        mPresenter.setSummary(mSummaryView.getText().toString());
        initView();
    }

    /**
     * Saves title, summary and the given colour through the presenter, then sends a widget update
     * broadcast for the note's uuid.
     */
    public void saveCoverData(String colorId) {
        mPresenter.saveCoverData(getTitleViewText(), String.valueOf(mSummaryView.getText()), colorId);
        WidgetAccessHandler.getWidgetAccessContract().sendUpdateUUIDWidgetBroadcast(mActivity.getBaseContext(), mPresenter.getCoverData().getNoteUuid());
    }

    public void savePreviewJpgWithView() {
        LoggerBase.d(TAG, "savePreviewJpgWithView");
        // Syncs the summary from the field first so the JPG shows what is currently typed.
        mPresenter.setSummary(String.valueOf(mSummaryView.getText()));
        CoverEditorUtils.savePreviewJpg(mActivity,
                mPresenter.getCoverData().getSummary(), mPresenter.getCoverData().getCategoryUuid(),
                mPresenter.getCoverData().getTemplateUuid(), mPresenter.getCoverData().getColorId(), mPresenter.getCoverData().getNoteUuid());
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    /**
     * Posted to the main thread. It returns early when the container already has that visibility,
     * so the Lottie animation is not restarted or cancelled twice.
     */
    public void setProgressView(int visibility) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRootView.findViewById(R.id.cover_progress_container).getVisibility() == visibility) {
                    return;
                }
                mRootView.findViewById(R.id.cover_progress_container).setVisibility(visibility);
                LottieAnimationView progress = mRootView.findViewById(R.id.cover_progress);
                if (visibility == View.VISIBLE) {
                    progress.playAnimation();
                } else {
                    progress.cancelAnimation();
                }
            }
        });
    }

    /**
     * The position must be within the title's length, as for setSummaryFocus.
     */
    public void setTitleFocus(int position) {
        if (mTitleView != null) {
            mTitleView.requestFocus();
            mTitleView.setSelection(position);
            InputMethodCompat.getInstance().showSoftInput(mRootView.getContext(), mTitleView);
        }
    }

    /**
     * noteUuid is only logged. It toggles editing on the fields, badge and template views. When
     * disabled, the category and style lists are hidden from accessibility, and the style list
     * also blocks focus for its items.
     */
    public void updateCoverEnable(String noteUuid, boolean enabled) {
        LoggerBase.d(TAG, "updateCoverEnable# noteUuid : " + noteUuid + ", enable : " + enabled);
        mPresenter.setEnabled(enabled);
        mTitleView.setEnabled(enabled);
        mSummaryView.setEnabled(enabled);
        mPresenter.setTemplateEnable(enabled);
        mRootView.findViewById(R.id.badge_icon).setEnabled(enabled);

        mBadgeRecyclerView.setImportantForAccessibility(enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        mStyleRecyclerView.setImportantForAccessibility(enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        mStyleRecyclerView.setFocusable(enabled);
        mStyleRecyclerView.setDescendantFocusability(enabled ? ViewGroup.FOCUS_BEFORE_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void updateCoverEntity() {
        mPresenter.updateCoverEntity(mActivity);
    }

    /**
     * Uses the root's measured width, or the display width before the first layout, with two
     * resource fractions to set how far neighbouring type pages are pulled in. Example: width
     * 1000, page fraction 0.8, margin 0.05 gives scalePagePx 200 and translation 200 + 10 - 50 =
     * 160 px. A page at position 1 then shifts 160 px left at scale 0.8 and alpha 0.4.
     */
    public void updateTypeViewPager() {
        int width = mRootView.getMeasuredWidth() <= 0 ? mActivity.getResources().getDisplayMetrics().widthPixels : mRootView.getMeasuredWidth();
        TypedValue outValue = new TypedValue();
        mActivity.getResources().getValue(R.dimen.cover_editor_new_type_view_page_width_percent, outValue, true);
        float pageWidth = (outValue.getFloat()); // how much pager is occupied. Ex. 0.95 means 95% of pager width.

        mActivity.getResources().getValue(R.dimen.cover_editor_new_type_view_page_margin_horizontal_percent, outValue, true);
        float pageMarginHorizontal = (outValue.getFloat()); // how much pager margin is occupied. Ex. (1 - 0.90)/2 means 5% each side of pager width
        float scalePagePx = (float) width * (1.0f - pageWidth); // the non-scaled width px of a smaller view pager
        float translationPagePx = scalePagePx + (1.0f - pageWidth) / 2 * (float) width * 0.1f - (float) width * (pageMarginHorizontal);

        mTypeViewPager.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                page.setTranslationX(-translationPagePx * position);
                page.setAlpha(1.0f - Math.abs(position) * COVER_TYPE_PAGE_ALPHA);
                page.setScaleX(1.0f - Math.abs(position) * COVER_TYPE_PAGE_SCALE);
                page.setScaleY(1.0f - Math.abs(position) * COVER_TYPE_PAGE_SCALE);
            }
        });
    }

    /**
     * Host callback. It is used only to reset the cover-enabled state after a safety-filter
     * failure.
     */
    public interface Contract {
        void setCoverEnable(boolean enable);
    }
}
