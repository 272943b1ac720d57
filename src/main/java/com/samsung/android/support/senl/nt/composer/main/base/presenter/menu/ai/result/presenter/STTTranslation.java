/*
 * Translates the transcribed segments of the current voice item into another language, and builds
 * the joined transcript text used by the copy and insert actions. execute identifies the language
 * of the widget text asynchronously, settles the source tag and the saved target tag, and checks
 * that both languages are downloaded and differ. It then calls translate once per segment, each
 * call with its own NeuralTranslator. Callbacks write results into the shared segment list and
 * count completed segments down on an AtomicInteger. Listener calls are posted to a main-thread
 * Handler, and cancel releases every translator and drops pending posts.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.BodyTextFontSize;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.LanguageIdentifier;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenWNoteUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt.ISTTWindow;
import com.samsung.android.support.senl.nt.model.assist.llm.NeuralTranslator;
import com.samsung.android.support.senl.nt.stt.base.model.AiTextData;
import com.samsung.android.support.senl.nt.stt.view.AiSTTListViewAdapter;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class STTTranslation implements AiMenuContract.IAiAction {
    private static final String TAG = Logger.createTag("STTTranslation", "AMT");

    /**
     * Gives access to the STT presenter and list view; execute checks it for null, but the
     * transcript getters use it directly, so it must be set before they are called.
     */
    protected ISTTWindow.IAIContract mIAiSTTContract;
    ComposerViewPresenter mComposerViewPresenter;
    /**
     * Number of segment translations not yet finished: set to the list size in execute,
     * decremented on each completed success, forced to 0 on any failure.
     */
    AtomicInteger mTranslateCount;

    /**
     * Most recently started translator; cancel releases it apart from the list loop so it is
     * released only once.
     */
    NeuralTranslator mTranslator;
    /**
     * Every translator started since the last cancel, including mTranslator; being copy-on-write,
     * cancel can iterate it while translate appends without a ConcurrentModificationException.
     */
    private final List<NeuralTranslator> mTranslators = new CopyOnWriteArrayList<>();
    protected boolean mIsCompleted = false;

    String mFromLanguageTag;
    String mToLanguageTag;
    /**
     * Non-null only while a language identification started by execute is in flight;
     * isWaitingIdentifyLanguage reads this.
     */
    LanguageIdentifier mLanguageIdentifier;
    Handler mHandler;
    /**
     * True from the start of translate until every segment completes or any segment fails.
     */
    boolean mIsWaitingFirstResult;
    private boolean mIsTranslateMode;
    AiMenuContract.STTTranslateResultListener mResultListener;
    LanguageIdentifyCallback mLanguageIdentifyCallback;
    protected String mLastErrorMessage;
    /**
     * Segment list taken from the STT view in execute; translate callbacks write translated text
     * into its entries by index.
     */
    List<AiTextData> mTranslatedList;

    public STTTranslation(ComposerViewPresenter composerViewPresenter, ISTTWindow.IAIContract iAIContract) {
        // Bound to the main looper so listener callbacks run on the UI thread, whatever thread the
        // translator callbacks arrive on.
        mHandler = new Handler(Looper.getMainLooper());
        mComposerViewPresenter = composerViewPresenter;
        mIAiSTTContract = iAIContract;
        mTranslateCount = new AtomicInteger();
        mIsTranslateMode = false;
    }

    public static String getTag() {
        return TAG;
    }

    private String getDefaultLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Returns true when the language identified from the text is either already downloaded or
     * downloadable. Only the first 1000 characters are identified, so a 2500-character text is
     * judged by its first 1000.
     */
    public static boolean preCheck(String text) {
        String textForIdentifying = text.length() > 1000 ? text.substring(0, 1000) : text;
        Locale locale = new LanguageIdentifier().identifyLanguageSync(textForIdentifying);
        return AiLanguageHelper.isDownloadedLanguage(locale) || AiLanguageHelper.isDownloadableLanguage(locale);
    }

    @Override
    public void addTo(ResultOperation.AddTo addTo) {
        // Builds a text box from the joined transcript and returns early when it is empty.
        // Existing font size spans are stripped, then the size is set for the destination.
        // EndOfNote uses the last cursor font size of the body text. NewPageBefore uses the cursor
        // size at the source page index. NewNote gets no size span and shows a toast.
        ResultOperation resultOperation = new ResultOperation();
        String text = getCurrentVoiceItemText();

        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpenObjectTextBox textBox = mComposerViewPresenter.getObjectManager().getNewTextBox();
        textBox.insertText(text, 0);
        ComposerSpenWNoteUtils.removeFontSizeSpan(textBox);
        int textFontSize = new BodyTextFontSize(mComposerViewPresenter.getTextManager()
                .getFontSizeDelta()).getValue();
        SrcContentInfo srcContentInfo = new SrcContentInfo("");
        if (ResultOperation.AddTo.EndOfNote == addTo) {
            srcContentInfo.setConvertibleColor(true);
            ComposerSpenWNoteUtils.changeFontSizeSpan(textBox,
                    ComposerSpenWNoteUtils.getLastCursorFontSize(
                            mComposerViewPresenter.getDoc().getBodyText(), textFontSize));
            resultOperation.insertToBottom(mComposerViewPresenter, srcContentInfo, textBox);
        } else if (ResultOperation.AddTo.NewPageBefore == addTo) {
            srcContentInfo.setConvertibleColor(true);
            ComposerSpenWNoteUtils.changeFontSizeSpan(textBox,
                    ComposerSpenWNoteUtils.getCursorFontSize(
                            mComposerViewPresenter.getTextManager().getSpenNoteTextManager(),
                            srcContentInfo.mSrcPageIndex,
                            mComposerViewPresenter.getDoc().getBodyText(), textFontSize));
            resultOperation.insertInNewPageFront(mComposerViewPresenter, srcContentInfo, textBox);
        } else if (ResultOperation.AddTo.NewNote == addTo) {
            resultOperation.addToNewNote(mComposerViewPresenter, textBox);
            ToastHandler.show(mComposerViewPresenter.getActivity(), R.string.add_to_new_note_toast, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean canDoAction() {
        // Possible only when the joined transcript, with translations if shown, is non-empty.
        return !TextUtils.isEmpty(getCurrentVoiceItemText());
    }

    @Override
    public void overwrite() {

    }

    /**
     * Releases each listed translator except mTranslator, then mTranslator on its own. Removing
     * all handler callbacks drops listener notifications already posted, so none arrive after
     * cancel; counters and flags are left as they are.
     */
    public void cancel() {
        for (NeuralTranslator translator : mTranslators) {
            if (translator != mTranslator) {
                translator.release();
            }
        }
        mTranslators.clear();
        if (mTranslator != null) {
            mTranslator.release();
            mTranslator = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Beyond cancel, drops both listeners and the identifier, so isWaitingIdentifyLanguage returns
     * false afterwards.
     */
    public void clear() {
        cancel();
        setResultListener(null);
        setLanguageIdentifierCallback(null);
        mLanguageIdentifier = null;
    }

    /**
     * Removes every segment's translation, then posts a completed notification for index 0 so the
     * listener refreshes as if translation had finished.
     */
    public void clearTranslatedData() {
        if (mTranslatedList != null) {
            for (int i = 0; i < mTranslatedList.size(); i++) {
                mTranslatedList.get(i).setTranslatedText(null);
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read once into a local so a setResultListener(null) between the
                // check and the call cannot cause a null dereference.
                AiMenuContract.STTTranslateResultListener resultListener = mResultListener;
                if (resultListener != null) {
                    resultListener.onTranslateCompleted(true, 0);
                }
            }
        });
    }

    @Override
    public void copy() {
        String currentItemText = getCurrentVoiceItemText();

        if (TextUtils.isEmpty(currentItemText)) {
            LoggerBase.d(TAG, "copy# fail : empty text");
            return;
        }
        ClipData.Item item = new ClipData.Item(currentItemText);
        // Copied as plain text with an empty label.
        ClipboardManagerCompat.getInstance().setClip(mComposerViewPresenter.getActivity(), item, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, "");
    }

    public void execute() {
        LoggerBase.d(TAG, "execute# ");
        // The identifier is assigned before the checks so isWaitingFirstResult already reports
        // true; each early return nulls it again.
        mLastErrorMessage = null;
        mLanguageIdentifier = new LanguageIdentifier();
        if (mIAiSTTContract == null || mIAiSTTContract.getSTTPresenter() == null) {
            LoggerBase.e(TAG, "execute# mIAiSTTContract null");
            mLanguageIdentifier = null;
            return;
        }
        String widgetText = mIAiSTTContract.getSTTPresenter()
                .getSTTCurrentVoiceItemAdapterText(false);
        if (widgetText == null) {
            LoggerBase.e(TAG, "execute# identifyText null");
            mLanguageIdentifier = null;
            return;
        }
        mLanguageIdentifier.identifyLanguageAsync(widgetText, new LanguageIdentifier.AsyncCallback() {
            @Override
            public void onCompleted(Locale identifiedLocale) {
                LoggerBase.d(TAG, "execute#identifyLanguage# identifiedLocale " + identifiedLocale);
                // With no identified language nothing is translated, but the identify callback
                // still fires once and is dropped.
                if (identifiedLocale == null) {
                    if (mLanguageIdentifyCallback != null) {
                        mLanguageIdentifyCallback.onComplete();
                        mLanguageIdentifyCallback = null;
                    }
                    mLanguageIdentifier = null;
                    return;
                }
                boolean canTranslate = true;

                // set from language
                if (null == mFromLanguageTag) {
                    Locale locale = AiLanguageHelper.getLocale(identifiedLocale.toLanguageTag());
                    if (null == locale) {
                        LoggerBase.e(TAG, "execute#identifyLanguage# unexpected error");
                        mFromLanguageTag = identifiedLocale.toLanguageTag();
                    } else {
                        mFromLanguageTag = locale.toLanguageTag();
                    }
                }
                LoggerBase.d(TAG, "execute#identifyLanguage# mFromLanguageTag " + mFromLanguageTag);

                // check from language
                if (!AiLanguageHelper.isDownloadedLanguage(AiLanguageHelper.getLocale(mFromLanguageTag))) {
                    LoggerBase.d(TAG, "execute#identifyLanguage#from not supported");
                    canTranslate = false;
                }

                // set to language
                mToLanguageTag = getLastLanguageTag();
                LoggerBase.d(TAG, "execute#identifyLanguage#to: " + mToLanguageTag);

                // check to language
                if (!AiLanguageHelper.isDownloadedLanguage(identifiedLocale, AiLanguageHelper.getLocale(mToLanguageTag), false)) {
                    LoggerBase.d(TAG, "execute#identifyLanguage#to not supported");
                    canTranslate = false;
                }

                // check same language
                if (isSame()) {
                    LoggerBase.d(TAG, "execute#identifyLanguage#to from and to is same");
                    clearTranslatedData();
                    canTranslate = false;
                }
                if (canTranslate) {
                    // The count is set to the full list size before any translator starts. With 3
                    // segments it starts at 3; each completed result lowers it, and the third
                    // brings it to 0, which triggers the completion step.
                    mTranslatedList = mIAiSTTContract.getOriginalSTTListView().getAiTextDataList();
                    mTranslateCount.set(mTranslatedList.size());
                    for (int index = 0; index < mTranslatedList.size(); index++) {
                        AiTextData aiTextData = mTranslatedList.get(index);
                        translate(index, aiTextData.getText().toString(), mFromLanguageTag, mToLanguageTag);
                    }
                }
                // Fires once per execute whether or not translation started, then is dropped so it
                // cannot fire again.
                if (mLanguageIdentifyCallback != null) {
                    mLanguageIdentifyCallback.onComplete();
                    mLanguageIdentifyCallback = null;
                }
                mLanguageIdentifier = null;
            }
        });
    }

    /**
     * Same layout as getCurrentVoiceItemText, but only for indexes whose entry in the selection
     * map is TRUE; missing or FALSE entries are skipped. The map is fetched again on each pass.
     */
    public String getCurrentVoiceItemSelectedText() {
        StringBuilder sb = new StringBuilder();
        List<AiTextData> list = mIAiSTTContract.getOriginalSTTListView().getAiTextDataList();

        for (int i = 0; i < list.size(); i++) {
            Map<Integer, Boolean> checkedItem =
                    mIAiSTTContract.getSTTPresenter().getSTTFloatingController().getSelectedItemMap();
            if (checkedItem.get(i) == null || Boolean.FALSE.equals(checkedItem.get(i))) {
                continue;
            }
            AiTextData aiTextData = list.get(i);
            if (mIAiSTTContract.getShowSpeakerLabel()) {
                sb.append(aiTextData.getSpeakerName())
                        .append(" (")
                        .append(AiSTTListViewAdapter.getStringByDuration(aiTextData.getStartTime(), false))
                        .append(")");
            } else {
                sb.append(AiSTTListViewAdapter.getStringByDuration(aiTextData.getStartTime(), false));
            }
            sb.append(System.lineSeparator()).append(aiTextData.getText());
            if (isTranslateMode() && !TextUtils.isEmpty(aiTextData.getTranslatedText())) {
                sb.append(System.lineSeparator()).append(aiTextData.getTranslatedText());
            }
            sb.append(System.lineSeparator()).append(System.lineSeparator());
        }
        return sb.toString();
    }

    /**
     * Joins every segment as a header line, then the text, then the translation if translate mode
     * is on and it is non-empty, then a blank line. The header is the speaker name followed by the
     * start time in parentheses, or the start time alone when speaker labels are hidden.
     */
    public String getCurrentVoiceItemText() {
        StringBuilder sb = new StringBuilder();
        List<AiTextData> list = mIAiSTTContract.getOriginalSTTListView().getAiTextDataList();

        for (AiTextData aiTextData : list) {
            if (mIAiSTTContract.getShowSpeakerLabel()) {
                sb.append(aiTextData.getSpeakerName())
                        .append(" (")
                        .append(AiSTTListViewAdapter.getStringByDuration(aiTextData.getStartTime(), false))
                        .append(")");
            } else {
                sb.append(AiSTTListViewAdapter.getStringByDuration(aiTextData.getStartTime(), false));
            }
            sb.append(System.lineSeparator()).append(aiTextData.getText());
            if (isTranslateMode() && !TextUtils.isEmpty(aiTextData.getTranslatedText())) {
                sb.append(System.lineSeparator()).append(aiTextData.getTranslatedText());
            }
            sb.append(System.lineSeparator()).append(System.lineSeparator());
        }
        return sb.toString();
    }

    @Override
    public String getDetailSAAiType() {
        return "f";
    }

    // 0: downloaded, 1: downloadable, 2: unsupported
    public int getFromLanguageState() {
        Locale fromLocale = AiLanguageHelper.getLocale(mFromLanguageTag);
        if (AiLanguageHelper.isDownloadedLanguage(fromLocale)) {
            return 0;
        } else if (AiLanguageHelper.isDownloadableLanguage(fromLocale)) {
            return 1;
        }
        return 2;
    }

    public String getFromLanguageTag() {
        return mFromLanguageTag;
    }

    public String getLastLanguageTag() {
        return SharedPreferencesCompat.getInstance("Composer").getString("ai_translate_last_language", getDefaultLanguageTag());
    }

    @Override
    public SpenObjectTextBox getResultToCopy() {
        String currentItemText = getCurrentVoiceItemText();
        SpenObjectTextBox textBox = ObjectTextFactory.getNewSpenObjectTextBox();

        textBox.setText(currentItemText != null ? currentItemText : "");
        return textBox;
    }

    @Override
    public SrcContentInfo getSrcContentInfo() {
        return new SrcContentInfo("");
    }

    // 0: downloaded, 1: downloadable, 2: unsupported or same as the source language
    public int getToLanguageState() {
        if (isSame()) {
            return 2;
        }
        if (AiLanguageHelper.isDownloadedLanguage(AiLanguageHelper.getLocale(mFromLanguageTag), AiLanguageHelper.getLocale(mToLanguageTag), false)) {
            return 0;
        }
        if (AiLanguageHelper.isDownloadableLanguage(AiLanguageHelper.getLocale(mToLanguageTag))) {
            return 1;
        }
        return 2;
    }

    public String getToLanguageTag() {
        return mToLanguageTag;
    }

    public List<AiTextData> getTranslatedList() {
        return mTranslatedList;
    }

    public boolean isCompleted() {
        return mIsCompleted;
    }

    /**
     * False when the source tag is empty or unknown, or, in the second branch, when the target is
     * unknown. Languages with separate packs compare full tags, so region variants differ. Other
     * languages compare only language codes after convertSpecificLanguage.
     */
    public boolean isSame() {
        if (TextUtils.isEmpty(mFromLanguageTag)) {
            return false;
        }
        Locale fromLocale = AiLanguageHelper.getLocale(mFromLanguageTag);

        if (fromLocale == null) {
            return false;
        }

        String from;
        String to;
        if (AiLanguageHelper.isSeperateLanguagePack(fromLocale.getLanguage())) {
            from = mFromLanguageTag;
            to = mToLanguageTag;
        } else {
            Locale toLocale = AiLanguageHelper.getLocale(mToLanguageTag);

            if (toLocale == null) {
                return false;
            }

            from = AiLanguageHelper.convertSpecificLanguage(fromLocale.getLanguage());
            to = AiLanguageHelper.convertSpecificLanguage(toLocale.getLanguage());
        }
        return from.equals(to);
    }

    public boolean isTranslateMode() {
        return mIsTranslateMode;
    }

    public boolean isWaitingFirstResult() {
        // Also true during language identification, before any translator has started.
        return mIsWaitingFirstResult || isWaitingIdentifyLanguage();
    }

    public boolean isWaitingIdentifyLanguage() {
        return mLanguageIdentifier != null;
    }

    /**
     * Nothing is saved after a failure, so restoreState will not rerun a translation that failed;
     * the flag is stored under TAG.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (!TextUtils.isEmpty(mLastErrorMessage)) {
            LoggerBase.e(TAG, "onSaveInstanceState# failed state");
            return;
        }
        outState.putBoolean(TAG, isWaitingFirstResult());
    }

    @Override
    public void restoreState(Bundle savedInstanceState, SrcContentInfo srcContentInfo) {
        if (!savedInstanceState.containsKey(TAG)) {
            return;
        }
        LoggerBase.d(TAG, "restore#");
        if (savedInstanceState.getBoolean(TAG)) {
            execute();
        }
    }

    public void setFromLanguageTag(String languageTag) {
        mFromLanguageTag = languageTag;
    }

    public void setLanguageIdentifierCallback(LanguageIdentifyCallback languageIdentifyCallback) {
        mLanguageIdentifyCallback = languageIdentifyCallback;
    }

    /**
     * Stores the tag in normalized form via getLocale; empty or unresolvable tags leave the saved
     * value unchanged.
     */
    public void setLastLanguage(String languageTag) {
        if (TextUtils.isEmpty(languageTag)) {
            return;
        }
        Locale locale = AiLanguageHelper.getLocale(languageTag);
        if (locale == null) return;
        SharedPreferencesCompat.getInstance("Composer").putString("ai_translate_last_language", locale.toLanguageTag());
    }

    public void setResultListener(AiMenuContract.STTTranslateResultListener resultListener) {
        mResultListener = resultListener;
    }

    /**
     * Also saves the tag as the default target for the next execute.
     */
    public void setToLanguageTag(String languageTag) {
        mToLanguageTag = languageTag;
        setLastLanguage(mToLanguageTag);
    }

    public void toggleTranslateMode() {
        mIsTranslateMode = !mIsTranslateMode;
    }

    /**
     * An empty target falls back to the saved one; a given target is saved. Each call replaces
     * mTranslator, while earlier translators stay in mTranslators so cancel can still release
     * them.
     */
    public void translate(int index, String text, String from, String to) {
        LoggerBase.d(TAG, "translate# index " + index + " " + from + " - " + to);
        if (TextUtils.isEmpty(to)) {
            to = getLastLanguageTag();
        } else {
            setLastLanguage(to);
        }
        mTranslator = new NeuralTranslator(text, from, to);
        mTranslators.add(mTranslator);
        mTranslator.registerCallback(new NeuralTranslator.Callback() {
            @Override
            public void onSuccess(@NonNull String result, @NonNull String from, @NonNull String to, boolean completed) {
                LoggerBase.d(TAG, "translate#onSuccess index " + index + " " + completed + " " + from + ":" + to);
                // Partial results (completed false) also overwrite the segment's text and are
                // reported with their flag.
                mTranslatedList.get(index).setTranslatedText(result);
                if (completed) {
                    // Only completed results count down. When the last one reaches 0, the from and
                    // to tags reported by the translator replace the current ones and the target
                    // is saved.
                    if (mTranslateCount.decrementAndGet() == 0) {
                        mIsWaitingFirstResult = false;
                        mIsCompleted = true;
                        mFromLanguageTag = from;
                        mToLanguageTag = to;
                        setLastLanguage(mToLanguageTag);
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AiMenuContract.STTTranslateResultListener resultListener = mResultListener;
                        if (resultListener != null) {
                            resultListener.onTranslateCompleted(completed, index);
                        }
                    }
                });
            }

            @Override
            public void onFailed(@NonNull String error) {
                // Any failure ends the whole batch. Setting the count to 0 means later successes
                // decrement to -1 and below, so the completion step never runs for this batch.
                mIsWaitingFirstResult = false;
                mIsCompleted = true;
                mLastErrorMessage = error;
                mTranslateCount.set(0);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AiMenuContract.STTTranslateResultListener resultListener = mResultListener;
                        if (resultListener != null) {
                            resultListener.onTranslateFailed(error);
                        }
                    }
                });
            }
        });
        // Flags are set before execute starts, so a callback arriving during execute sees the
        // waiting state already in place.
        mIsCompleted = false;
        mIsWaitingFirstResult = true;
        mTranslator.execute();
    }

    /**
     * Fired once per execute, after language identification finishes, whatever its result.
     */
    public interface LanguageIdentifyCallback {
        void onComplete();
    }

}
