/*
 * Runs the translation page of the AI result panel: it binds one Translation action to a layout
 * with a language selector, a scrollable result text and an error text. The constructor registers
 * this object as the Translation's result listener. initView then looks up the views, registers
 * language-pack receivers and calls initLanguage. initLanguage settles the source and target
 * language states, which can mean a pack download request, the language dialog, or showing the
 * stored result. Later results arrive through onCompleted and onFailed, which update the text and
 * drive progress and button state through the common views and the Contract. clear() unregisters
 * the receivers, releases the Translation and dismisses any open language dialog, so most methods
 * expect initView to have run and clear() not yet.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.Translation;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.dialog.SelectTranslateLanguageContractHelper;
import com.samsung.android.support.senl.nt.composer.main.base.view.dialog.SelectTranslateLanguageDialog;

import java.util.Locale;

/**
 * Serves as the page view that the panel creates and lays out, and as the Translation's
 * ResultListener. The Translation therefore calls back onCompleted, onFailed, onNextCompleted and
 * onProgressing on this object.
 */
public class AiMenuResultViewTranslation extends AbsAiActionResultView implements AiMenuContract.ResultListener {
    public static final String TAG = Logger.createTag("AiMenuResultViewTranslation", "AMT");

    /**
     * Result container passed to initView. The orientation handlers change its start margin, and
     * clear() only dismisses the dialog once this has been set.
     */
    View mView;
    AiMenuResultCommonViews mCommonViews;
    Translation mTranslation;

    // Data
    ScrollView mScrollView;
    /**
     * First child of mScrollView. onCompleted requests its layout after the text changes, and the
     * orientation handlers set its end margin.
     */
    View mScrollItem;
    TextView mResultTextView;
    LanguageSelectorView mLanguageSelectorView;
    TextView mErrorMsgView;
    /**
     * Created in initView with the Translation's handler. onOrientationChanged calls restoreScroll
     * after the margins change, so the reading position in the result survives the relayout.
     */
    RestoreTextViewScroll mRestoreTextViewScroll;

    /**
     * Held in fields so that clearReceiver can unregister exactly these instances from the
     * application context they were registered on.
     */
    BroadcastReceiver mBroadcastAddedReceiver;
    BroadcastReceiver mBroadcastRemovedReceiver;

    boolean mIsTabletLayout;
    /**
     * Starts from the activity configuration and is updated by onOrientationChanged.
     * LanguageSelectorView.getMinWidth reads it to choose the landscape or portrait minimum width.
     */
    int mOrientation;

    Contract mContract;
    /**
     * Extra calls this page needs from its container: hide() closes the panel when the language
     * dialog is cancelled with the hide flag, and updateEditedRecognizedHw() reports in
     * onPageSelected whether the text has to be checked and translated again.
     */
    public interface Contract extends AiMenuContract.IAiActionResultContainer {
        void hide();
        boolean updateEditedRecognizedHw();
    }

    /**
     * Registers the listener before any view exists, so callbacks can arrive early. onCompleted
     * and onOrientationChanged return until initView has set the result view. onFailed uses only
     * the common views given here.
     */
    public AiMenuResultViewTranslation(Translation translation, AiMenuResultCommonViews views, Contract contract) {
        mTranslation = translation;
        mTranslation.setResultListener(this);
        mCommonViews = views;
        mContract = contract;
        mIsTabletLayout = AiViewUtils.isTabletLayout(contract.getActivity());
        mOrientation = mContract.getActivity().getResources().getConfiguration().orientation;
    }

    @Override
    public void clear() {
        clearReceiver();
        if (mTranslation != null) {
            mTranslation.clear();
            mTranslation = null;
        }
        if (mView != null) {
            hideLanguageSelector();
        }
    }

    /**
     * Each field is nulled after unregistering, so a second clear() does not unregister the same
     * receiver twice.
     */
    private void clearReceiver() {
        if (mBroadcastAddedReceiver != null) {
            AiLanguageHelper.unregisterLanguagePackReceiver(BaseUtils.getApplicationContext(),
                    mBroadcastAddedReceiver);
            mBroadcastAddedReceiver = null;
        }
        if (mBroadcastRemovedReceiver != null) {
            AiLanguageHelper.unregisterLanguagePackReceiver(BaseUtils.getApplicationContext(),
                    mBroadcastRemovedReceiver);
            mBroadcastRemovedReceiver = null;
        }
    }

    @Override
    public AiMenuContract.IAiAction getAction() {
        return mTranslation;
    }

    @Override
    public int getContentHeight() {
        Context appContext = BaseUtils.getApplicationContext();
        int contentHeight = appContext.getResources().getDimensionPixelSize(R.dimen.auto_format_content_min_height);
        if (isInitialized()) {
            Context context = mResultTextView.getContext();
            int languageHeight = mLanguageSelectorView.mLanguageContainer.getHeight();
            int minHeight = context.getResources().getDimensionPixelSize(R.dimen.ai_menu_result_translation_language_min_height);
            languageHeight = Math.max(languageHeight, minHeight);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.ai_menu_result_translation_textview_top_margin);
            contentHeight = Math.max(contentHeight, mResultTextView.getMeasuredHeight() + languageHeight + padding);
        }
        return contentHeight;
    }

    /**
     * Null or empty text counts as no result. The single space that onPageSelected stores on error
     * counts as text, but isAvailableBottomMenu still returns false because the error type is set.
     */
    public boolean hasTranslatedText() {
        return mTranslation.getTranslatedText() != null && !mTranslation.getTranslatedText().isEmpty();
    }

    /**
     * Chooses the margin set from the given view's current configuration. initView calls this on
     * every layout, so the margins match the orientation before the first onOrientationChanged.
     */
    public void initTabletLayout(View view) {
        Resources resources = view.getResources();
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationChangedLandscape();
        } else {
            onOrientationChangedPortrait();
        }
    }

    @Override
    public View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_menu_result_translation_layout, parent, false);
    }

    @Override
    public void initView(View contentContainer, View resultContainer, AiMenuResultCommonViews views) {
        if (mTranslation == null) {
            return;
        }

        mView = resultContainer;
        mCommonViews = views;

        mScrollView = resultContainer.findViewById(R.id.translation_result_container);
        // The scroll view's only tracked child is the item whose layout is refreshed and whose
        // margin is changed. A layout without a child here would leave this null.
        mScrollItem = mScrollView.getChildAt(0);

        // Result
        mResultTextView = resultContainer.findViewById(R.id.translation_result);

        // Language selector
        mLanguageSelectorView = new LanguageSelectorView();
        // Must come after mScrollView is found, because initLanguageLayout adds a layout-change
        // listener to it.
        mLanguageSelectorView.initLanguageLayout(resultContainer);

        // Error message
        mErrorMsgView = resultContainer.findViewById(R.id.translation_error_msg_view);

        // Registers the receivers and refreshes the language list before initLanguage reads the
        // language states.
        initBroadcastReceiver();
        initLanguage();
        initTabletLayout(contentContainer);
        mRestoreTextViewScroll = new RestoreTextViewScroll(TAG, mResultTextView, mScrollView, mTranslation.getHandler());

        // Starts a drag of the copyable result only when the translation is complete and the
        // action allows it. Returning false leaves the long click unconsumed, so the view's own
        // long-press handling still runs.
        mResultTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mTranslation.isCompleted() && mTranslation.canDoAction()) {
                    mCommonViews.mContract.getPresenter().startDragAndDrop(mResultTextView, mTranslation.getResultToCopy());
                }
                return false;
            }
        });
    }

    /**
     * The bottom menu is enabled only with no error type, a non-empty result and a completed
     * translation. For example, an error type of MINIMUM disables it even though onPageSelected
     * stores a single space as the result.
     */
    public boolean isAvailableBottomMenu() {
        if (mTranslation.getErrorType() != null) {
            return false;
        }
        if (!hasTranslatedText()) {
            return false;
        }
        return mTranslation.isCompleted();
    }

    @Override
    public boolean isInitialized() {
        return mResultTextView != null;
    }

    @Override
    public void onCompleted(boolean isForced) {
        if (!isInitialized()) {
            return;
        }
        LanguageSelectorView.refreshLanguage(mLanguageSelectorView);
        mResultTextView.setText(mTranslation.getTranslatedText());
        mScrollItem.requestLayout();
        mContract.updateResultState(true, isForced);
        mCommonViews.hideProgress(isForced);
    }

    @Override
    public void onNextCompleted(boolean isForced) {

    }

    @Override
    public void onProgressing() {

    }

    @Override
    public void onFailed(String errorMsg) {
        mCommonViews.hideProgress();
        mCommonViews.mErrMsgView.setText(errorMsg);
        mCommonViews.showErrorMessage();
        mContract.updateResultState(false, false);
        if (!mCommonViews.isShowingErrorMessage()) {
            ToastHandler.show(mCommonViews.mErrMsgView.getContext(), errorMsg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onOrientationChanged(int newOrientation) {
        if (!isInitialized()) {
            return;
        }
        mOrientation = newOrientation;
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationChangedLandscape();
        } else {
            onOrientationChangedPortrait();
        }
        mRestoreTextViewScroll.restoreScroll();
    }

    @Override
    public void onPageSelected() {
        mCommonViews.setTopButtonsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        mCommonViews.setBottomButtonsState(isAvailableBottomMenu());
        if (!isInitialized()) {
            return;
        }
        // Only when updateEditedRecognizedHw returns true is the text checked again with
        // canExecute, and either an error is shown or a new translation starts.
        boolean isEdited = mContract.updateEditedRecognizedHw();
        if (isEdited) {
            Translation.ErrorType resultType = mTranslation.canExecute();
            if (resultType != null) {
                if (Translation.ErrorType.MINIMUM.equals(resultType)) {
                    LoggerBase.d(TAG, "onPageSelected# minimum limitation");
                } else if (Translation.ErrorType.UNSUPPORTED_LANGUAGE.equals(resultType)) {
                    LoggerBase.d(TAG, "onPageSelected# unsupported language");
                }
                mTranslation.setErrorType(resultType);
                // Stores a single space so the result is not null or empty while the error message
                // is shown.
                mTranslation.setTranslatedText(" ");
                showErrorMsg();
                mCommonViews.setBottomButtonsState(isAvailableBottomMenu());
            } else {
                // Starts a new run: progress is shown, the top button is disabled, the old error
                // is cleared and the action is executed. initLanguage then settles the language
                // states again, the selector is laid out for the current width and the old error
                // text is hidden.
                mCommonViews.showProgress(1);
                mCommonViews.setTopButtonState(false);
                mTranslation.setErrorType(null);
                mTranslation.execute();
                initLanguage();
                mLanguageSelectorView.updateLayout(mScrollView.getWidth());
                mErrorMsgView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(TextView titleView, View iconView) {
        titleView.setText(R.string.ai_translate_name);
        iconView.setVisibility(View.VISIBLE);
        if (iconView instanceof ImageView) {
            ((ImageView) iconView).setImageResource(R.drawable.ic_ai_menu_translate);
            ((ImageView) iconView).setColorFilter(iconView.getResources().getColor(R.color.ai_menu_top_icon_color, null));
        }
    }

    @Override
    public void updateLayout(boolean isLandscape, int toolbarHeight, int bottomHeight) {
        if (!isInitialized()) {
            return;
        }
    }

    /**
     * Returns null when there is no contract or the activity fails CoeditUtils.isActivityValid.
     * The cast requires the contract's activity to be an AppCompatActivity, or it throws
     * ClassCastException.
     */
    private FragmentManager getSupportFragmentManager() {
        if (mContract == null) {
            return null;
        }

        AppCompatActivity activity = (AppCompatActivity) mContract.getActivity();
        if (!CoeditUtils.isActivityValid(activity)) {
            return null;
        }
        return activity.getSupportFragmentManager();
    }

    /**
     * Called from clear(). It dismisses the dialog found under the dialog's tag only while the
     * fragment manager is not destroyed.
     */
    private void hideLanguageSelector() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null && !manager.isDestroyed()) {
            SelectTranslateLanguageDialog dialog =
                    (SelectTranslateLanguageDialog) manager.findFragmentByTag(SelectTranslateLanguageDialog.TAG);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shows the dialog to choose the source or target language of the translation
     * @param isFrom true to choose the source language, false to choose the target language
     */
    public void showLanguageSelectorDialog(boolean isFrom) {
        // The result view must exist, because the chosen-locale callback writes its hint.
        if (!isInitialized()) {
            return;
        }
        final FragmentManager manager = getSupportFragmentManager();
        if (manager != null && !manager.isDestroyed()) {
            final String tag = SelectTranslateLanguageDialog.TAG;
            SelectTranslateLanguageDialog dialog =
                    (SelectTranslateLanguageDialog) manager.findFragmentByTag(tag);
            // Only one language dialog is shown at a time. A second tap while it is open does
            // nothing.
            if (dialog != null) {
                return;
            }

            Locale from = AiLanguageHelper.getLocale(mTranslation.getFromLanguageTag());
            Locale to = AiLanguageHelper.getLocale(mTranslation.getToLanguageTag());
            // Both language tags must resolve to locales. Otherwise the error is logged and no
            // dialog opens.
            if (from == null || to == null) {
                LoggerBase.e(TAG, "showLanguageSelectorDialog# null " + from + "/" + to);
                return;
            }

            final Locale selectedLocaleTag;
            // Records, when the dialog opens, whether the language being changed had state 1.
            // setSelectedLocale compares this with the state at the time of selection.
            boolean isNotDownloadLanguage;
            if (isFrom) {
                isNotDownloadLanguage =
                        mTranslation.getFromLanguageState() == 1;
                selectedLocaleTag = from;
            } else {
                isNotDownloadLanguage =
                        mTranslation.getToLanguageState() == 1;
                selectedLocaleTag = to;
            }

            dialog = new SelectTranslateLanguageDialog();
            dialog.setContract(isFrom, selectedLocaleTag, new SelectTranslateLanguageDialog.Contract() {
                @Override
                public void onCancel(boolean isHide) {
                    // The dialog reports whether cancelling should also hide the panel. Without
                    // the flag, only the dialog closes.
                    if (isHide) {
                        mContract.hide();
                    }
                }

                @Override
                public void setSelectedLocale(Locale locale) {
                    String selectedTag = locale.toLanguageTag();
                    LoggerBase.i(TAG, "setSelectedLocale# " + isFrom + " - " + selectedTag);
                    // Clears any "no language pack" hint set by updateNoLanguageHint before the
                    // language is reconsidered.
                    mResultTextView.setHint("");
                    if (isFrom) {
                        // Choosing the current language again is ignored, unless its state was 1
                        // when the dialog opened and is 0 now. Trace: same tag, captured true,
                        // state 0 gives (!true || 0 != 0) = false, so the tag is set again and
                        // translation is requested.
                        if (mTranslation.getFromLanguageTag().equals(selectedTag) && (!isNotDownloadLanguage || mTranslation.getFromLanguageState() != 0)) {
                            return;
                        }
                        mTranslation.setFromLanguageTag(selectedTag);
                    } else {
                        if (mTranslation.getToLanguageTag().equals(selectedTag) && (!isNotDownloadLanguage || mTranslation.getToLanguageState() != 0)) {
                            return;
                        }
                        mTranslation.setToLanguageTag(selectedTag);
                    }
                    // Labels are refreshed before requestTranslate, so the selector shows the new
                    // language even when no translation starts.
                    LanguageSelectorView.refreshLanguage(mLanguageSelectorView);

                    translateWithFlag(AiMenuResultViewTranslation.this, isFrom);
                }

                @Override
                public final void onAddLanguagesClick() {
                    // Hands this contract object to
                    // SelectTranslateLanguageContractHelper.bindContract.
                    SelectTranslateLanguageContractHelper.bindContract(this);
                }
            });
            // Uses showAllowingStateLoss, so the dialog can be committed even after the activity
            // has saved its state.
            dialog.showAllowingStateLoss(manager, tag);
        }
    }

    /**
     * Static entry point that delegates to requestTranslate. The anonymous callbacks and the
     * switch button use it, and it returns true only when a translation was started.
     */
    public static boolean translateWithFlag(AiMenuResultViewTranslation handler, boolean isFrom) {
        return handler.requestTranslate(isFrom);
    }

    /**
     * Starts the translation when the language packs of both languages are available
     * @param isFrom whether the source language was selected
     * @return true if the translation was started
     */
    private boolean requestTranslate(boolean isFrom) {
        int langFromState = mTranslation.getFromLanguageState();
        int langToState = mTranslation.getToLanguageState();
        // When the source and target are the same, nothing is translated. After a target change
        // the original text is copied in as the result. After a source change the text is left as
        // it was.
        if (mTranslation.isSame()) {
            if (!isFrom) {
                mTranslation.setTranslatedText(mTranslation.getOriginalText());
                mResultTextView.setText(mTranslation.getTranslatedText());
            }
            return false;
        }
        // Only when both language states are 0 does a translation start. It uses the current
        // original text and tags. Any other state combination returns false with no visible change
        // here.
        if (langFromState == 0
                && langToState == 0) {
            mTranslation.translate(mTranslation.getOriginalText(), mTranslation.getFromLanguageTag(), mTranslation.getToLanguageTag());
            // Bottom buttons stay disabled and progress is shown until onCompleted or onFailed
            // reports the result.
            mCommonViews.setBottomButtonsState(false);

            mCommonViews.showProgress(1);
            return true;
        }
        return false;
    }

    /**
     * Existing receiver objects are reused, but both are registered again on the application
     * context each time this runs. Both only refresh the language list; neither starts a
     * translation.
     */
    private void initBroadcastReceiver() {
        // Update Language list
        AiLanguageHelper.updateLanguageList();

        // Added broadcast register
        if (mBroadcastAddedReceiver == null) {
            mBroadcastAddedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null Translation means clear() has run, so the broadcast is only logged.
                    if (context != null && intent != null && mTranslation != null) {
                        String locale = intent.getStringExtra("locale");
                        LoggerBase.e(TAG, "addedReceiver# " + locale);
                        AiLanguageHelper.updateLanguageList();
                    } else {
                        LoggerBase.d(TAG, "addedReceiver# null");
                    }
                }
            };
        }
        AiLanguageHelper.registerLanguagePackAddedReceiver(BaseUtils.getApplicationContext(), mBroadcastAddedReceiver);

        // Removed broadcast register
        if (mBroadcastRemovedReceiver == null) {
            mBroadcastRemovedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (context != null && intent != null && mTranslation != null) {
                        String locale = intent.getStringExtra("locale");
                        LoggerBase.e(TAG, "removedReceiver# " + locale);
                        AiLanguageHelper.updateLanguageList();
                    } else {
                        LoggerBase.d(TAG, "removedReceiver# null");
                    }
                }
            };
        }
        AiLanguageHelper.registerLanguagePackRemovedReceiver(BaseUtils.getApplicationContext(), mBroadcastRemovedReceiver);
    }

    /**
     * An existing error type shows its message and stops here. Otherwise the language states are
     * handled either at once or, while language identification is pending, in a callback. A result
     * already stored on the Translation is then shown directly.
     */
    private void initLanguage() {
        LoggerBase.d(TAG, "initLanguage#");
        Translation.ErrorType resultType = mTranslation.getErrorType();
        if (resultType != null) {
            showErrorMsg();
            return;
        }

        // This branch registers the callback and does not return. Execution falls through to the
        // stored-result check below.
        if (mTranslation.isWaitingIdentifyLanguage()) {
            mTranslation.setLanguageIdentifierCallback(new Translation.LanguageIdentifyCallback() {
                @Override
                public void onComplete() {
                    LoggerBase.d(TAG, "LanguageIdentifierCallback#onComplete#");
                    // Once identification completes, doInitialStep runs. If it did not handle a
                    // state and no first result is awaited, the progress is hidden and the result
                    // state is set.
                    if (runInitialStep(AiMenuResultViewTranslation.this)) {
                        return;
                    }
                    if (!mTranslation.isWaitingFirstResult()) {
                        mCommonViews.hideProgress();
                        mContract.updateResultState(true, false);
                    }
                }
            });
        } else if (doInitialStep()) {
            return;
        }

        // A stored error message wins over stored text and is shown through onFailed. Otherwise
        // the text, or "" for null, is shown and onCompleted is replayed with the Translation's
        // completion flag.
        if (!mTranslation.isWaitingFirstResult()) {
            //no waiting callback, directly show translation result
            String result = mTranslation.getTranslatedText();

            if (!TextUtils.isEmpty(mTranslation.getLastErrorMessage())) {
                onFailed(mTranslation.getLastErrorMessage());
                return;
            }

            mResultTextView.setText(result != null ? result : "");
            // set first result awaiting
            mTranslation.setFirstResult(true);
            // call the callback that has been delayed
            onCompleted(mTranslation.isCompleted());
            // Resets the flag set just before the replayed onCompleted, so later callbacks run
            // without it.
            mTranslation.setFirstResult(false);
        }
    }

    /**
     * Static entry point used by the identification callback. It returns doInitialStep's result.
     */
    public static boolean runInitialStep(AiMenuResultViewTranslation instance) {
        return instance.doInitialStep();
    }

    /**
     * Handles the language states before translating
     * @return <code>true</code>: handled here and the progress is hidden, <code>false</code>: nothing was handled
     */
    private boolean doInitialStep() {
        // Labels are refreshed before reading the states, so the selector matches the tags that
        // the branches below act on.
        LanguageSelectorView.refreshLanguage(mLanguageSelectorView);
        Locale from = AiLanguageHelper.getLocale(mTranslation.getFromLanguageTag());
        Locale to = AiLanguageHelper.getLocale(mTranslation.getToLanguageTag());

        int langFromState = mTranslation.getFromLanguageState();
        int langToState = mTranslation.getToLanguageState();
        ComposerLogger.log("doInitialStep# ", langFromState, " - ", langToState, TAG);

        // One flag serves two purposes: when true, the progress is hidden and true is returned so
        // callers stop. When false, callers go on to the normal result handling.
        boolean hideProgress = true;
        switch (langFromState) {
            // Source state 2 opens the source-language dialog and shows a long toast. The progress
            // is hidden.
            case 2:
                showLanguageSelectorDialog(true);

                ToastHandler.show(BaseUtils.getApplicationContext(), R.string.ai_not_supported_from_language, Toast.LENGTH_LONG);
                break;
            // Source state 1 requests a language pack download for both locales. The return value
            // of requestDownloadLanguagePack decides whether the progress is hidden, and the hint
            // names the languages with state 1.
            case 1:
                hideProgress = AiLanguageHelper.requestDownloadLanguagePack(
                        mContract.getActivity(), from, to, ComposerRequestCode.DownloadLanguage.getId());
                updateNoLanguageHint();
                break;
            case 0:
                // Same source and target: the target dialog opens and the original text is stored
                // and shown as the result.
                if (mTranslation.isSame()) {
                    LoggerBase.d(TAG, "doInitialStep# same");
                    showLanguageSelectorDialog(false);

                    // set return string same with the origin text
                    mTranslation.setTranslatedText(mTranslation.getOriginalText());
                    mResultTextView.setText(mTranslation.getOriginalText());
                } else if (langToState == 1) {
                    hideProgress = AiLanguageHelper.requestDownloadLanguagePack(
                            mContract.getActivity(), from, to, ComposerRequestCode.DownloadLanguage.getId());
                    updateNoLanguageHint();
                } else if (langToState == 2) {
                    showLanguageSelectorDialog(false);

                } else {
                    hideProgress = false;
                }
                break;
            // Any source state other than 0, 1 or 2 is left to the caller.
            default:
                hideProgress = false;
        }

        if (hideProgress) {
            mCommonViews.hideProgress();
            mContract.updateResultState(true, false);
        }
        return hideProgress;
    }

    /**
     * Applies the portrait side margin as the start margin of the container and as the end margin
     * of the scroll item and error text, then requests one relayout of the container.
     */
    private void onOrientationChangedPortrait() {
        Resources resources = mView.getResources();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        int margin = resources.getDimensionPixelSize(R.dimen.ai_menu_result_translation_side_margin_portrait);
        params.setMarginStart(margin);

        // Result scroll item
        params = (ViewGroup.MarginLayoutParams) mScrollItem.getLayoutParams();
        params.setMarginEnd(margin);

        // Error message
        params = (ViewGroup.MarginLayoutParams) mErrorMsgView.getLayoutParams();
        params.setMarginEnd(margin);

        mView.requestLayout();
    }

    /**
     * Same steps as the portrait handler, using the landscape side margin.
     */
    private void onOrientationChangedLandscape() {
        // Set side margins of the translation result layout
        Resources resources = mView.getResources();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        int margin = resources.getDimensionPixelSize(R.dimen.ai_menu_result_translation_side_margin_landscape);
        params.setMarginStart(margin);

        // Result scroll item
        params = (ViewGroup.MarginLayoutParams) mScrollItem.getLayoutParams();
        params.setMarginEnd(margin);

        // Error message
        params = (ViewGroup.MarginLayoutParams) mErrorMsgView.getLayoutParams();
        params.setMarginEnd(margin);

        mView.requestLayout();
    }

    /**
     * Requires a non-null error type. Both callers make sure of this, initLanguage by checking it
     * and onPageSelected by setting it just before.
     */
    private void showErrorMsg() {
        mErrorMsgView.setText(mTranslation.getErrorType().getMsg(mErrorMsgView.getContext()));
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    /**
     * Lists the display names of languages with state 1, source first, joined by ", ". For
     * example, source state 1 with Korean and target state 1 with French gives "Korean, French". A
     * locale that fails to resolve is skipped.
     */
    private void updateNoLanguageHint() {
        StringBuilder languageName = new StringBuilder();
        int langFromState = mTranslation.getFromLanguageState();
        int langToState = mTranslation.getToLanguageState();
        if (langFromState == 1) {
            Locale from = AiLanguageHelper.getLocale(mTranslation.getFromLanguageTag());
            if (from != null) {
                languageName.append(AiLanguageHelper.getDisplayName(from));
            }
        }
        if (langToState == 1) {
            Locale to = AiLanguageHelper.getLocale(mTranslation.getToLanguageTag());
            if (to != null) {
                if (languageName.length() != 0) {
                    languageName.append(", ");
                }
                languageName.append(AiLanguageHelper.getDisplayName(to));
            }
        }
        // Formats the resource with the names and an empty second argument, then removes any empty
        // "()" left in the text.
        final String noLanguageHint = mView.getResources()
                .getString(R.string.ai_translation_no_language_pack, languageName.toString(), "")
                .replace("()", "");
        mResultTextView.setHint(noLanguageHint);
    }

    /**
     * Refreshes the language list and, once that finishes, requests a translation as if the target
     * had changed. The hint is cleared only when a translation actually started.
     */
    public void onLanguageDownload() {
        LoggerBase.d(TAG, "onLanguageDownload#");
        AiLanguageHelper.updateLanguageList(new Runnable() {
            @Override
            public void run() {
                if (translateWithFlag(AiMenuResultViewTranslation.this, false)) {
                    mResultTextView.setHint("");
                }
            }
        });
    }

    /**
     * Inner view helper for the source/target/switch row. It reads the outer Translation,
     * orientation and scroll view, and sizes both language labels to one shared width.
     */
    public class LanguageSelectorView {
        View mLanguageContainer;

        View mFromView;
        TextView mFromTextView;

        View mToView;
        TextView mToTextView;

        View mSwitchButton;

        /**
         * Text widths of the current labels in pixels, measured in updateLanguage.
         * updateLayoutInternal uses the larger one as the preferred label width.
         */
        private int mFromWidth;
        private int mToWidth;

        /**
         * Static entry point that delegates to updateLanguage on the given selector.
         */
        public static void refreshLanguage(LanguageSelectorView instance) {
            instance.updateLanguage();
        }

        /**
         * The minimum row width, chosen from mOrientation, so onOrientationChanged must store the
         * new value before any relayout.
         */
        private int getMinWidth() {
            boolean isLandscape = (mOrientation == Configuration.ORIENTATION_LANDSCAPE);
            Resources resources = mLanguageContainer.getResources();

            return resources.getDimensionPixelSize(isLandscape ?
                    R.dimen.ai_menu_result_translation_language_min_width_landscape :
                    R.dimen.ai_menu_result_translation_language_min_width_portrait);
        }

        /**
         * Returns toLang when it equals a language in the source list. Otherwise it returns the
         * last English entry, else the last Spanish entry, else the first listed language. It
         * returns toLang only when the list holds no usable locale. It affects only the label; the
         * Translation's tag is not changed.
         */
        private Locale getValidToLanguage(Locale toLang) {
            if (toLang == null) {
                return null;
            }

            AiLanguageHelper.Language targetLanguage = new AiLanguageHelper.Language(
                    AiLanguageHelper.getLocale(toLang.toLanguageTag()));
            AiLanguageHelper.Language fallbackLanguage = null;
            
            for (AiLanguageHelper.Language lang : AiLanguageHelper.getSourceLanguageList()) {
                if (lang == null || lang.getLocale() == null) {
                    continue;
                }
                
                // If the language is supported, return it
                if (lang.equals(targetLanguage)) {
                    return toLang;
                }
                
                // Check for fallback languages (English first, then Spanish)
                if ("en".equals(lang.getLocale().getLanguage()) || 
                    ("es".equals(lang.getLocale().getLanguage()) && 
                        (fallbackLanguage == null || fallbackLanguage.getLocale() == null || 
                         !"en".equals(fallbackLanguage.getLocale().getLanguage())))) {
                    fallbackLanguage = lang;
                } else if (fallbackLanguage == null) {
                    // Any available language can be a fallback if we don't have English or Spanish yet
                    fallbackLanguage = lang;
                }
            }
            
            // If no fallback was found, return the original language
            return (fallbackLanguage == null) ? toLang : fallbackLanguage.getLocale();
        }

        /**
         * The target label may show a fallback from getValidToLanguage, while the source label
         * shows its own tag. A tag that resolves to no locale leaves its label and width
         * unchanged.
         */
        private void updateLanguage() {
            Locale from = AiLanguageHelper.getLocale(mTranslation.getFromLanguageTag());
            Locale to = AiLanguageHelper.getLocale(mTranslation.getToLanguageTag());
            //if to language is not supported, use a supported fallback language
            to = getValidToLanguage(to);

            // From language
            if (from != null && mFromTextView != null) {
                // Allows two lines when AiLanguageHelper.isSeperateLanguagePack is true for the
                // language, and one line otherwise.
                mFromTextView.setMaxLines(AiLanguageHelper.isSeperateLanguagePack(from.getLanguage()) ? 2 : 1);
                final String textFrom = AiLanguageHelper.getDisplayName(from);
                mFromTextView.setText(textFrom);
                // Measures with the label's own paint, so the width matches the font used to draw
                // it.
                mFromWidth = (int) mFromTextView.getPaint().measureText(textFrom);
            }

            // To language
            if (to != null && mToTextView != null) {
                mToTextView.setMaxLines(AiLanguageHelper.isSeperateLanguagePack(to.getLanguage()) ? 2 : 1);
                final String textTo = AiLanguageHelper.getDisplayName(to);
                mToTextView.setText(textTo);
                mToWidth = (int) mToTextView.getPaint().measureText(textTo);
            }
            // Before the scroll view is laid out its width is 0, and updateLayout skips the pass.
            // The layout-change listener sizes the row once a width is known.
            updateLayout(mScrollView.getWidth());
        }

        public void updateLayout(int containerWidth) {
            // A width of 0 would give negative sizes, so it is ignored.
            if (containerWidth == 0) return;
            updateLayoutInternal(containerWidth);
        }

        /**
         * Example: width 1000, side margin 40 gives max 960. Switch 48, margins 16, inner 24 give
         * half (960-88)/2 = 436. Arrow 24+8 and padding 32 cap each label at 372. Labels of 150
         * and 200 give 200, so the row is 64+64+400+88 = 616. A 700 minimum raises it to 700.
         */
        private void updateLayoutInternal(int containerWidth) {
            Resources resources = mLanguageContainer.getResources();

            // The portrait side margin is subtracted in both orientations.
            final int maxLanguageContainerWidth = containerWidth - resources.getDimensionPixelSize(R.dimen.ai_menu_result_translation_side_margin_portrait);
            final int switchButtonSize = resources.getDimensionPixelSize(R.dimen.ai_menu_result_translation_language_switch_size);
            final int switchSideMargins = resources.getDimensionPixelSize(R.dimen.ai_menu_result_translation_language_switch_horizontal_margin) * 2;
            final int innerSideMargins = resources.getDimensionPixelSize(R.dimen.ai_menu_result_translation_language_inner_horizontal_margin) * 2;
            final int halfWidth = (maxLanguageContainerWidth - switchButtonSize - switchSideMargins - innerSideMargins) / 2;
            final int langContainerHorizontalPadding = resources.getDimensionPixelSize(R.dimen.ai_menu_result_translation_language_btn_end_padding) +
                    resources.getDimensionPixelSize(R.dimen.ai_menu_result_translation_language_btn_start_padding);
            final int arrowWidth = resources.getDimensionPixelSize(R.dimen.ai_menu_result_translation_arrow_size);
            final int arrowSideMargin = resources.getDimensionPixelSize(R.dimen.ai_menu_result_translation_between_arrow_n_language);
            final int minimumTextWidth = 50;

            int languageContainerWidth;
            int languageWidth = halfWidth - arrowWidth - arrowSideMargin - langContainerHorizontalPadding;
            // Each label gets the wider text's width, limited by the space half the row allows.
            languageWidth = languageWidth < Math.max(mFromWidth, mToWidth) ? languageWidth : Math.max(mFromWidth, mToWidth);

            languageContainerWidth = langContainerHorizontalPadding * 2 + (arrowWidth + arrowSideMargin) * 2 +
                    languageWidth * 2 + switchSideMargins + switchButtonSize + innerSideMargins;
            // A row narrower than the orientation's minimum is widened to that minimum, while the
            // label widths stay as computed.
            boolean canShrink = (languageContainerWidth < getMinWidth());
            languageContainerWidth = canShrink ? getMinWidth() : languageContainerWidth;
            // The row never exceeds the available width. This clamp takes effect when the minimum
            // width is larger than the space available.
            if (languageContainerWidth > maxLanguageContainerWidth) {
                if (!canShrink) {
                    languageWidth -= (languageContainerWidth - maxLanguageContainerWidth) / 2;
                }
                languageContainerWidth = maxLanguageContainerWidth;
            }

            // The label floor is half the switch margins plus one inner margin plus a fixed 50.
            final int innerSideMargin = innerSideMargins / 2;
            final int minimumLanguageWidth = switchSideMargins / 2 + innerSideMargin + minimumTextWidth;
            // Below the floor, the container padding and switch margins are removed to give the
            // labels room.
            if (languageWidth < minimumLanguageWidth) {
                languageWidth = minimumLanguageWidth;
                mLanguageContainer.setPadding(0, 0, 0, 0);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mSwitchButton.getLayoutParams();
                params.setMarginStart(0);
                params.setMarginEnd(0);
                mSwitchButton.requestLayout();
            } else if (mLanguageContainer.getPaddingStart() == 0) {
                mLanguageContainer.setPadding(innerSideMargin, 0, innerSideMargin, 0);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mSwitchButton.getLayoutParams();
                params.setMarginStart(resources.getDimensionPixelSize(R.dimen.ai_menu_result_translation_language_switch_horizontal_margin));
                params.setMarginEnd(resources.getDimensionPixelSize(R.dimen.ai_menu_result_translation_language_switch_horizontal_margin));
                mSwitchButton.requestLayout();
            }

            ComposerLogger.log("updateLayout# ", languageContainerWidth, "/", languageWidth, "AiLayout");
            // Writes the widths into the existing layout params and requests layout on each
            // changed view.
            mLanguageContainer.getLayoutParams().width = languageContainerWidth;
            mFromTextView.getLayoutParams().width = languageWidth;
            mToTextView.getLayoutParams().width = languageWidth;
            mFromTextView.requestLayout();
            mToTextView.requestLayout();
            mLanguageContainer.requestLayout();
        }

        /**
         * Looks up the source, target and switch views in the given container. Source and target
         * taps open the matching dialog, and after clear() they only log.
         */
        public void initLanguageLayout(View container) {
            mLanguageContainer = container.findViewById(R.id.translation_language_selector);
            mFromView = container.findViewById(R.id.translation_language_from);
            mFromView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTranslation == null) {
                        LoggerBase.e(TAG, "onClick# from: null");
                        return;
                    }

                    LoggerBase.d(TAG, "onClick# from: " + mFromTextView.getText());
                    showLanguageSelectorDialog(true);
                }
            });
            mFromTextView = mFromView.findViewById(R.id.translation_language_from_text);
            // Screen readers hear the view's own description followed by the current language
            // label, read when the node is built.
            mFromView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setContentDescription(mFromView.getContentDescription() + ", " + mFromTextView.getText());
                }
            });

            mToView = container.findViewById(R.id.translation_language_to);
            mToView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTranslation == null) {
                        LoggerBase.e(TAG, "onClick# to: null");
                        return;
                    }

                    LoggerBase.d(TAG, "onClick# to: " + mToTextView.getText());
                    showLanguageSelectorDialog(false);
                }
            });
            mToTextView = mToView.findViewById(R.id.translation_language_to_text);
            mToView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setContentDescription(mToView.getContentDescription() + ", " + mToTextView.getText());
                }
            });

            mSwitchButton = container.findViewById(R.id.translation_language_change_btn);
            // Ignored after clear() or when both languages are the same. Otherwise the tags are
            // swapped, the labels refreshed and a translation requested as a target change.
            mSwitchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTranslation == null) {
                        LoggerBase.e(TAG, "onClick# switch: null");
                        return;
                    }
                    if (mTranslation.isSame()) {
                        LoggerBase.e(TAG, "onClick# switch: same language");
                        return;
                    }

                    mTranslation.switchLanguageTag();
                    refreshLanguage(LanguageSelectorView.this);

                    translateWithFlag(AiMenuResultViewTranslation.this, false);
                }
            });

            // The row is recomputed only when the scroll view's width changes. Height-only layout
            // changes are ignored.
            mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int oldWidth = oldRight - oldLeft;
                    int width = right - left;
                    if(oldWidth != width){
                        updateLayout(width);
                    }
                }
            });
        }
    }
}
