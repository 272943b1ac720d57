/*
 * Abstract presenter that ties a list of recorded voice clips to their speech-to-text transcripts
 * and shows them in a floating panel run by STTFloatingController. It builds one STTVoiceItem for
 * the voice at mItemIndexToShow from the transcript data kept in SpenVoiceTextDataReaderCache. As
 * playback reports positions, it paints that text as played or unplayed. Conversion starts in
 * onDialogClickConvertButton, which queues voices in the FastConvertController singleton; results
 * return through notifyFastConvertStatusChanged, which writes transcript, speaker and summary data
 * through chained temp files, attaches the last file to the voice and refreshes the cache and
 * panel. Live recording results arrive through the RecordRecognizer listener set in the
 * constructor, and onDestroy must undo the listeners and receivers registered there.
 */
package com.samsung.android.support.senl.nt.stt.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sivs.ai.sdkcommon.asr.SpeechInfo;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.SCSOperator;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.app.language.STTLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.stt.R;
import com.samsung.android.support.senl.nt.stt.base.audio.ConvertUtils;
import com.samsung.android.support.senl.nt.stt.base.audio.FastConvertController;
import com.samsung.android.support.senl.nt.stt.base.audio.FastConvertResultData;
import com.samsung.android.support.senl.nt.stt.base.filedata.AISpeakerAtomHelper;
import com.samsung.android.support.senl.nt.stt.base.filedata.AISummarySectionAtomHelper;
import com.samsung.android.support.senl.nt.stt.base.listener.ChooseLanguageDialogListener;
import com.samsung.android.support.senl.nt.stt.base.listener.EditDialogResultListener;
import com.samsung.android.support.senl.nt.stt.base.listener.STTRecognizeListener;
import com.samsung.android.support.senl.nt.stt.base.model.STTDataHelper;
import com.samsung.android.support.senl.nt.stt.base.model.STTRecognitionData;
import com.samsung.android.support.senl.nt.stt.base.model.STTReplayData;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReader;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReaderCache;
import com.samsung.android.support.senl.nt.stt.base.model.TextData;
import com.samsung.android.support.senl.nt.stt.base.model.mode.STTMode;
import com.samsung.android.support.senl.nt.stt.base.model.paint.PaintHelper;
import com.samsung.android.support.senl.nt.stt.base.record.RecordRecognizer;
import com.samsung.android.support.senl.nt.stt.common.Logger;
import com.samsung.android.support.senl.nt.stt.presenter.controller.STTFloatingController;
import com.samsung.android.support.senl.nt.stt.view.AiSTTListView;
import com.samsung.android.support.senl.nt.stt.view.STTVoiceItem;
import com.samsung.android.support.senl.nt.stt.view.dialog.DialogContract;
import com.samsung.android.support.senl.nt.stt.view.dialog.DialogCreator;
import com.samsung.android.support.senl.nt.stt.view.dialog.EditSTTDialog;
import com.samsung.android.support.senl.nt.stt.view.dialog.STTSettingLanguageDialogFragment;
import com.samsung.android.support.senl.nt.stt.view.language.LanguageInfo;
import com.samsung.android.support.senl.nt.stt.view.language.STTLanguageManager;
import com.sec.android.app.voicenote.common.util.DataConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class STTPresenter implements EditDialogResultListener, STTPresenterContract,
        ChooseLanguageDialogListener, FastConvertController.FastConvertViewChangedListener {
    private static final String TAG = LoggerBase.createTag("STTPresenter");
    private static final String EMPTY = "";
    /**
     * Label given to the ClipData when the shown transcript is copied to the clipboard.
     */
    private static final CharSequence STT_COPY_LABEL = "STT_COPY_LABEL";
    /**
     * Tag used to add, find and remove the language dialog in the child fragment manager of the
     * activity's first fragment. showSettingLanguageDialog, removeSettingLanguageDialog and
     * onChangedBackgroundColor must all use this same tag, or a recreated dialog would not be
     * found and rebound.
     */
    private static final String STT_SETTING_LANGUAGE_DIALOG_TAG = "STTSettingLanguageDialogFragment";

    private final Activity mActivity;
    /**
     * Items shown in the panel. initSTTVoiceList rebuilds it with at most one item, for the voice
     * at mItemIndexToShow, which is why many methods read index 0. add and remove can grow or
     * shrink it, and each change is reported to the floating controller at the same position so
     * the adapter stays in step.
     */
    private final List<STTVoiceItem> mSTTVoiceItemList = new ArrayList<>();
    private final STTFloatingController mSTTFloatingController;
    /**
     * Accumulates live recognition results across partial and final callbacks from
     * RecordRecognizer. Its list text and speaker ids are what onSTTResult receives.
     */
    private final STTRecognitionData mSTTRecognitionData = new STTRecognitionData();
    /**
     * Created lazily by showSettingLanguageDialog and replaced in onChangedBackgroundColor when
     * the fragment manager restores a recreated dialog. onDialogClickConvertButton reads the
     * chosen locale from it on the path without auto-detect.
     */
    private STTSettingLanguageDialogFragment mSTTSettingLanguageDialogFragment;
    /**
     * Last voice list given to initSTTVoiceList or refreshed in getVoiceIndexFromConvertSession.
     * It is null until initSTTVoiceList first runs, which some methods check before use.
     */
    private List<SpenVoiceData> mVoiceDataList;
    /**
     * Voices queued for the next conversion, filled by updateConvertVoiceList,
     * reConvertCurrentItem or onSTTItemConvertClick and drained by onDialogClickConvertButton.
     * When it is empty at that point, every voice in the list is converted instead.
     */
    private List<SpenVoiceData> mSelectedVoiceToConvertList;
    /**
     * Created on first use by updateReplayData. It holds the word texts and time stamps of the
     * item being replayed so a play position can be mapped to a character range to paint.
     */
    private STTReplayData mSTTReplayData;
    /**
     * Display text of the current live recognition; each partial result replaces it and
     * paintRecordingData trims and paints it.
     */
    private SpannableStringBuilder mDisplayString = new SpannableStringBuilder();
    /**
     * Current panel mode. setMode changes it and notifies the controller and listener only on a
     * real change.
     */
    private STTMode mSTTMode = STTMode.REPLAY;
    private AlertDialog mCancelDialog = null;
    /**
     * Index in the voice list of the voice whose transcript is shown, or -1 when none. While it is
     * 0 or more, the updateRecognizeReplay family returns at once and the updateSTTReplay family
     * does the replay work instead.
     */
    private int mItemIndexToShow = -1;
    /**
     * Set after edited transcript data is saved in onSTTDataChanged; cleared whenever
     * setIndexItemToShow picks an item.
     */
    private boolean mIsNeedSummaryAgain = false;
    private String mEditWord;
    /**
     * Position of the edited word in the item's text array and of that item in mSTTVoiceItemList.
     * onDialogResult writes the new word at these indexes, so both must still be valid when the
     * edit dialog returns.
     */
    private int mEditWordIndex;
    private int mEditVoiceItemIndex;

    /**
     * Holds the start time in milliseconds while a conversion runs, set in
     * onDialogClickConvertButton, and is overwritten with the elapsed time once the controller
     * reports all conversions done. Example: started at 10000 and done at 13500, so 3500 ms is
     * logged.
     */
    private long mTotalTimeConvert;
    private PaintHelper mPaintHelper;
    private boolean mIsExpanded;
    /**
     * Session id of the conversion for the shown item, from ConvertUtils.getSessionID. A finished
     * session updates the panel only when it equals this value, and cancelCurrentConvertSession
     * clears it.
     */
    private String mCurrentConvertSession;
    private boolean mTranscriptToOtherLanguage = false; // false: use auto-detect, true: actively select language
    /**
     * Optional listener for the menu UI. Most calls check it for null first, but both showHelpView
     * overloads and showAutoDetectHelpView call it directly, so it must be set before they run.
     */
    private AiMenuSTTProcessListener mAiMenuSTTProcessListener;
    /**
     * The three language pack receivers are registered in the constructor and unregistered in
     * onDestroy.
     */
    private AiLanguageHelper.STTLanguagePackSelectedReceiver mLanguagePackSelectedReceiver = new AiLanguageHelper.STTLanguagePackSelectedReceiver();
    private AiLanguageHelper.STTLanguagePackAddedReceiver mLanguagePackAddedReceiver = new AiLanguageHelper.STTLanguagePackAddedReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            // Reloads language data so a newly added pack shows as installed in the language
            // lists.
            STTLanguageManager.getInstance().initLanguageData();
        }
    };
    private AiLanguageHelper.STTLanguagePackRemovedReceiver mLanguagePackRemovedReceiver = new AiLanguageHelper.STTLanguagePackRemovedReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            STTLanguageManager.getInstance().initLanguageData();
            // After the reload, the stored default locale tag is cleared only when it names the
            // removed locale. An intent without the locale extra, or a removed tag that differs,
            // leaves the default as it was.
            if (intent.hasExtra("locale")) {
                String defaultTag = STTLanguageHelper.getDefaultLocaleTag();
                String removedTag = intent.getStringExtra("locale");
                Logger.d(TAG, "STTLanguagePackRemovedReceiver : removed " + removedTag);
                if (defaultTag != null && defaultTag.equals(removedTag))
                {
                    STTLanguageHelper.setDefaultLocaleTag(null);
                    Logger.d(TAG, "STTLanguagePackRemovedReceiver : setDefaultLocaleTag to null");
                }
            }
        }
    };
    /**
     * Holds the discard confirmation dialog so its key listener can dismiss it; each call to
     * showDiscardConfirmDialog replaces it.
     */
    private DialogContract.IDialogCreator mDialogCreator;
    private Dialog mDialog;


    public STTPresenter(Activity activity, List<SpenVoiceData> voiceDataList) {
        mActivity = activity;
        // The floating controller gets this presenter as its callback target, so panel events
        // reach the listener methods below.
        mSTTFloatingController = new STTFloatingController(activity, this);
        mPaintHelper = new PaintHelper(activity);
        mDialogCreator = new DialogCreator();
        mSelectedVoiceToConvertList = new ArrayList<>();
        // The recognizer is looked up per activity; its listener captures this presenter and is
        // cleared in onDestroy. Final results run the partial path first, so mSTTRecognitionData
        // already holds the final text when its list text and speaker ids are read for
        // onSTTResult, and then the last voice item is refreshed from stored data.
        RecordRecognizer.getInstance(activity).setSTTRecognizeListener(new STTRecognizeListener() {
            @Override
            public void onResults(String textResult, int[] timeStamp, List<SpeechInfo> speechInfo) {
                STTPresenter.this.onSTTPartialResults(textResult, timeStamp, speechInfo);
                STTPresenter.this.onSTTResult(mSTTRecognitionData.getListText(), timeStamp, mSTTRecognitionData.getSpeakerIds());
                updateLastVoiceItem();
            }

            @Override
            public void onPartialResults(String textResult, int[] timeStamp, List<SpeechInfo> speechInfo) {
                STTPresenter.this.onSTTPartialResults(textResult, timeStamp, speechInfo);
            }

            @Override
            public void onError(int error, String message) {
                STTPresenter.this.onSTTError(error, message);
            }
        });
        // Stores the list; with mItemIndexToShow still -1 no item is built here.
        initSTTVoiceList(voiceDataList);

        // Each receiver registered here must be unregistered in onDestroy with the same instance.
        AiLanguageHelper.registerLanguagePackSelectedReceiver(activity, mLanguagePackSelectedReceiver);
        AiLanguageHelper.registerLanguagePackAddedReceiver(activity, mLanguagePackAddedReceiver);
        AiLanguageHelper.registerLanguagePackRemovedReceiver(activity, mLanguagePackRemovedReceiver);

        // Posted to a Handler on the current thread's looper, so the translation setup runs after
        // the constructor returns rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AiLanguageHelper.initTranslateConfig();
                AiLanguageHelper.updateLanguageList();
                SCSOperator.initTranslator();
            }
        });
    }

    /**
     * Returns the first voice whose recording span holds the time: creation time inclusive,
     * creation plus recording time exclusive. Example: creation 1000 and recording 500 match times
     * 1000 to 1499, while 1500 does not. Returns -1 when nothing matches or the list is null.
     */
    public int getSyncSTTItem(long time) {
        if (mVoiceDataList != null) {
            Logger.i(TAG, "getSyncSTTItem " + mVoiceDataList.size() + " timeStamp " + time);
            for (int i = 0; i < mVoiceDataList.size(); i++) {
                SpenVoiceData voiceData = mVoiceDataList.get(i);
                Logger.d(TAG, "getSyncSTTItem item time " + voiceData.getRecordingTime() + "// " + voiceData.getPlayTime() + "// " + voiceData.getCreationTime());

                if (time >= voiceData.getCreationTime() && time < (voiceData.getCreationTime() + voiceData.getRecordingTime())) {
                    Logger.d(TAG, "getSyncSTTItem matched " + voiceData.getName() + "// " + i);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Repaints every item after a theme change: items before the playing index get full played
     * paint and the rest normal paint; the item whose name matches the playing voice then gets
     * played paint up to the replay character index. The controller hears of the color change even
     * when the index is out of range.
     */
    public void onChangedBackgroundColor(int color, boolean isInvert, boolean isSetImage, int playingItemIndex, int voicePosition) {
        mSTTFloatingController.onBackgroundColorChanged();
        if (mVoiceDataList == null || (mVoiceDataList.size() <= playingItemIndex) || (playingItemIndex < 0)) {
            return;
        }

        Logger.i(TAG, "onChangedBackgroundColor: color: " + color + " isInvert: " + isInvert + " hasBGImage: " + isSetImage + " playingIndex: " + playingItemIndex + " position: " + voicePosition);
        // Span colors are rebuilt before any string is repainted so the new colors apply.
        mPaintHelper.initSpanColor();

        SpenVoiceData voiceData = mVoiceDataList.get(playingItemIndex);
        for (int i = 0; i < mSTTVoiceItemList.size(); i++) {
            STTVoiceItem item = mSTTVoiceItemList.get(i);
            if (item == null) {
                continue;
            }
            String convertText = "";
            String[] texts = item.getText();
            if (texts != null) {
                convertText = STTDataHelper.getProcessingString(texts);
            }

            item.setRecognizeResult(i < playingItemIndex ? mPaintHelper.getPlayPaintedString(convertText, convertText.length()) : mPaintHelper.getNormalPaintedString(convertText));
            if (!item.getName().equals(voiceData.getName())) {
                continue;
            }
            updateReplayData(item.getText(), item.getTimeStamp());
            // A positive position is reduced by one before the replay lookup, so 5 becomes 4 while
            // 0 and negatives pass unchanged.
            voicePosition = voicePosition > 0 ? voicePosition - 1 : voicePosition;
            if (mSTTReplayData.isUpdateReplayResult(voicePosition)) {
                mPaintHelper.setPlayPaintedString(item.getRecognizeResult(), mSTTReplayData.getReplayStartCharIndex());
            }
        }
        mSTTFloatingController.updateBackgroundColor();

        // After a recreate the fragment manager may restore the language dialog on its own; it is
        // looked up by tag under the first fragment and rebound to this presenter so its buttons
        // reach this class again.
        AppCompatActivity activity = (AppCompatActivity) mActivity;
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            List<Fragment> fragmentList = fm.getFragments();
            if (!fragmentList.isEmpty()) {
                Fragment voiceNoteMainFragment = fragmentList.get(0);
                Fragment fragment = voiceNoteMainFragment.getChildFragmentManager().findFragmentByTag(STT_SETTING_LANGUAGE_DIALOG_TAG);
                if (fragment instanceof STTSettingLanguageDialogFragment) {
                    Logger.d(TAG, "STTSettingLanguageDialogFragment.setDialogListener when dialog recreated");
                    mSTTSettingLanguageDialogFragment = (STTSettingLanguageDialogFragment) fragment;
                    mSTTSettingLanguageDialogFragment.setDialogListener(this);
                }
            }
        }
    }

    public void hideHelpView() {
        if (mAiMenuSTTProcessListener != null) {
            mAiMenuSTTProcessListener.hideHelpView();
        }
    }

    /**
     * Paints the replayed part of the voice item matching the given voice data.
     */
    public void updateRecognizeReplay(SpenVoiceData voiceData, int playPosition) {
        // Only applies while no single item is selected for display.
        if (mItemIndexToShow >= 0) {
            return;
        }
        for (STTVoiceItem voiceItem : mSTTVoiceItemList) {
            if (voiceItem == null) {
                continue;
            }

            if (!voiceItem.getName().equals(voiceData.getName())) {
                continue;
            }
            // Replay data is built from cached reader data only when none exists yet; otherwise
            // the data loaded by updateRecognizeReplayStart is used.
            if (mSTTReplayData == null) {
                updateReplayData(getVoiceText(voiceData), getVoiceTime(voiceData));
            }
            // The item is repainted and reported only when the replay data says the position
            // changed the painted range; the loop stops at the first name match.
            if (mSTTReplayData.isUpdateReplayResult(playPosition)) {
                voiceItem.setRecognizeResult(mPaintHelper.getPlayPaintedString(mSTTReplayData.getReplayResult(), mSTTReplayData.getReplayStartCharIndex()));
                mSTTFloatingController.onItemChanged(mSTTVoiceItemList.indexOf(voiceItem));
            }
            break;
        }
    }

    /**
     * Paints all voice items as played or not played up to the given item and position.
     */
    public void updateRecognizeReplay(int currentReplayItemIndex, int playPosition) {
        // Only applies while no single item is selected for display.
        if (mItemIndexToShow >= 0) {
            return;
        }
        int listSize = mSTTVoiceItemList.size();
        int i = 0;
        for (; i < listSize; i++) {
            STTVoiceItem voiceItem = mSTTVoiceItemList.get(i);
            if (voiceItem == null) {
                continue;
            }
            SpannableStringBuilder result = voiceItem.getRecognizeResult();
            if (i < currentReplayItemIndex) { // played item
                mPaintHelper.setPlayPaintedString(result);
            } else { // not played item
                mPaintHelper.setNormalPaintedString(result);
            }

            if (i != currentReplayItemIndex) {
                continue;
            }
            // The current item gets played paint up to playPosition only when that value lies
            // within its text. Example: 20 characters and position 8 paint the first 8 as played;
            // position 25 leaves the item all normal.
            if (playPosition >= 0 && playPosition <= result.length()) { // replay item
                mPaintHelper.setPlayPaintedString(result, playPosition);
            }
        }
        // Several items may have been repainted, so the whole data set is reported rather than one
        // item.
        mSTTFloatingController.onDataSetChanged();
    }

    /**
     * Items before the matching one are painted as played and marked not playing; the match gets
     * normal paint, is marked playing and loads its replay data; items after it get normal paint.
     * If nothing matches, the first loop paints every item as played, the second loop repaints
     * items from index 1 on as normal, and index 0 is reported as playing.
     */
    public void updateRecognizeReplayStart(SpenVoiceData voiceData) {
        if (mItemIndexToShow >= 0) {
            return;
        }
        // When the controller reports its showing state, its container is shown again before
        // painting.
        if (mSTTFloatingController.isShowingState()) {
            mSTTFloatingController.showContainer();
        }
        int voiceItemIndex = 0;
        for (STTVoiceItem voiceItem : mSTTVoiceItemList) {
            if (voiceItem == null) {
                continue;
            }
            if (voiceItem.getName().equals(voiceData.getName())) {
                updateReplayData(getVoiceText(voiceData), getVoiceTime(voiceData));
                mPaintHelper.setNormalPaintedString(voiceItem.getRecognizeResult());
                voiceItem.setPlaying(true);
                voiceItemIndex = mSTTVoiceItemList.indexOf(voiceItem);
                break;
            }
            mPaintHelper.setPlayPaintedString(voiceItem.getRecognizeResult());
            voiceItem.setPlaying(false);
        }
        int len = mSTTVoiceItemList.size();
        for (int i = voiceItemIndex + 1; i < len; i++) {
            STTVoiceItem item = mSTTVoiceItemList.get(i);
            if (item != null) {
                mPaintHelper.setNormalPaintedString(item.getRecognizeResult());
                item.setPlaying(false);
            }
        }
        mSTTFloatingController.onPlayingItemUpdated(voiceItemIndex);
    }

    /**
     * Stops replay for all items: each is marked not playing and painted fully as played. The
     * replay data instance stays in its field after release, so updateReplayData later refills the
     * same object.
     */
    public void updateRecognizeReplayStop(SpenVoiceData voiceData) {
        if (mItemIndexToShow >= 0) {
            return;
        }
        if (mSTTReplayData != null) {
            mSTTReplayData.release(false);
        }
        for (STTVoiceItem voiceItem : mSTTVoiceItemList) {
            if (voiceItem == null) {
                continue;
            }
            voiceItem.setPlaying(false);
            mPaintHelper.setPlayPaintedString(voiceItem.getRecognizeResult());
        }
    }

    /**
     * Only the item whose name matches is marked not playing, painted fully as played and
     * reported.
     */
    public void updateRecognizeReplayComplete(SpenVoiceData voiceData) {
        if (mItemIndexToShow >= 0) {
            return;
        }
        for (STTVoiceItem voiceItem : mSTTVoiceItemList) {
            if (voiceItem == null) {
                continue;
            }
            if (voiceItem.getName().equals(voiceData.getName())) {
                voiceItem.setPlaying(false);
                mPaintHelper.setPlayPaintedString(voiceItem.getRecognizeResult());
                mSTTFloatingController.onItemChanged(mSTTVoiceItemList.indexOf(voiceItem));
                break;
            }
        }
    }

    /**
     * Applies a rename only when the changed position is the shown item and an item exists; the
     * single shown item at index 0 takes the name from the subclass list before the listener is
     * told.
     */
    public void notifySTTItemChanged(int position) {
        if (mItemIndexToShow != position || mSTTVoiceItemList.isEmpty()) {
            return;
        }
        String newName = getVoiceDataList().get(position).getName();
        mSTTVoiceItemList.get(0).setName(newName);
        if (mAiMenuSTTProcessListener != null) {
            mAiMenuSTTProcessListener.onVoiceInfoChanged();
        }
    }

    /**
     * Appends an item with only name and play time, no text; the adapter is told about the new
     * last position, so with 2 items before it reports position 2.
     */
    public void add(SpenVoiceData voiceData) {
        Logger.d(TAG, "add: index " + mSTTVoiceItemList.size());
        STTVoiceItem voiceItem = new STTVoiceItem(voiceData.getName(), voiceData.getPlayTime());
        mSTTVoiceItemList.add(voiceItem);
        mSTTFloatingController.onItemInserted(mSTTVoiceItemList.size() - 1);
    }

    /**
     * The index must be in range, since List.remove throws before the controller would be
     * notified.
     */
    public void remove(int index) {
        Logger.d(TAG, "remove: index " + index);
        mSTTVoiceItemList.remove(index);
        mSTTFloatingController.onItemRemoved(index);
    }

    /**
     * Creates the replay holder on first use and then refills it with the given texts and time
     * stamps.
     */
    private void updateReplayData(String[] texts, int[] timeStamps) {
        if (mSTTReplayData == null) {
            mSTTReplayData = new STTReplayData();
        }
        mSTTReplayData.updateReplayData(texts, timeStamps);
    }

    /**
     * Starts a conversion with auto-detect allowed, then rebuilds the selection from names. Each
     * name selects the first voice with that name, unknown names are skipped, and the shown index
     * ends up at the last name that matched.
     */
    public void updateConvertVoiceList(List<String> convertVoiceItems) {
        mTranscriptToOtherLanguage = false;
        showSettingLanguageDialog();
        mSelectedVoiceToConvertList.clear();
        for (String voiceName : convertVoiceItems) {
            List<SpenVoiceData> dataList = getVoiceDataList();
            for (int i = 0; i < dataList.size(); i++) {
                SpenVoiceData voiceData = dataList.get(i);
                if (voiceName.equals(voiceData.getName())) {
                    mSelectedVoiceToConvertList.add(voiceData);
                    setIndexItemToShow(i);
                    break;
                }
            }
        }
    }

    /**
     * Needs a shown item. Setting mTranscriptToOtherLanguage forces the language dialog even when
     * auto-detect is on, and the shown voice's session becomes current so its result refreshes the
     * panel.
     */
    public void reConvertCurrentItem() {
        if (getIndexItemToShow() == -1) {
            Logger.e(TAG, "reConvertCurrentItem cannot reconvert current item -1");
            return;
        }
        mTranscriptToOtherLanguage = true;
        mSelectedVoiceToConvertList.clear();
        SpenVoiceData currentShowingItem = getVoiceDataList().get(getIndexItemToShow());
        mCurrentConvertSession = ConvertUtils.getSessionID(currentShowingItem);
        mSelectedVoiceToConvertList.add(currentShowingItem);
        showSettingLanguageDialog();
    }

    /**
     * True only when the feature is supported and the setting is on; the setting counts as on when
     * it was never written.
     */
    public boolean isEnableAutoDetect()
    {
        return Features.isSupportSTTAutoDetectLanguage() &&
                SharedPreferencesCompat.getInstance("Settings")
                        .getBoolean("settings_auto_detect_language", true);
    }

    public void showSettingLanguageDialog() {
        // reset value
        SharedPreferencesCompat.getInstance("Settings")
                .putString("settings_transcribe_auto_detected_language", "");

        // With auto-detect active the dialog is skipped and conversion starts at once.
        if (isEnableAutoDetect() && !mTranscriptToOtherLanguage) {
            Logger.d(TAG, "use AutoDetectLanguage feature");
            onDialogClickConvertButton();
            return;
        }
        // The dialog lives in the child fragment manager of the activity's first fragment, so the
        // activity must be an AppCompatActivity with at least one fragment, or the cast or get(0)
        // throws.
        AppCompatActivity activity = (AppCompatActivity) mActivity;

        if (mSTTSettingLanguageDialogFragment == null) {
            mSTTSettingLanguageDialogFragment = new STTSettingLanguageDialogFragment();
            mSTTSettingLanguageDialogFragment.setDialogListener(this);
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        Fragment voiceNoteMainFragment = fragmentList.get(0);
        FragmentManager vnmfm = voiceNoteMainFragment.getChildFragmentManager();
        // The fragment is added only once; commitAllowingStateLoss allows the add after state is
        // saved, and executePendingTransactions runs it at once so isAdded is already true on the
        // next call.
        if (!mSTTSettingLanguageDialogFragment.isAdded()) {
            vnmfm.beginTransaction()
                    .add(mSTTSettingLanguageDialogFragment, STT_SETTING_LANGUAGE_DIALOG_TAG)
                    .commitAllowingStateLoss();
        }
        vnmfm.executePendingTransactions();
    }

    /**
     * Falls back to the activity's own fragment manager when it has no fragments. The listener is
     * cleared before removal so a late click cannot reach this presenter.
     */
    private void removeSettingLanguageDialog() {
        Logger.i(TAG, "removeSettingLanguageDialog");
        AppCompatActivity activity = (AppCompatActivity) mActivity;
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        if (!fragmentList.isEmpty()) {
            fm = fragmentList.get(0).getChildFragmentManager();
        }
        STTSettingLanguageDialogFragment fragment = (STTSettingLanguageDialogFragment) fm.findFragmentByTag(STT_SETTING_LANGUAGE_DIALOG_TAG);
        if (fragment != null) {
            fragment.setDialogListener(null);
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDialogClickAddLanguageButton() {
        AiLanguageHelper.gotoSelectSTTLanguageActivity(mActivity);
    }

    @Override
    public void onDialogClickCancelButton() {
        // nothing to do
    }

    @Override
    public void onDialogClickConvertButton() {
        // Registers this presenter with the singleton controller so progress and status callbacks
        // arrive here; onDestroy unregisters it.
        FastConvertController controller = FastConvertController.getInstance();
        controller.registerListener(this);

        if (isEnableAutoDetect() && !mTranscriptToOtherLanguage) {
            controller.setEnableAutoDetect(true);
        } else {
            // With a chosen language the pack must be installed; otherwise a toast names the
            // language and nothing is queued. The locale's display name is then stored under the
            // same settings key that showSettingLanguageDialog resets.
            String selectedTag = mSTTSettingLanguageDialogFragment.getSelectedLocale();
            Logger.i(TAG, "onDialogClickConvertButton selected language: " + selectedTag);
            STTLanguageManager langManager = STTLanguageManager.getInstance();
            LanguageInfo langInfo = langManager.getLanguageInfo(selectedTag);
            if (!langManager.isLangPackInstalled(langInfo.getLangPackage())) {
                Toast.makeText(mActivity, mActivity.getString(R.string.langpack_is_not_available, langManager.getLanguageDisplayName(selectedTag)), Toast.LENGTH_SHORT).show();
                return;
            }

            Locale locale = Locale.forLanguageTag(selectedTag);
            SharedPreferencesCompat.getInstance("Settings")
                    .putString("settings_transcribe_auto_detected_language", locale.getDisplayLanguage());
            controller.setConvertLocale(locale);
            controller.setEnableAutoDetect(false);
        }

        // Selected voices are queued with true and the selection is cleared so it does not carry
        // over; with no selection, every voice in the subclass list is queued with false.
        if (mSelectedVoiceToConvertList.size() > 0) {
            Logger.d(TAG, "onDialogClickConvertButton: action from selected voice list");
            for (SpenVoiceData voiceData : mSelectedVoiceToConvertList) {
                controller.addFastConvertItem(voiceData, true);
            }
            mSelectedVoiceToConvertList.clear();
        } else {
            Logger.d(TAG, "onDialogClickConvertButton: action from stt button");
            for (SpenVoiceData voiceData : getVoiceDataList()) {
                controller.addFastConvertItem(voiceData, false);
            }
        }
        // The button shows the converting state and the start time is stored before the subclass
        // hook runs.
        updateBtnSTT(STTState.CONVERTING);
        mTotalTimeConvert = System.currentTimeMillis();
        onDialogClickedConvertButton();
    }

    public abstract void onDialogClickedConvertButton();

    /**
     * Runs only when not already in edit mode. toggleSTTEditMode moves only from replay to edit,
     * so from selection or record mode the mode stays but onShowKeyboard still runs.
     */
    @Override
    public void onWordEdit(EditText editTextView, int dataPosition) {
        Logger.i(TAG, "onWordEdit = " + dataPosition);
        if (!isSTTEditMode()) {
            toggleSTTEditMode();
            onShowKeyboard();
        }
    }

    public abstract void onShowKeyboard();

    /**
     * Voice sync is updated first, then the shown voice is asked to seek; dataPosition is passed
     * as the time argument.
     */
    @Override
    public void onWordTouch(int dataPosition) {
        Logger.i(TAG, "onWordTouch = " + dataPosition);
        updateVoiceSync();
        onSeekToSTTTouchedWord(mItemIndexToShow, dataPosition);
    }

    public abstract void onSeekToSTTTouchedWord(int voiceIndex, long time);

    public void stopRecognize() {
        // nothing to do
    }

    public void startRecognize() {
        // nothing to do
    }

    public void release() {
        // nothing to do
    }

    /**
     * Request code 1 is the one showEditSTTDialog puts in its bundle; result 0 is logged as edited
     * and 1 as dismiss. The edited branch writes the new word into the item's text array in place,
     * rebuilds and highlights its text, and hands the new texts with the unchanged time stamps to
     * onEditSTT.
     */
    @Override
    public void onDialogResult(DialogFragment dialog, Bundle bundle) {
        if (bundle == null) {
            return;
        }

        int requestCode = bundle.getInt("request_code");
        int resultCode = bundle.getInt("result_code");

        if (requestCode == 1) {
            if (resultCode == 0) {
                Logger.i(TAG, "onDialogResult() : EditSTTResult.EDITED");
                String newWord = bundle.getString("word");

                if (newWord != null) {
                    STTVoiceItem item = mSTTVoiceItemList.get(mEditVoiceItemIndex);
                    String[] texts = item.getText();
                    texts[mEditWordIndex] = newWord;
                    int[] timeStamp = item.getTimeStamp();

                    item.setText(texts);
                    item.setRecognizeResult(STTDataHelper.getProcessingString(texts));
                    mPaintHelper.updateSearchHighLight(item.getRecognizeResult());

                    mSTTFloatingController.onItemChanged(mEditVoiceItemIndex);
                    onEditSTT(mEditVoiceItemIndex, texts, timeStamp);
                }
            } else if (resultCode == 1) {
                Logger.i(TAG, "onDialogResult() : EditSttResult.DISMISS");
            }
        }
    }

    public abstract void onEditSTT(int voiceIndex, String[] texts, int[] times);

    @Override
    public void onSTTCloseBtnClick() {
        // nothing to do
    }


    @Override
    public void onSTTEditBtnClick() {
        //nothing to do
    }

    /**
     * Pastes every voice's transcript, but only when at least one voice has text.
     */
    @Override
    public void onSTTAddToNoteBtnClick() {
        String allSTR = getAllSTTText();
        if (!allSTR.isEmpty()) {
            onSTTPasteBtnClick(allSTR);
        }
    }

    /**
     * Copies the shown item's text with labels included; empty text gives a toast and leaves the
     * clipboard as it was.
     */
    @Override
    public void onSTTBtnCopyClick() {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        String strCopy = getSTTCurrentVoiceItemText();
        if (strCopy.isEmpty()) {
            ToastHandler.show(mActivity, R.string.stt_no_text_to_copy, Toast.LENGTH_SHORT);
            return;
        }
        if (clipboard != null && !strCopy.isEmpty()) {
            clipboard.setPrimaryClip(ClipData.newPlainText(STT_COPY_LABEL, strCopy));
        }
    }

    public abstract void onSTTPasteBtnClick(String text);

    public abstract void onSTTResult(String[] texts, int[] timeStamps, int[] speakerIds);

    public abstract void onSTTError(int error, String message);

    public void onConfigurationChanged(Configuration configuration, boolean isChangingMode) {
        mSTTFloatingController.onConfigurationChanged(configuration, isChangingMode);
    }

    public void setAiMenuSTTProcessListener(AiMenuSTTProcessListener listener) {
        mAiMenuSTTProcessListener = listener;
    }

    /**
     * Tear-down order: dialog listener detached, save dialog dismissed, language dialog removed,
     * converter listener removed, recognizer listener cleared and released, and the three
     * receivers unregistered.
     */
    public void onDestroy() {
        if(mSTTSettingLanguageDialogFragment != null)
        {
            mSTTSettingLanguageDialogFragment.setDialogListener(null);
        }
        hideCancelDialog();
        removeSettingLanguageDialog();
        FastConvertController.getInstance().unregisterListener(this);

        RecordRecognizer.getInstance(mActivity).setSTTRecognizeListener(null);
        RecordRecognizer.getInstance(mActivity).release();

        AiLanguageHelper.unregisterLanguagePackReceiver(mActivity, mLanguagePackSelectedReceiver);
        AiLanguageHelper.unregisterLanguagePackReceiver(mActivity, mLanguagePackAddedReceiver);
        AiLanguageHelper.unregisterLanguagePackReceiver(mActivity, mLanguagePackRemovedReceiver);
    }

    /**
     * The controller updates its selection before the listener reads the map, so the map already
     * includes this change.
     */
    @Override
    public void onSTTItemCheckedChange(int position, boolean checked) {
        mSTTFloatingController.onSTTItemCheckedChange(position, checked);

        if (mAiMenuSTTProcessListener != null) {
            mAiMenuSTTProcessListener.onSTTItemCheckedChange(mSTTFloatingController.getSelectedItemMap());
        }
    }

    /**
     * Choosing an item clears the summary flag and takes the session id from that voice; a
     * negative index keeps the previous session.
     */
    public void setIndexItemToShow(int index) {
        mItemIndexToShow = index;
        setNeedSummaryAgain(false);
        if (mItemIndexToShow >= 0) {
            SpenVoiceData currentShowingItem = getVoiceDataList().get(mItemIndexToShow);
            mCurrentConvertSession = (ConvertUtils.getSessionID(currentShowingItem));
        }
    }

    /**
     * Linear search by session id over a fresh list from getVoiceDataList, which also replaces
     * mVoiceDataList. A null session returns -1 at once.
     */
    private int getVoiceIndexFromConvertSession(String convertSession) {
        if (convertSession == null) {
            return -1;
        }

        mVoiceDataList = getVoiceDataList();
        if (mVoiceDataList != null) {
            for (int i = 0; i < mVoiceDataList.size(); i++) {
                if (convertSession.equals(ConvertUtils.getSessionID(mVoiceDataList.get(i)))) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setNeedSummaryAgain(boolean needSummaryAgain) {
        mIsNeedSummaryAgain = needSummaryAgain;
    }

    public boolean isNeedSummaryAgain() {
        return mIsNeedSummaryAgain;
    }

    public void setTranscriptToOtherLanguage(boolean transcriptToOtherLanguage) {
        mTranscriptToOtherLanguage = transcriptToOtherLanguage;
    }

    public boolean isShowingSTTWindow() {
        return mSTTFloatingController.isShowingState();
    }

    /**
     * Each voice with text adds its processed string followed by two line separators, so texts a
     * and b give a, blank line, b, blank line; voices with null texts are skipped.
     */
    public String getAllSTTText() {
        StringBuilder res = new StringBuilder();
        for (SpenVoiceData voiceData : mVoiceDataList) {
            String[] texts = SpenVoiceTextDataReaderCache.getInstance().get(voiceData).getVoiceTexts();
            if (texts != null) {
                res.append(STTDataHelper.getProcessingString(texts));
                res.append(System.lineSeparator());
                res.append(System.lineSeparator());
            }
        }
        return res.toString();
    }

    /**
     * Deletes only in selection mode, then returns to replay and rebuilds the shown item.
     */
    public void deleteSelectedTextData() {
        if (isSelectionMode()) {
            mSTTFloatingController.getSTTListView().deleteSelectedItem();
            setMode(STTMode.REPLAY);
            showTabletVoiceList();
        }
    }

    /**
     * Edit and selection modes are kept, any other mode becomes replay. The empty transcript toast
     * appears only when the shown voice is not still converting, and the shown item is rebuilt in
     * either case.
     */
    public void showTabletVoiceList() {
        if (mSTTMode == null || (!isSTTEditMode() && !isSelectionMode())) {
            setMode(STTMode.REPLAY);
        }
        if (mItemIndexToShow >= 0 && !FastConvertController.getInstance().isConverting(mCurrentConvertSession)) {
            checkEmptyVoiceData(getVoiceDataList().get(mItemIndexToShow));
        }
        initSTTVoiceList(getVoiceDataList());
    }

    /**
     * A null or zero-length text array counts as no transcript.
     */
    private void checkEmptyVoiceData(SpenVoiceData voiceData) {
        String[] texts = getVoiceText(voiceData);
        if (texts == null || texts.length == 0) {
            ToastHandler.show(mActivity, R.string.stt_no_transcription_available, Toast.LENGTH_SHORT);
        }
    }

    public void showHelpView() {
        mAiMenuSTTProcessListener.showHelpView(getIndexItemToShow());
    }

    public void showHelpView(int index) {
        mAiMenuSTTProcessListener.showHelpView(index);
    }

    public void showAutoDetectHelpView(String detectedLanguage) {
        mAiMenuSTTProcessListener.showAutoDetectHelpView(getCurrentConvertSession(), getIndexItemToShow(), detectedLanguage);
    }

    /**
     * This and the next two readers do the same null check and cache lookup, each returning one
     * field of the reader.
     */
    private int[] getVoiceTime(SpenVoiceData voiceData) {
        if (voiceData == null) {
            return null;
        }
        SpenVoiceTextDataReader reader = SpenVoiceTextDataReaderCache.getInstance().get(voiceData);
        return reader.getVoiceTimes();
    }

    private int[] getVoiceSpeakerID(SpenVoiceData voiceData) {
        if (voiceData == null) {
            return null;
        }
        SpenVoiceTextDataReader reader = SpenVoiceTextDataReaderCache.getInstance().get(voiceData);
        return reader.getVoiceSpeakerIDs();
    }

    private Map<Integer, String> getSpeakerNameMap(SpenVoiceData voiceData) {
        if (voiceData == null) {
            return null;
        }
        SpenVoiceTextDataReader reader = SpenVoiceTextDataReaderCache.getInstance().get(voiceData);
        return reader.getSpeakerNameMap();
    }

    /**
     * Works only for a shown item outside edit and selection mode. The controller gets the play
     * position when the played voice is the shown one, else -1.
     */
    public void updateSTTReplay(SpenVoiceData voiceData, int playPosition) {
        if (mItemIndexToShow == -1 || mSTTVoiceItemList.isEmpty() || isSTTEditMode() || isSelectionMode()) {
            return;
        }
        STTVoiceItem item = mSTTVoiceItemList.get(0);
        if (item != null && item.getName().equals(voiceData.getName())) {
            mSTTFloatingController.onSTTReplay(playPosition);
        } else {
            mSTTFloatingController.onSTTReplay(-1);
        }
    }

    /**
     * Same guards as updateSTTReplay; a start on the shown voice replays from 0.
     */
    public void updateSTTReplayStart(SpenVoiceData voiceData) {
        if (mItemIndexToShow == -1 || mSTTVoiceItemList.isEmpty() || isSTTEditMode() || isSelectionMode()) {
            return;
        }
        STTVoiceItem item = mSTTVoiceItemList.get(0);
        if (item != null && item.getName().equals(voiceData.getName())) {
            mSTTFloatingController.onSTTReplay(0);
        } else {
            mSTTFloatingController.onSTTReplay(-1);
        }
    }

    /**
     * A stop on the shown voice is reported as a completed replay, the same as
     * updateSTTReplayComplete.
     */
    public void updateSTTReplayStop(SpenVoiceData voiceData) {
        if (mItemIndexToShow == -1 || mSTTVoiceItemList.isEmpty() || isSTTEditMode() || isSelectionMode()) {
            return;
        }
        STTVoiceItem item = mSTTVoiceItemList.get(0);
        if (item != null && item.getName().equals(voiceData.getName())) {
            mSTTFloatingController.onSTTReplayComplete();
        } else {
            mSTTFloatingController.onSTTReplay(-1);
        }
    }

    /**
     * Same guards and branches as updateSTTReplayStop.
     */
    public void updateSTTReplayComplete(SpenVoiceData voiceData) {
        if (mItemIndexToShow == -1 || mSTTVoiceItemList.isEmpty() || isSTTEditMode() || isSelectionMode()) {
            return;
        }
        STTVoiceItem item = mSTTVoiceItemList.get(0);
        if (item != null && item.getName().equals(voiceData.getName())) {
            mSTTFloatingController.onSTTReplayComplete();
        } else {
            mSTTFloatingController.onSTTReplay(-1);
        }
    }

    /**
     * Clears spans, removes the text from the last space to the end, then paints from the new last
     * space. Example: "hello big world" loses " world" and becomes "hello big", and painting
     * starts at index 5 on " big". With no space at all, the whole text is deleted.
     */
    private void paintRecordingData() {
        if (mDisplayString == null) {
            return;
        }
        mDisplayString.clearSpans();
        int len = mDisplayString.length();
        int firstSpan = mDisplayString.toString().lastIndexOf(' ');
        if (firstSpan < 0) {
            firstSpan = 0;
        }
        mDisplayString.delete(firstSpan, len);
        firstSpan = mDisplayString.toString().lastIndexOf(' ');
        if (firstSpan < 0) {
            firstSpan = 0;
        }
        mPaintHelper.setRecordPaintedString(mDisplayString, firstSpan);
    }

    /**
     * Each result is merged into the recognition data, and its display text replaces
     * mDisplayString before painting and display.
     */
    public void onSTTPartialResults(String result, int[] timeStamp, List<SpeechInfo> speechInfo) {
        Logger.i(TAG, "onSTTPartialResults# " + result);

        mSTTRecognitionData.updateRecognitionData(result, timeStamp, speechInfo, false, false);
        mDisplayString = mSTTRecognitionData.getDisplayText();
        paintRecordingData();
        mSTTFloatingController.onUpdatedRecognizeText(mDisplayString);

    }

    /**
     * The keyword is stored first so every item's highlight is recomputed against it, then the
     * whole list is refreshed.
     */
    public void onSearchDone(String searchText) {
        mPaintHelper.setSearchKeyWord(searchText);
        for (int i = 0; i < mSTTVoiceItemList.size(); i++) {
            STTVoiceItem voiceItem = mSTTVoiceItemList.get(i);
            if (voiceItem != null) {
                mPaintHelper.updateSearchHighLight(voiceItem.getRecognizeResult());
            }
        }
        mSTTFloatingController.onDataSetChanged();
    }

    /**
     * Flips the flag and applies the new layout at once.
     */
    @Override
    public void onSTTExpandBtnClick() {
        mIsExpanded = !mIsExpanded;
        toggleExpandedLayout();
    }

    /**
     * Passes true so the returned text includes labels; getSTTCurrentVoiceItemAdapterText lets the
     * caller choose.
     */
    public String getSTTCurrentVoiceItemText() {
        return mSTTFloatingController.getSTTListView().getSTTCurrentVoiceItemText(true);
    }

    public String getSTTCurrentVoiceItemAdapterText(boolean label) {
        return mSTTFloatingController.getSTTListView().getSTTCurrentVoiceItemText(label);
    }

    public AiSTTListView getOriginalSTTListView() {
        return mSTTFloatingController.getSTTListView();
    }

    /**
     * Returns null outside selection mode.
     */
    public String getCurrentVoiceItemSelectedText() {
        if (isSelectionMode()) {
            return mSTTFloatingController.getSTTListView().getCurrentVoiceItemSelectedText();
        }
        return null;
    }

    /**
     * Reads the stored transcript of the shown voice through the reader cache, not the list view.
     * Returns null when nothing is shown, either list is empty, or the texts are null.
     */
    public String getSTTCurrentVoiceItemRawText() {
        if (mItemIndexToShow == -1 || mSTTVoiceItemList.isEmpty() || mVoiceDataList.isEmpty()) {
            return null;
        }
        SpenVoiceData data = mVoiceDataList.get(mItemIndexToShow);
        SpenVoiceTextDataReader reader = SpenVoiceTextDataReaderCache.getInstance().get(data);
        String[] texts = reader.getVoiceTexts();
        if (texts != null) {
            return STTDataHelper.getProcessingString(texts);
        }
        return null;
    }

    /**
     * The index must be within mVoiceDataList.
     */
    public String getCurrentVoiceName(int index) {
        SpenVoiceData voiceData = mVoiceDataList.get(index);
        return voiceData.getName();
    }

    /**
     * Returns null when nothing is shown; otherwise the name of the single shown item.
     */
    public String getCurrentSTTVoiceName() {
        if (mItemIndexToShow < 0 || mSTTVoiceItemList.isEmpty()) {
            return null;
        }
        return mSTTVoiceItemList.get(0).getName();
    }

    /**
     * Returns null when the shown index is outside the subclass list; otherwise combines texts,
     * times and speaker ids from the cache into text data.
     */
    public ArrayList<TextData> getCurrentShowingTextDataList() {
        if (mItemIndexToShow < 0 || mItemIndexToShow >= getVoiceDataList().size()) {
            return null;
        }
        SpenVoiceData voiceData = getVoiceDataList().get(mItemIndexToShow);
        return STTDataHelper.getTextData(getVoiceText(voiceData), getVoiceTime(voiceData), getVoiceSpeakerID(voiceData));
    }

    public String[] getVoiceText(SpenVoiceData voiceData) {
        if (voiceData == null) {
            return null;
        }
        SpenVoiceTextDataReader reader = SpenVoiceTextDataReaderCache.getInstance().get(voiceData);
        return reader.getVoiceTexts();
    }

    /**
     * Queues the voice at the shown index and starts conversion with auto-detect allowed; the
     * shown index must be valid.
     */
    @Override
    public void onSTTItemConvertClick(int position) {
        SpenVoiceData voiceData = getVoiceDataList().get(getIndexItemToShow());
        mSelectedVoiceToConvertList.add(voiceData);
        mTranscriptToOtherLanguage = false;
        showSettingLanguageDialog();
    }

    /**
     * Always stores the list. With an item shown, it clears the items and builds a single one: the
     * cache entry is refreshed with put before reading, null text gives an empty result string,
     * and text, times, speaker ids and speaker names all go into the item.
     */
    public void initSTTVoiceList(List<SpenVoiceData> voiceDataList) {
        mVoiceDataList = voiceDataList;
        if (mItemIndexToShow < 0) {
            return;
        }
        mSTTVoiceItemList.clear();
        SpenVoiceData voiceData = voiceDataList.get(mItemIndexToShow);
        String fileName = voiceData.getName();
        String time = voiceData.getPlayTime();
        SpenVoiceTextDataReaderCache.getInstance().put(voiceData);
        String[] text = getVoiceText(voiceData);
        int[] timeStamp = getVoiceTime(voiceData);
        Logger.d(TAG, "initSTTVoiceList item=" + fileName + "/" + time);
        STTVoiceItem voiceItem = new STTVoiceItem(fileName, time);
        String result = EMPTY;
        if (text != null) {
            result = STTDataHelper.getProcessingString(text);
        }
        int[] speakerID = getVoiceSpeakerID(voiceData);
        voiceItem.setText(text);
        voiceItem.setTextDataList(STTDataHelper.getTextData(text, timeStamp, speakerID));
        voiceItem.setSpeakerMap(getSpeakerNameMap(voiceData));
        voiceItem.setRecognizeResult(mPaintHelper.getNormalPaintedString(result));
        voiceItem.setTimeStamp(timeStamp);
        mSTTVoiceItemList.add(voiceItem);
        mSTTFloatingController.onVoiceItemInit(voiceItem);
        Logger.i(TAG, "initSTTVoiceList. " + mSTTVoiceItemList.size());
    }

    public int getIndexItemToShow() {
        return mItemIndexToShow;
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void dismissSelectLanguageDialog() {
        if (mSTTSettingLanguageDialogFragment != null) {
            mSTTSettingLanguageDialogFragment.dismiss();
        }
    }

    private void updateTouchedWord(int dataIndex, int charIndex) {
        mEditVoiceItemIndex = dataIndex;
        mEditWordIndex = -1;
        mEditWord = "";

        STTVoiceItem item = mSTTVoiceItemList.get(dataIndex);
        String[] texts = item.getText();
        int numText = texts.length;
        int index = 0;

        for (int i = 0; i < numText; ++i) {
            index += texts[i].length();
            if (index > charIndex) {
                mEditWord = texts[i];
                mEditWordIndex = i;
                break;
            }
        }
    }

    private void showEditSTTDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("word", mEditWord);
        bundle.putInt("request_code", 1);
        EditSTTDialog dialog = new EditSTTDialog(bundle, this);
        dialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "EditSTTDialog");
    }

    // Shows the soft keyboard for the edit text after a short delay and places the cursor.
    private void showSoftInputKeyboard(EditText editText, int selection) {
        editText.postDelayed(() -> {
            if (mActivity != null && editText != null) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                mActivity.getWindow().setSoftInputMode(274);
                imm.showSoftInput(mSTTFloatingController.getSTTContainer(), InputMethodManager.SHOW_IMPLICIT);
                editText.setCursorVisible(true);
                editText.setSelection(selection);
                editText.requestFocus();
            } else {
                Logger.d(TAG, "try to show SIP but activity is null");
            }
        }, 50L);
    }

    public void toggleExpandedLayout() {
        mSTTFloatingController.onToggleExpandedLayout(mIsExpanded);
    }

    public void saveSTTData(boolean isSave) {
        mSTTFloatingController.saveSTTData(isSave);
    }

    /**
     * Only one save dialog at a time: a non-null mCancelDialog blocks a second, and the dismiss
     * listener resets it. Save and discard both call saveSTTData with their flag and leave edit
     * mode; cancel only dismisses.
     */
    private void showCancelDialog() {
        Logger.i(TAG, "showCancelDialog#");
        if (mActivity != null && mCancelDialog == null) {
            AlertDialogBuilderForAppCompat mBuilder = new AlertDialogBuilderForAppCompat(mActivity);
            mBuilder.setMessage(mActivity.getString(R.string.base_string_popup_ask_save));
            mBuilder.setPositiveButton(mActivity.getResources().getString(R.string.base_string_save_type1), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveSTTData(true);
                    toggleSTTEditMode();
                    dialog.dismiss();
                }
            }).setNegativeButton(mActivity.getResources().getString(R.string.string_discard), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveSTTData(false);
                    toggleSTTEditMode();
                    dialog.dismiss();
                }
            }).setNeutralButton(mActivity.getResources().getString(R.string.base_string_cancel_type3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mCancelDialog = null;
                }
            });
            mBuilder.setCancelable(true);
            mCancelDialog = mBuilder.create();
            if (mCancelDialog.getWindow() != null) {
                mCancelDialog.getWindow().setType(2009);
            }
            // Back and home keys dismiss the dialog and are consumed; other keys pass through.
            mCancelDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Logger.i(TAG, "onKey# " + event.getKeyCode());
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                        mCancelDialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            mCancelDialog.setCanceledOnTouchOutside(true);
            mCancelDialog.show();
        }
    }

    /**
     * Dismisses and drops the reference; the field is also cleared by the dismiss listener.
     */
    private void hideCancelDialog() {
        if (mCancelDialog != null) {
            mCancelDialog.dismiss();
            mCancelDialog = null;
        }
    }

    /**
     * Asks to save only when the controller reports changes; otherwise leaves edit mode with
     * saveSTTData(false).
     */
    public void checkDataChanged() {
        if (mSTTFloatingController.isDataChanged()) {
            showCancelDialog();
        } else {
            saveSTTData(false);
            toggleSTTEditMode();
        }
    }

    /**
     * When the panel is hidden and no voice has a transcript, the conversion flow starts instead
     * of opening the panel. The button background then follows the controller's showing state.
     */
    public void toggleShowSTTContainer() {
        if (!mSTTFloatingController.isShowingState() && isHaveSTTData() == false) {
            mTranscriptToOtherLanguage = false;
            showSettingLanguageDialog();
        } else {
            mSTTFloatingController.onToggleShowContainer();
        }

        if (mSTTFloatingController.isShowingState()) {
            updateBackgroundBtnSTT(true);
        } else {
            updateBackgroundBtnSTT(false);
        }
    }

    /**
     * Switches between selection and replay; from edit or record mode it enters selection.
     */
    public void toggleSTTSelectionMode() {
        setMode(isSelectionMode() ? STTMode.REPLAY : STTMode.SELECTION);
    }

    /**
     * Ignored outside selection mode; the listener gets the updated selection map.
     */
    public void toggleSTTSelectAllItem(boolean select) {
        if (isSelectionMode()) {
            mSTTFloatingController.toggleSTTSelectAllItem(select);
            if (mAiMenuSTTProcessListener != null) {
                mAiMenuSTTProcessListener.onSTTItemCheckedChange(mSTTFloatingController.getSelectedItemMap());
            }
        }
    }

    @Override
    public boolean isSTTEditMode() {
        return STTMode.EDIT.equals(mSTTMode);
    }

    public boolean isSelectionMode() {
        return STTMode.SELECTION.equals(mSTTMode);
    }

    public boolean isSTTRecordMode() {
        return STTMode.RECORD.equals(mSTTMode);
    }

    public boolean isSTTReplayMode() {
        return STTMode.REPLAY.equals(mSTTMode);
    }

    /**
     * Replay goes to edit and edit to replay; record and selection modes stay as they are.
     */
    public void toggleSTTEditMode() {
        if (!isSTTRecordMode()) {
            STTMode mode;
            if (isSTTReplayMode()) {
                mode = STTMode.EDIT;
            } else if (!isSTTEditMode()) {
                return; // can't be there [selection]
            } else {
                mode = STTMode.REPLAY;
            }
            setMode(mode);
        }
    }

    /**
     * No notification when the mode is unchanged; mode must not be null, since equals is called on
     * it.
     */
    public void setMode(STTMode mode) {
        if (!mode.equals(mSTTMode)) {
            mSTTMode = mode;
            mSTTFloatingController.onModeChanged(mode);
            if (null != mAiMenuSTTProcessListener) {
                mAiMenuSTTProcessListener.onModeChanged();
            }
        }
    }

    public STTFloatingController getSTTFloatingController() {
        return mSTTFloatingController;
    }

    @Override
    public boolean isShowSpeakerLabel() {
        return getShowSpeakerLabel();
    }

    /**
     * Reads the speaker label setting, which counts as on when never written.
     */
    public boolean getShowSpeakerLabel() {
        return SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_stt_show_speaker_label", true);
    }

    /**
     * The new value is stored before the controller is told, so a reread sees it.
     */
    public void setShowSpeakerLabel(boolean show) {
        SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_stt_show_speaker_label", show);
        mSTTFloatingController.onShowSpeakerLabelChanged();
    }

    public View getSTTContainer() {
        return mSTTFloatingController.getSTTContainer();
    }

    /**
     * timeStamp is absolute; the offset into the voice is timeStamp minus creation time. Example:
     * creation 1000 and timeStamp 1750 replay and seek to 750. mVoiceDataList must not be null
     * here.
     */
    public void syncSTT(int index, long timeStamp) {
        if (index >= 0 && index < mVoiceDataList.size()) {
            setIndexItemToShow(index);
            SpenVoiceData voiceData = mVoiceDataList.get(index);
            updateSTTReplay(voiceData, (int) (timeStamp - voiceData.getCreationTime()));
            onSeekToSTTTouchedWord(index, timeStamp - voiceData.getCreationTime());
        } else {
            Logger.i(TAG, "syncSTT can not sync index: " + index + " size: " + mVoiceDataList.size());
        }
    }

    public abstract void updateBackgroundBtnSTT(boolean isShowing);

    public abstract void updateBtnSTT(STTState state);

    public abstract List<SpenVoiceData> getVoiceDataList();

    /**
     * Builds a new dialog on each call; cancel does nothing, while discard and save call
     * saveSTTData with their flag and leave edit mode.
     */
    public void showDiscardConfirmDialog() {
        Logger.i(TAG, "showDiscardConfirmDialog#");
        mDialog = mDialogCreator.createDiscardConfirmDialog(mActivity, new DialogContract.IDiscardConfirmDialogPresenter() {
            @Override
            public void cancel() {
            }

            @Override
            public void discard() {
                saveSTTData(false);
                toggleSTTEditMode();
            }

            @Override
            public void save() {
                saveSTTData(true);
                toggleSTTEditMode();
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Logger.i(TAG, "onKey# " + event.getKeyCode());
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                    mDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        mDialog.show();
    }

    /**
     * Uses the same index in the item list and the voice list, so both lists must line up. The
     * text, time stamps and play time are reread from the cache and the item is rehighlighted.
     */
    private void updateLastVoiceItem() {
        int cnt = mSTTVoiceItemList.size();
        int idx = cnt - 1;
        if (idx < 0) {
            return;
        }

        STTVoiceItem voiceItem = mSTTVoiceItemList.get(idx);
        SpenVoiceData voiceData = mVoiceDataList.get(idx);
        String[] text = getVoiceText(voiceData);
        int[] time = getVoiceTime(voiceData);
        String playTime = voiceData.getPlayTime();

        voiceItem.setText(text);
        voiceItem.setRecognizeResult(STTDataHelper.getProcessingString(text));
        voiceItem.setTimeStamp(time);
        voiceItem.setPlayTime(playTime);
        mPaintHelper.updateSearchHighLight(voiceItem.getRecognizeResult());

        mSTTFloatingController.onItemChanged(idx);
    }

    public abstract void onVoiceDataListChange(int index);

    public abstract void updateVoiceSync();

    @Override
    public void onSTTDataChanged(ArrayList<TextData> textDataList, Map<Integer, String> speakerMap) {
        // Save pipeline: the transcript goes from the attached file into a temp file, speaker
        // names from there into a _1 file, and the summary section from that into a _1_1 file.
        // Only when all three writes succeed is the last file attached, the cache refreshed, the
        // subclass told and the summary flag set; otherwise the attached file stays as it was.
        SpenVoiceData voiceData = getVoiceDataList().get(mItemIndexToShow);
        if (voiceData == null) {
            return;
        }
        File tempSTTFile = ConvertUtils.getVoiceSavedDataTempFile(voiceData.getAttachedFile());

        try {
            long startTime = System.currentTimeMillis();
            Logger.i(TAG, "onSTTDataChanged saving stt data to " + voiceData.getAttachedFile());
            long startWriteSTTDTime = System.currentTimeMillis();
            boolean writeSTTSuccess = STTDataHelper.writeSTTDataToFile(voiceData.getAttachedFile(), tempSTTFile.getAbsolutePath(), textDataList);
            File tempSTTFile1 = getTempFile(tempSTTFile.getAbsolutePath());
            AISpeakerAtomHelper speakerHelper = new AISpeakerAtomHelper(tempSTTFile.getAbsolutePath());
            boolean writeSpeakerNameSuccess = speakerHelper.overwriteMakeFile(DataConverter.convertSpeakerToVRData(speakerMap), tempSTTFile1.getAbsolutePath());
            File tempSTTFile2 = getTempFile(tempSTTFile1.getAbsolutePath());
            AISummarySectionAtomHelper summaryHelper = new AISummarySectionAtomHelper(tempSTTFile1.getAbsolutePath());
            // The summary section is written from convertSummaryToVRData(0, null, null, null)
            // rather than copied from the old file.
            boolean writeSummarySuccess = summaryHelper.overwriteMakeFile(DataConverter.convertSummaryToVRData(0, null, null, null), tempSTTFile2.getAbsolutePath());
            long endWriteSTTDTime = System.currentTimeMillis() - startWriteSTTDTime;
            Logger.i(TAG, "onSTTDataChanged writeSTTDTime: " + endWriteSTTDTime);

            if (writeSpeakerNameSuccess && writeSTTSuccess && writeSummarySuccess) {
                long startAttachTime = System.currentTimeMillis();
                voiceData.attachFile(tempSTTFile2.getAbsolutePath());
                long endAttach = System.currentTimeMillis() - startAttachTime;
                Logger.i(TAG, "onSTTDataChanged attachToVoiceTime: " + endAttach);
                // Temp files are deleted only after the attach; a failed delete is logged and the
                // save still counts as done.
                if (!tempSTTFile1.delete()
                        || !tempSTTFile.delete()
                        || !tempSTTFile2.delete()) {
                    Logger.e(TAG, "onSTTDataChanged can not delete temp file " + tempSTTFile1.getAbsolutePath() + ", " + tempSTTFile.getAbsolutePath());
                }
                long startReadTime = System.currentTimeMillis();
                SpenVoiceTextDataReaderCache.getInstance().put(voiceData);
                long spankSTT = System.currentTimeMillis() - startReadTime;
                Logger.i(TAG, "onSTTDataChanged readSTTDataFromFileTime: " + spankSTT);
                Logger.i(TAG, "onSTTDataChanged save stt data success: " + voiceData.getAttachedFile());
                onVoiceDataListChange(mItemIndexToShow);
                setNeedSummaryAgain(true);
                if (mAiMenuSTTProcessListener != null) {
                    mAiMenuSTTProcessListener.onSTTDataSaved();
                }
            } else {
                Logger.i(TAG, "onSTTDataChanged save stt data error: " + tempSTTFile.getAbsolutePath());
            }
            long totalTime = System.currentTimeMillis() - startTime;
            Logger.i(TAG, "onSTTDataChanged total save item time: " + totalTime);
        } catch (Exception e) {
            Logger.e(TAG, "onSTTDataChanged save stt data exception: " + e.getMessage());
        }

        Logger.i(TAG, "onSTTDataChanged " + voiceData.getName() + " done");

    }

    /**
     * Everything from the last dot on is replaced with _1.m4a, so x.m4a becomes x_1.m4a and then
     * x_1_1.m4a. The path must contain a dot, or substring throws.
     */
    private File getTempFile(String filePath) {
        String newFilePath = filePath.substring(0, filePath.lastIndexOf('.')) + "_1.m4a";
        return new File(newFilePath);
    }

    /**
     * A new converted transcript is saved with this empty speaker map.
     */
    private Map<Integer, String> getEmptyMap() {
        return new HashMap<Integer, String>();
    }

    public String getCurrentConvertSession() {
        return mCurrentConvertSession;
    }

    /**
     * A voice counts as converted only when both its texts and its times are non-null; an
     * out-of-range index gives false.
     */
    public boolean isHaveSTTData(int index) {
        if (mVoiceDataList.isEmpty() || index < 0 || index >= mVoiceDataList.size()) {
            return false;
        }
        SpenVoiceData voiceData = mVoiceDataList.get(index);
        SpenVoiceTextDataReader reader = SpenVoiceTextDataReaderCache.getInstance().get(voiceData);

        String[] texts = reader.getVoiceTexts();
        int[] timestamps = reader.getVoiceTimes();
        if (texts != null && timestamps != null) {
            Logger.i(TAG, "isVoiceDataItemSTTConverted: item " + voiceData.getName() + " is converted");
            return true;
        }
        return false;
    }

    /**
     * True when any voice is converted; mVoiceDataList must not be null.
     */
    public boolean isHaveSTTData() {
        for (SpenVoiceData voiceData : mVoiceDataList) {
            SpenVoiceTextDataReader reader = SpenVoiceTextDataReaderCache.getInstance().get(voiceData);

            String[] texts = reader.getVoiceTexts();
            int[] timestamps = reader.getVoiceTimes();
            if (texts != null && timestamps != null) {
                return true;
            }
        }
        return false;

    }

    /**
     * Out-of-range indexes give false without asking the controller.
     */
    public boolean isItemSTTConverting(int index) {
        if (index >= 0 && index < getVoiceDataList().size()) {
            SpenVoiceData voiceData = getVoiceDataList().get(index);
            String session = ConvertUtils.getSessionID(voiceData);
            FastConvertController controller = FastConvertController.getInstance();
            return controller.isConverting(session);
        }
        return false;
    }

    /**
     * Removes the session from the queue and cancels it, then clears it so a later result for it
     * will not update the panel.
     */
    public void cancelCurrentConvertSession() {
        if (mCurrentConvertSession == null) {
            return;
        }

        FastConvertController controller = FastConvertController.getInstance();
        controller.removeConvertItem(mCurrentConvertSession);
        controller.cancelFastConvert(mCurrentConvertSession);
        mCurrentConvertSession = null;
    }



    /*
     FastConvertViewChangedListener
     */

    @Override
    public void notifyFastConvertProgressUpdated(String session, int progress) {
        // Progress is forwarded unchanged when a listener is set.
        if (mAiMenuSTTProcessListener != null) {
            mAiMenuSTTProcessListener.onConverting(session, progress);
        }
    }


    @Override
    public void onLocaleChanged(String session, Locale locale) {
        // Language data is reloaded before the lookup. A missing pack cancels the session through
        // onNoLangPackInstalled, yet the detected language is still stored and reported; an
        // unknown tag skips the pack check.
        Logger.i(TAG, "onLocaleChanged : " + locale.getLanguage() + " getDisplayLanguage = " + locale.getDisplayLanguage());

        STTLanguageManager langManager = STTLanguageManager.getInstance();
        langManager.initLanguageData();
        LanguageInfo languageInfo = langManager.getLanguageInfo(locale.toLanguageTag());
        if (languageInfo != null && !langManager.isLangPackInstalled(languageInfo.getLangPackage())) {
            onNoLangPackInstalled(session, locale);
        }

        SharedPreferencesCompat.getInstance("Settings")
                .putString("settings_transcribe_auto_detected_language", locale.getDisplayLanguage());

        if (mAiMenuSTTProcessListener != null) {
            mAiMenuSTTProcessListener.onLanguageDetected(locale.getDisplayLanguage());
        }
    }

    @Override
    public void onNoLangPackInstalled(String session, Locale locale) {
        // Requests a download of the pack, then removes and cancels the session. With a listener,
        // help is shown; without one, an error status is sent through
        // notifyFastConvertStatusChanged, which removes the item and only logs.
        String errorMessage = mActivity.getString(R.string.langpack_is_not_available, locale.getDisplayLanguage());
        AiLanguageHelper.requestDownloadLanguagePack(mActivity, locale);
        String helpBtnText = mActivity.getString(R.string.ai_stt_transcribe_into_language_button_text, locale.getDisplayLanguage());

        FastConvertController controller = FastConvertController.getInstance();
        controller.removeConvertItem(session);
        controller.cancelFastConvert(session);

        if (mAiMenuSTTProcessListener != null) {
            if (isEnableAutoDetect()) {
                mAiMenuSTTProcessListener.showAutoDetectHelpView(session, getIndexItemToShow(), helpBtnText);
            } else {
                mAiMenuSTTProcessListener.showHelpView(getIndexItemToShow());
            }
        } else {
            notifyFastConvertStatusChanged(session, 16, errorMessage, 3);
        }
    }

    @Override
    public void notifyFastConvertStatusChanged(String session, int status, @Nullable String msg, int code) {
        FastConvertController controller = FastConvertController.getInstance();
        // 15: convert done, 16: convert error
        if (status == 15 || status == 16) {
            controller.removeConvertItem(session);
        }
        // A session other than the current one is only logged; processing goes on for it.
        if (mCurrentConvertSession != null && !mCurrentConvertSession.equals(session)) {
            Logger.d(TAG, "notifyFastConvertStatusChanged multiple item convert sessionID " + session + "/" + mCurrentConvertSession + " " + this.hashCode());
        }

        switch (status) {
            case 16:
                if (mAiMenuSTTProcessListener != null) {
                    mAiMenuSTTProcessListener.onFailed(session, msg, code);
                }
                Logger.i(TAG, "FastConvert " + session + " " + "CONVERT_ERROR");
                break;
            // This status is forwarded as progress -1.
            case 11:
                if (mAiMenuSTTProcessListener != null) {
                    mAiMenuSTTProcessListener.onConverting(session, -1);
                }
                break;
            case 15:
                // The voice is found by session across the whole list, and may differ from the
                // shown item.
                int index = getVoiceIndexFromConvertSession(session);
                if (index < 0) {
                    Logger.e(TAG, "notifyFastConvertStatusChanged error: not found voice item with session: " + session);
                    break;
                }
                SpenVoiceData voiceData = getVoiceDataList().get(index);
                if (voiceData == null) {
                    break;
                }

                // Builds a fresh recognition data from the controller's result with the fast
                // convert flag set, leaving the live recording data untouched.
                FastConvertResultData resultData = controller.getFastConvertResultData(session);
                String textResult = resultData.getTextResult();
                int[] timeStamp = resultData.getTimingInfo();
                List<SpeechInfo> spInfo = resultData.getSpeechInfoList();
                boolean getRawString = resultData.ismIsNeedGetRawText();
                boolean isFastConvert = true;

                STTRecognitionData sttRecData = new STTRecognitionData();
                sttRecData.updateRecognitionData(textResult, timeStamp, spInfo, isFastConvert, getRawString);
                File tempSTTFile = ConvertUtils.getVoiceSavedDataTempFile(voiceData.getAttachedFile());

                try {
                    long startTime = System.currentTimeMillis();
                    Logger.i(TAG, "notifyFastConvertStatusChanged saving stt data to " + voiceData.getAttachedFile());
                    long startWriteSTTDTime = System.currentTimeMillis();
                    // Same three-step temp file write as onSTTDataChanged, but using the
                    // conversion results and an empty speaker map.
                    boolean writeSTTSuccess = STTDataHelper.writeSTTDataToShareFile(voiceData.getAttachedFile(), tempSTTFile.getAbsolutePath(), sttRecData.getListText(), timeStamp, spInfo);
                    File tempSTTFile1 = getTempFile(tempSTTFile.getAbsolutePath());
                    AISpeakerAtomHelper speakerHelper = new AISpeakerAtomHelper(tempSTTFile.getAbsolutePath());
                    boolean writeSpeakerNameSuccess = speakerHelper.overwriteMakeFile(DataConverter.convertSpeakerToVRData(getEmptyMap()), tempSTTFile1.getAbsolutePath());
                    File tempSTTFile2 = getTempFile(tempSTTFile1.getAbsolutePath());
                    AISummarySectionAtomHelper summaryHelper = new AISummarySectionAtomHelper(tempSTTFile1.getAbsolutePath());
                    boolean writeSummarySuccess = summaryHelper.overwriteMakeFile(DataConverter.convertSummaryToVRData(0, null, null, null), tempSTTFile2.getAbsolutePath());
                    Logger.i(TAG, "notifyFastConvertStatusChanged writeSTTDTime: " + (System.currentTimeMillis() - startWriteSTTDTime));
                    if (writeSpeakerNameSuccess && writeSTTSuccess && writeSummarySuccess) {
                        long startAttachTime = System.currentTimeMillis();
                        voiceData.attachFile(tempSTTFile2.getAbsolutePath());
                        Logger.i(TAG, "notifyFastConvertStatusChanged attachToVoiceTime: " + (System.currentTimeMillis() - startAttachTime));
                        if (!tempSTTFile1.delete()
                                || !tempSTTFile.delete()
                                || !tempSTTFile2.delete()) {
                            Logger.e(TAG, "notifyFastConvertStatusChanged can not delete temp file " + tempSTTFile1.getAbsolutePath() + ", " + tempSTTFile.getAbsolutePath());
                        }
                        long startReadTime = System.currentTimeMillis();
                        SpenVoiceTextDataReaderCache.getInstance().put(voiceData);
                        Logger.i(TAG, "notifyFastConvertStatusChanged readSTTDataFromFileTime: " + (System.currentTimeMillis() - startReadTime));
                        Logger.i(TAG, "notifyFastConvertStatusChanged save stt data success: " + voiceData.getAttachedFile());
                    } else {
                        Logger.i(TAG, "notifyFastConvertStatusChanged save stt data error: " + tempSTTFile.getAbsolutePath());
                    }
                    Logger.i(TAG, "notifyFastConvertStatusChanged total save item time: " + (System.currentTimeMillis() - startTime));
                } catch (Exception e) {
                    Logger.e(TAG, "notifyFastConvertStatusChanged save stt data exception: " + e.getMessage());
                }


                //mSTTView update
                String processingString = EMPTY;
                if (textResult != null) {
                    processingString = STTDataHelper.getProcessingString(textResult);
                }
                // The panel changes only when an item is shown and this session is current; other
                // sessions are saved but leave the view alone.
                if ((mItemIndexToShow >= 0 && !mSTTVoiceItemList.isEmpty()) &&
                        session.equals(mCurrentConvertSession)) {
                    mSTTVoiceItemList.get(0).setText(sttRecData.getListText());
                    mSTTVoiceItemList.get(0).setTextDataList(STTDataHelper.getTextData(processingString, timeStamp, spInfo, isFastConvert, getRawString));
                    mSTTVoiceItemList.get(0).setRecognizeResult(mPaintHelper.getNormalPaintedString(processingString));
                    mSTTVoiceItemList.get(0).setTimeStamp(timeStamp);

                    mSTTFloatingController.onItemChanged(0);
                    onVoiceDataListChange(mItemIndexToShow);
                    checkEmptyVoiceData(voiceData);
                }

                Logger.i(TAG, "FastConvert " + voiceData.getName() + " done");
                // The button state and total time change only once the controller reports every
                // queued conversion done; mTotalTimeConvert then becomes the elapsed time.
                if (controller.isConvertDone()) {
                    updateBtnSTT(STTState.HAVE_STT_DATA);
                    mTotalTimeConvert = System.currentTimeMillis() - mTotalTimeConvert;
                    Logger.i(TAG, "FastConvert done: total Time: " + mTotalTimeConvert + "ms");
                }
                // onCompleted is sent for every finished session that matched a voice, even when
                // the save failed.
                if (mAiMenuSTTProcessListener != null) {
                    mAiMenuSTTProcessListener.onCompleted(session);
                }
                break;
        }
    }
}
