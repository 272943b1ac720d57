/*
 * Shows a speech-to-text transcript as a vertical RecyclerView of AiTextData rows, each built from
 * a run of timed TextData segments. initSTTVoiceItems copies the voice item's speaker names and
 * runs AiTextDataTask, whose callbacks join segments into rows and hand them to the adapter.
 * During playback, updateSTTReplay paints the current range and smooth-scrolls to it, unless the
 * user dragged the list in the last three seconds. In edit mode, saveSTTData either diffs each
 * row's edited text against its original to rebuild timed segments, or restores the originals.
 * Selection mode records checked positions for copying and deleting, and adapter refreshes are
 * deferred until item animations finish.
 */
package com.samsung.android.support.senl.nt.stt.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.stt.R;
import com.samsung.android.support.senl.nt.stt.base.model.AiTextData;
import com.samsung.android.support.senl.nt.stt.base.model.AiTextDataTask;
import com.samsung.android.support.senl.nt.stt.base.model.TextData;
import com.samsung.android.support.senl.nt.stt.base.model.TextDataCreator;
import com.samsung.android.support.senl.nt.stt.base.model.mode.STTMode;
import com.samsung.android.support.senl.nt.stt.base.model.paint.PaintHelper;
import com.samsung.android.support.senl.nt.stt.common.Logger;
import com.samsung.android.support.senl.nt.stt.presenter.STTPresenterContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;
import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch.Diff;

/**
 * Holds the row list, the speaker-name map and the selection map that the adapter renders; row
 * positions in mAiTextDataList are the adapter positions used by selection, renaming and replay
 * scrolling.
 */
public class AiSTTListView extends RelativeLayout {
    private static final String TAG = "AiSTTListView";

    /**
     * Milliseconds after the start of the last user drag during which scrollToItem does nothing.
     */
    public static final long USER_SCROLL_INTERVAL = 3000;

    private STTPresenterContract mSTTPresenterContract;

    private RecyclerView mSTTRecyclerView;

    /**
     * Speaker id to display name, used for row labels and sent to the presenter; init and reset
     * replace it with a copy of the voice item's map rather than sharing that map.
     */
    private Map<Integer, String> mSpeakerNameMap = new HashMap<>();

    /**
     * Rows in display order; setAiTextDataList swaps in the caller's list object itself, so this
     * field and the adapter's data can be the same list.
     */
    private List<AiTextData> mAiTextDataList = new ArrayList<>();

    /**
     * Keyed by adapter position; a TreeMap so that iteration runs in ascending position order.
     * Only a true value counts as selected; false or a missing key means unselected.
     */
    private Map<Integer, Boolean> mSelectedItemMap = new TreeMap<>();

    private AiSTTListViewAdapter mAiSTTListViewAdapter;

    private Context mContext;

    private LinearSmoothScroller mSmoothScroller;

    /**
     * Wall-clock time of the last drag start; it starts at 0 so auto-scroll is allowed straight
     * away.
     */
    public long mUserScrollTime;

    private PaintHelper mPaintHelper;

    /**
     * Pixel offset, inside the target row, of the text line to bring to the top; scrollToItem
     * writes it just before starting the smooth scroll, and calculateDtToFit reads it.
     */
    private int mDiffY;

    /**
     * Source of the rows and speaker names, kept so that resetAiTextData can restore the names
     * after an edit is discarded.
     */
    private STTVoiceItem mSTTVoiceItem;

    /**
     * Every constructor stores the context and calls init, so the child RecyclerView and adapter
     * exist as soon as the view is constructed.
     */
    public AiSTTListView(final Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AiSTTListView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public AiSTTListView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public AiSTTListView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    /**
     * Builds the single child RecyclerView, its scroll listener, its custom smooth scroller and
     * its adapter, then replaces any existing children with it.
     */
    private void init() {
        mPaintHelper = new PaintHelper(mContext);
        // Only the RecyclerView gets the ScrollbarRecyclerView theme; the layout manager and the
        // paint helper use the plain context.
        final Context contextWrapper = new ContextThemeWrapper(mContext, R.style.ScrollbarRecyclerView);
        mSTTRecyclerView = new RecyclerView(contextWrapper);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSTTRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = mSTTRecyclerView.getItemAnimator();
        // Turning off change animations makes the frequent notifyItemChanged calls during replay
        // rebind rows in place, with no cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mSTTRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // This view wraps its content in height while the list fills it.
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        mUserScrollTime = 0L;
        mSTTRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a finger drag is recorded; settling and the programmatic smooth scroll do
                // not update the time, so auto-scroll never suppresses itself.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mUserScrollTime = System.currentTimeMillis();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Smooth scroller that always aligns a chosen line of the target row, not the row's top,
        // with the top of the list, taking a fixed time per scroll step.
        mSmoothScroller = new LinearSmoothScroller(getContext()) {
            private static final float SPEED = 200f;
            private static final int DURATION = 200;

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                Logger.i(TAG, "calculateDtToFit : " + viewStart + " " + viewEnd + " " + boxStart + " " + boxEnd + " " + mDiffY);
                // Ignores the snap preference and moves the row so the point mDiffY pixels below
                // its top lands on boxStart. Example: viewStart 500, boxStart 0, mDiffY 120 gives
                // (0 - 120) - 500 = -620, so the row's top ends at -120 and the line at 120 sits
                // at the top.
                return (boxStart - mDiffY) - viewStart;
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                return super.calculateDyToMakeVisible(view, snapPreference);
            }

            @Override
            public int calculateTimeForScrolling(int dx) {
                // Returns 200 for any distance, so speed grows with distance.
                return DURATION;
            }

            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };

        // Setup Adapter
        mAiSTTListViewAdapter = new AiSTTListViewAdapter(new AiSTTListViewAdapterContract() {
            @Override
            public Map<Integer, String> getSpeakerNameMap() {
                // Returns the current field, so the adapter sees the map that init or reset
                // assigned after construction.
                return mSpeakerNameMap;
            }

            @Override
            public void onItemCheckedChange(int itemIdx, boolean checked) {
                // Callbacks that arrive before setSTTPresenterContract are dropped.
                if (mSTTPresenterContract != null) {
                    mSTTPresenterContract.onSTTItemCheckedChange(itemIdx, checked);
                }
            }

            @Override
            public void onSpeakerRename(Bundle bundle, int itemIdx) {
                renameSpeaker(bundle, itemIdx);
            }

            @Override
            public void onWordEdit(int itemIdx, int wordIdx) {
                // Returns null when the row is not laid out, and the edit request is then ignored.
                AiSTTListViewAdapter.AiSTTListViewHolder viewHolder = (AiSTTListViewAdapter.AiSTTListViewHolder) mSTTRecyclerView.findViewHolderForLayoutPosition(itemIdx);

                if (mSTTPresenterContract != null && viewHolder != null) {
                    mSTTPresenterContract.onWordEdit(viewHolder.editText, wordIdx);
                    // Cursor, selection and focus are applied 50 ms after onWordEdit has run on
                    // the edit text; wordIdx is used directly as the character offset for
                    // setSelection.
                    viewHolder.editText.postDelayed(() -> {
                        if (viewHolder.editText != null) {
                            viewHolder.editText.setCursorVisible(true);
                            viewHolder.editText.setSelection(wordIdx);
                            viewHolder.editText.requestFocus();
                        }
                    },50);
                }
            }

            @Override
            public void onWordTouched(int itemIdx) {
                if (mSTTPresenterContract != null) {
                    mSTTPresenterContract.onWordTouch(itemIdx);
                }
            }
        });
        mSTTRecyclerView.setAdapter(mAiSTTListViewAdapter);
        removeAllViews();
        addView(mSTTRecyclerView);
    }

    /**
     * Safe to call again for another voice item: it replaces the stored item and the speaker
     * names. If the item has no segments, the current rows are left as they are.
     */
    public void initSTTVoiceItems(STTVoiceItem currentSTTVoiceItem) {
        ArrayList<TextData> textDataList = currentSTTVoiceItem.getTextDataList();
        mSTTVoiceItem = currentSTTVoiceItem;

        // When the item carries no name map, the names are just cleared, so getSpeakerName falls
        // back to the default numbered labels.
        mSpeakerNameMap.clear();
        if (mSTTVoiceItem.getSpeakerNameMap() != null) {
            mSpeakerNameMap = new HashMap<>(mSTTVoiceItem.getSpeakerNameMap());
        }

        if (textDataList != null && !textDataList.isEmpty()) {
            Logger.i(TAG, "initSTTVoiceItems");
            initAiTextDataList(textDataList);
        }
    }

    /**
     * Empties the rows, then lets AiTextDataTask deliver groups of segments. Each non-empty group
     * from either callback becomes one appended row; only onResult pushes the list to the adapter.
     */
    private void initAiTextDataList(ArrayList<TextData> textDataList) {
        mAiTextDataList.clear();
        new AiTextDataTask(textDataList, new AiTextDataTask.Callback() {
            @Override
            public void onResult(ArrayList<TextData> textDataList) {
                if (textDataList != null && !textDataList.isEmpty()) {
                    int sttVoiceSpeakerID = textDataList.get(0).getSpeakerId();
                    // A speaker id of 0 is stored and labelled as speaker 1.
                    sttVoiceSpeakerID = sttVoiceSpeakerID == 0 ? 1 : sttVoiceSpeakerID;
                    int startTimeForAiTextData = textDataList.get(0).getStartTime();
                    // The row's span runs from the first segment's start to the last segment's
                    // end, so the group is taken to be in time order.
                    int endTimeForAiTextData = textDataList.get(textDataList.size() - 1).getEndTime();
                    ArrayList<AiTextData.SpannableIndex> indexList = new ArrayList<>();
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    ArrayList<TextData> spannableTextDataList = new ArrayList<>();

                    for (TextData textData : textDataList) {
                        spannableTextDataList.add(textData);
                        int indexStart = sb.length();
                        // Ranges are inclusive and use getTextLength while the builder appends
                        // getText, so the two must agree. Example: "Hi " then "there" give (0,2)
                        // and (3,7) in an 8-character string.
                        int indexEnd = (sb.length() + textData.getTextLength()) - 1;
                        indexList.add(new AiTextData.SpannableIndex(indexStart, indexEnd));
                        sb.append(textData.getText());
                    }
                    // The label comes from mSpeakerNameMap as it is when the callback runs.
                    String sttVoiceSpeakerLabel = getSpeakerName(sttVoiceSpeakerID);
                    AiTextData aiTextData = new AiTextData(sttVoiceSpeakerID, sttVoiceSpeakerLabel, startTimeForAiTextData, endTimeForAiTextData, sb, spannableTextDataList);
                    aiTextData.setSpannableIndexList(indexList);
                    mAiTextDataList.add(aiTextData);
                }
                // Passes the same list object, which also turns edit mode off and refreshes every
                // row; this runs even when the final group is empty.
                setAiTextDataList(mAiTextDataList);
            }

            @Override
            public void onUpdate(ArrayList<TextData> textDataList) {
                if (textDataList != null && !textDataList.isEmpty()) {
                    int sttVoiceSpeakerID = textDataList.get(0).getSpeakerId();
                    sttVoiceSpeakerID = sttVoiceSpeakerID == 0 ? 1 : sttVoiceSpeakerID;
                    int startTimeForAiTextData = textDataList.get(0).getStartTime();
                    int endTimeForAiTextData = textDataList.get(textDataList.size() - 1).getEndTime();
                    ArrayList<AiTextData.SpannableIndex> indexList = new ArrayList<>();
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    ArrayList<TextData> spannableTextDataList = new ArrayList<>();

                    for (TextData textData : textDataList) {
                        spannableTextDataList.add(textData);
                        int indexStart = sb.length();
                        int indexEnd = (sb.length() + textData.getTextLength()) - 1;
                        indexList.add(new AiTextData.SpannableIndex(indexStart, indexEnd));
                        sb.append(textData.getText());
                    }
                    String sttVoiceSpeakerLabel = getSpeakerName(sttVoiceSpeakerID);
                    AiTextData aiTextData = new AiTextData(sttVoiceSpeakerID, sttVoiceSpeakerLabel, startTimeForAiTextData, endTimeForAiTextData, sb, spannableTextDataList);
                    aiTextData.setSpannableIndexList(indexList);
                    mAiTextDataList.add(aiTextData);
                }
            }
        }).start();
    }

    /**
     * Selections survive only while in SELECTION mode and are cleared by any other mode; edit mode
     * is on only for EDIT.
     */
    public void onModeChanged(STTMode mode) {
        Logger.i(TAG, "onModeChanged : " + mode);
        boolean isSelectionMode = false;
        if (mode.equals(STTMode.SELECTION)) {
            isSelectionMode = true;
        } else {
            mSelectedItemMap.clear();
        }
        setSelectionMode(isSelectionMode);
        if (mAiSTTListViewAdapter != null) {
            mAiSTTListViewAdapter.setEditMode(mode.equals(STTMode.EDIT));
            mAiSTTListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The presenter must be set first, because its isShowSpeakerLabel is read without a null
     * check.
     */
    public void onShowSpeakerLabelChanged() {
        Logger.i(TAG, "onShowSpeakerLabelChanged");
        if (mAiSTTListViewAdapter != null) {
            mAiSTTListViewAdapter.setShowSpeakerLabel(mSTTPresenterContract.isShowSpeakerLabel());
            mAiSTTListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing outside edit mode. Saving unchanged data does nothing either; saving changed
     * data rebuilds the rows through updateAiTextData, whose onResult callback turns edit mode
     * off.
     */
    public void saveSTTData(boolean isSave) {
        Logger.i(TAG, "saveSTTData : " + isSave);
        if (mAiSTTListViewAdapter != null && mAiSTTListViewAdapter.isEditMode()) {
            if (isSave) {
                if (isDataChanged()) {
                    updateAiTextData();
                }
            } else {
                resetAiTextData();
            }
        }
    }

    /**
     * Restores speaker names from the voice item and each row's text through resetDisplayText. It
     * does not refresh the adapter itself.
     */
    private void resetAiTextData() {
        Logger.i(TAG, "resetAiTextData#");
        mSpeakerNameMap.clear();
        if (mSTTVoiceItem != null && mSTTVoiceItem.getSpeakerNameMap() != null) {
            mSpeakerNameMap = new HashMap<>(mSTTVoiceItem.getSpeakerNameMap());
        }
        for (AiTextData aiTextData : mAiTextDataList) {
            aiTextData.resetDisplayText();
        }
    }

    /**
     * Returns true at the first row whose shown speaker name or text differs from its original,
     * and false for an empty list.
     */
    public boolean isDataChanged() {
        Logger.i(TAG, "isDataChanged#");
        for (AiTextData aiTextData : mAiTextDataList) {
            String originalText = aiTextData.getOriginalText();
            String text = aiTextData.getText().toString();
            String name = aiTextData.getSpeakerName().toString();
            String originalName = aiTextData.getOriginalName();
            if (!name.equals(originalName) || !originalText.equals(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns every row back into timed segments and resubmits them. Unchanged rows copy their
     * segments. Edited rows are diffed character by character against their original text.
     * Segments that lie wholly inside an unchanged run keep their own text and times, and the
     * edited text between them becomes one merged segment spanning the times of the segments it
     * replaces.
     */
    private void updateAiTextData() {
        Logger.i(TAG, "updateAiTextData#");
        ArrayList<TextData> textDataList = new ArrayList<>();
        DiffMatchPatch diffMatchPatch = new DiffMatchPatch();
        for (AiTextData aiTextData : mAiTextDataList) {
            String textOriginal = aiTextData.getOriginalText();
            String textDisplay = aiTextData.getText().toString();
            int speakerId = aiTextData.getSpeakerId();
            if (!textOriginal.equals(textDisplay)) {
                // The false flag asks diff_match_patch for a plain character diff, without its
                // line-mode speedup.
                LinkedList<Diff> diffs = diffMatchPatch.diffMain(textOriginal, textDisplay, false);
                List<TextData> sttTextDataList = aiTextData.getTextDataList();
                ArrayList<AiTextData.SpannableIndex> indexList = aiTextData.getSpannableIndexList();
                // endOri and endCur are the last consumed indices (inclusive) in the original and
                // the shown text, kept in step; startCur is where unemitted shown text begins;
                // sttIdx is the first unemitted segment.
                int startOri = 0;
                int endOri = -1;
                int startCur = 0;
                int endCur = -1;
                int sttIdx = 0;
                for (Diff diff : diffs) {
                    if (diff.operation == DiffMatchPatch.Operation.EQUAL) {
                        Logger.i(TAG, "updateAiTextData# EQUAL " + LoggerBase.getEncode(diff.text));
                        Logger.i(TAG, "updateAiTextData# startOri : " + startOri + " endOri : " + endOri + " startCur : " + startCur + " endCur : " + endCur);
                        // Inclusive original-text range of this equal run, which starts just after
                        // the last consumed original character.
                        int startEqual = endOri + 1;
                        int endEqual = endOri + diff.text.length();
                        Logger.i(TAG, "updateAiTextData# equalStart : " + startEqual + " equalEnd : " + endEqual);
                        for (int i = sttIdx; i < indexList.size(); i++) {
                            Logger.i(TAG, "updateAiTextData# i :" + i);
                            Logger.i(TAG, "updateAiTextData# *" + LoggerBase.getEncode(sttTextDataList.get(i).getText()) + "* indexList.get(i).startIdx : " + indexList.get(i).startIdx + " indexList.get(i).endIdx  : " + indexList.get(i).endIdx);
                            // A segment counts only when it lies wholly inside the run. A segment
                            // only partly inside the run does not match, so the scan moves on and
                            // that segment is not kept on its own.
                            if (startEqual <= indexList.get(i).startIdx && indexList.get(i).endIdx <= endEqual) {
                                Logger.i(TAG, "updateAiTextData# startCur : " + startCur + " - endCur : " + endCur);
                                // use substring and plus
                                if (i > sttIdx) { // use STT
                                    // Segments sttIdx..i-1 were touched by edits, so the shown
                                    // text from startCur up to where segment i now begins is
                                    // emitted as one segment. That end is endCur + (segment start
                                    // - endOri). Example: original segments "ab","cd","ef" edited
                                    // to "abXdef" give substring(2, 4) = "Xd", timed as segment 1.
                                    // i is not advanced here, so the loop below emits segment i.
                                    TextData textData = TextDataCreator.getInstance().createTextData(textDisplay.substring(startCur, (startCur + (indexList.get(i).startIdx - endOri)) + (endCur - startCur)), speakerId, sttTextDataList.get(sttIdx).getStartTime(), sttTextDataList.get(i - 1).getEndTime());
                                    textDataList.add(textData);
                                    Logger.i(TAG, "updateAiTextData# add textData : " + LoggerBase.getEncode(textData.getText()));
                                    startCur = (startCur + (indexList.get(i).startIdx - endOri)) + (endCur - startCur);
                                } else {
                                    // Segment i is the next one due, so shown text from startCur
                                    // through its end, including any text inserted before it, is
                                    // emitted with its own times. In the example above, the first
                                    // run "ab" gives substring(0, 2) = "ab".
                                    TextData textData = TextDataCreator.getInstance().createTextData(textDisplay.substring(startCur, (startCur + (indexList.get(i).startIdx - endOri)) + (endCur - startCur) + sttTextDataList.get(i).getTextLength()), speakerId, sttTextDataList.get(i).getStartTime(), sttTextDataList.get(i).getEndTime());
                                    Logger.i(TAG, "updateAiTextData### add textData : " + LoggerBase.getEncode(textData.getText()));
                                    textDataList.add(textData);
                                    startCur = (startCur + (indexList.get(i).startIdx - endOri)) + (endCur - startCur) + sttTextDataList.get(i).getTextLength();
                                    i++;
                                }
                                // The display cursor moves past the whole equal run, as DELETE and
                                // INSERT move their own cursors.
                                endCur += diff.text.length();
                                // Further segments inside the same run are unchanged, so their
                                // stored text and times are copied and startCur moves by each
                                // length.
                                while (i < indexList.size() && startEqual <= indexList.get(i).startIdx && indexList.get(i).endIdx <= endEqual) {
                                    Logger.i(TAG, "updateAiTextData# *" + LoggerBase.getEncode(sttTextDataList.get(i).getText()) + "* indexList.get(i).startIdx : " + indexList.get(i).startIdx + " indexList.get(i).endIdx  : " + indexList.get(i).endIdx);
                                    TextData textData = TextDataCreator.getInstance().createTextData(sttTextDataList.get(i).getText(), speakerId, sttTextDataList.get(i).getStartTime(), sttTextDataList.get(i).getEndTime());
                                    Logger.i(TAG, "updateAiTextData# add textData : " + LoggerBase.getEncode(textData.getText()));
                                    textDataList.add(textData);
                                    startCur += textData.getTextLength();
                                    i++;
                                    Logger.i(TAG, "updateAiTextData# startCur : " + startCur + " - sttIndex : " + i);
                                }
                                // Moves the scan on to the first segment after the run; the
                                // original cursor is set to the run's end so that it lines up with
                                // endCur.
                                if (i < indexList.size()) {
                                    startOri = indexList.get(i).startIdx;
                                    endOri = endEqual;
                                    Logger.i(TAG, "updateAiTextData## startOri : " + startOri + " endOri : " + endOri + " startCur : " + startCur + " endCur : " + endCur);
                                    sttIdx = i;
                                    break;
                                } else {
                                    sttIdx = i;
                                    break;
                                }
                            } else if (endEqual < indexList.get(i).startIdx) {
                                endCur += diff.text.length();
                                Logger.i(TAG, "updateAiTextData# endCur : " + endCur + " - endOri : " + endEqual);
                                endOri = endEqual;
                                break;
                            }
                        }
                    } else if (diff.operation == DiffMatchPatch.Operation.DELETE) {
                        Logger.i(TAG, "updateAiTextData# DELETE " + LoggerBase.getEncode(diff.text));
                        endOri += diff.text.length();
                        Logger.i(TAG, "updateAiTextData# endOri : " + endOri);
                    } else {
                        Logger.i(TAG, "updateAiTextData# INSERT " + LoggerBase.getEncode(diff.text));
                        endCur += diff.text.length();
                        Logger.i(TAG, "updateAiTextData# endCur : " + endCur);
                    }
                }
                Logger.i(TAG, "updateAiTextData startOri : " + startOri + " endOri : " + endOri + " startCur : " + startCur + " endCur : " + endCur + " " + sttIdx + " " + indexList.size());
                // Segments still unemitted become one segment holding the rest of the shown text,
                // from segment sttIdx's start to the last segment's end.
                if (sttIdx < indexList.size()) {
                    TextData textData = TextDataCreator.getInstance().createTextData(textDisplay.substring(startCur), speakerId, sttTextDataList.get(sttIdx).getStartTime(), sttTextDataList.get(indexList.size() - 1).getEndTime());
                    Logger.i(TAG, "updateAiTextData# add textData : " + LoggerBase.getEncode(textData.getText()));
                    textDataList.add(textData);
                } else if (startCur < textDisplay.length()) {
                    TextData textData = TextDataCreator.getInstance().createTextData(textDisplay.substring(startCur), speakerId, sttTextDataList.get(indexList.size() - 1).getEndTime(), sttTextDataList.get(indexList.size() - 1).getEndTime());
                    Logger.i(TAG, "updateAiTextData# add new textData : " + LoggerBase.getEncode(textData.getText()));
                    textDataList.add(textData);
                }
            } else {
                // Segments are copied under the row's current speaker id, which may differ from
                // their own after renameSpeaker.
                List<TextData> sttTextDataList = aiTextData.getTextDataList();
                for (TextData sttTextData : sttTextDataList) {
                    TextData textData = TextDataCreator.getInstance().createTextData(sttTextData.getText(), speakerId, sttTextData.getStartTime(), sttTextData.getEndTime());
                    textDataList.add(textData);
                }
                Logger.i(TAG, "updateAiTextData# add all aiTextData : " + LoggerBase.getEncode(aiTextData.getText().toString()));
            }
        }
        // The flat list of all rows' segments is run through AiTextDataTask again to rebuild the
        // rows, and is sent to the presenter with the current names; the presenter must be set.
        initAiTextDataList(textDataList);
        mSTTPresenterContract.onSTTDataChanged(textDataList, mSpeakerNameMap);
        Logger.i(TAG, "updateAiTextData# Done");
    }

    /**
     * Splits a row's shown text back into segments. Segments are kept while their text matches at
     * the current offset and they end before the row ends. At the first mismatch, the rest of the
     * text becomes one segment from that segment's start to the row's end. Example: shown "abXdef"
     * over "ab","cd","ef" gives "ab" and "Xdef".
     */
    public static ArrayList<TextData> getTextDataList(AiTextData aiTextData) {
        ArrayList<TextData> textDataList = new ArrayList<>();
        String aiTextDataStr = aiTextData.getText().toString();
        int aiTextDataStrLen = aiTextDataStr.length();
        Logger.i(TAG, "getTextDataList# aiTextDataStr len : " + aiTextDataStrLen);
        List<TextData> sttTextDataList = aiTextData.getTextDataList();
        // With no segment list, the whole text becomes one segment using the row's own speaker and
        // times.
        if (sttTextDataList == null) {
            TextData textData = TextDataCreator.getInstance().createTextData(aiTextData.getText().toString(), aiTextData.getSpeakerId(), aiTextData.getStartTime(), aiTextData.getEndTime());
            textDataList.add(textData);
            return textDataList;
        }
        int aiIdx = 0;
        int sttIdx = 0;
        while (aiIdx < aiTextDataStrLen && sttIdx < sttTextDataList.size()) {
            int sttStartTime = sttTextDataList.get(sttIdx).getStartTime();
            int sttEndTime = sttTextDataList.get(sttIdx).getEndTime();
            String sttText = sttTextDataList.get(sttIdx).getText();
            int sttTextLen = sttTextDataList.get(sttIdx).getTextLength();
            int subStrEnd = aiIdx + sttTextLen;
            // Clamping keeps substring in range when the shown text is shorter than the original.
            if (subStrEnd > aiTextDataStrLen) {
                subStrEnd = aiTextDataStrLen;
            }
            Logger.i(TAG, "getTextDataList# sttData index : " + sttIdx + ", len : " + sttTextLen + ", text : " + sttText);
            Logger.i(TAG, "getTextDataList# aiTextDataStr substring begin : " + aiIdx + ", end : " + subStrEnd + ", len : " + aiTextDataStrLen);
            // For rows built by initAiTextDataList, the row ends exactly when its last segment
            // ends, so the last segment fails the strict check and goes through the else branch,
            // which gives the same text and times when nothing changed.
            if (aiTextDataStr.substring(aiIdx, subStrEnd).compareTo(sttText) == 0 && sttEndTime < aiTextData.getEndTime()) {
                TextData textData = TextDataCreator.getInstance().createTextData(sttText, aiTextData.getSpeakerId(), sttStartTime, sttEndTime);
                textDataList.add(textData);
                Logger.i(TAG, "getTextDataList# add textData : " + LoggerBase.getEncode(textData.getText()));
                aiIdx += sttTextLen;
                sttIdx += 1;
            } else {
                TextData textData = TextDataCreator.getInstance().createTextData(aiTextDataStr.substring(aiIdx, aiTextDataStrLen), aiTextData.getSpeakerId(), sttStartTime, aiTextData.getEndTime());
                textDataList.add(textData);
                Logger.i(TAG, "getTextDataList# add textData : " + LoggerBase.getEncode(textData.getText()));
                while (sttIdx < sttTextDataList.size() && sttTextDataList.get(sttIdx).getEndTime() <= aiTextData.getEndTime()) {
                    sttIdx += 1;
                }
                break;
            }
        }
        return textDataList;
    }

    /**
     * Applies a speaker rename from a bundle for the row at positionItem, then refreshes once
     * animations finish.
     */
    private void renameSpeaker(Bundle data, int positionItem) {
        int speakerId;

        int optionSetting;
        String str;

        // A bundle id is used as given. Otherwise the smallest positive id not used by any row is
        // picked; for example, rows with ids 1, 2 and 4 give 3.
        if (data.containsKey("new_speaker_id")) {
            speakerId = data.getInt("new_speaker_id");
            Logger.i(TAG, "speakerId from BUNDLE " + speakerId);
        } else {
            ArrayList<Integer> idList = new ArrayList<>();

            for (AiTextData item : mAiTextDataList) {
                idList.add(item.getSpeakerId());
            }

            int newId = 1;

            while (idList.contains(newId)) {
                newId++;
            }

            speakerId = newId;
            Logger.i(TAG, "new speakerId added " + speakerId);
        }

        str = data.getString("name");

        // The name is stored under the new id even when the option below matches neither case.
        mSpeakerNameMap.put(speakerId, str);
        Logger.i(TAG, "renameSpeaker#onDialogResult - speakerId : " + speakerId + " speakerName : " + str);

        // Option 0 changes only this row; option 1 changes every row that had the old id; any
        // other value leaves the rows untouched.
        optionSetting = data.getInt("speaker_edit_option");

        // Read before the switch, since the switch can overwrite this row's id.
        int oldSpeakerId = mAiTextDataList.get(positionItem).getSpeakerId();

        switch (optionSetting) {
            case 0:
                Logger.i(TAG, "onDialogResult - this");
                AiTextData aiTextDataItem = mAiTextDataList.get(positionItem);
                aiTextDataItem.setSpeakerName(str);
                aiTextDataItem.setSpeakerId(speakerId);
                break;
            case 1:
                for (AiTextData aiTextData: mAiTextDataList) {
                    if (aiTextData.getSpeakerId() == oldSpeakerId) {
                        aiTextData.setSpeakerName(str);
                        aiTextData.setSpeakerId(speakerId);
                    }
                }
                break;
        }

        // Once no row uses the old id, its name is dropped from the map so that the names sent to
        // the presenter match the rows.
        boolean isExist = false;

        for (AiTextData item: mAiTextDataList) {
            if (item.getSpeakerId() == oldSpeakerId) {
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            mSpeakerNameMap.remove(oldSpeakerId);
        }

        notifyDataSetChanged();
    }

    public void setSTTPresenterContract(STTPresenterContract sttPresenterContract) {
        mSTTPresenterContract = sttPresenterContract;
    }

    /**
     * Forces edit mode off and rereads the label setting from the presenter, which must already be
     * set.
     */
    public void setAiTextDataList(List<AiTextData> aiTextDataList) {
        if (mAiSTTListViewAdapter == null) {
            return;
        }
        mAiTextDataList = aiTextDataList;
        mAiSTTListViewAdapter.setAiTextDataItemsItem(mAiTextDataList);
        mAiSTTListViewAdapter.setEditMode(false);
        mAiSTTListViewAdapter.setShowSpeakerLabel(mSTTPresenterContract.isShowSpeakerLabel());
        mAiSTTListViewAdapter.notifyDataSetChanged();
    }

    /**
     * clearSpans removes every span from each row's text, not only the replay highlight.
     */
    public void updateSTTReplay() {
        if (mAiTextDataList == null || mAiTextDataList.isEmpty()) {
            return;
        }
        for (AiTextData aiTextData : mAiTextDataList) {
            SpannableStringBuilder spannableStringBuilder = aiTextData.getText();
            spannableStringBuilder.clearSpans();
        }
        mAiSTTListViewAdapter.notifyDataSetChanged();
    }

    /**
     * For each row whose replay position changed, clears its spans and, when currentTime falls
     * inside the row, paints the range and scrolls to it. Each changed row is refreshed even when
     * it is not painted. A position of -1 means none: with no start, the list scrolls to the end
     * offset without painting.
     */
    public void updateSTTReplay(int currentTime) {
        if (mAiTextDataList == null || mAiTextDataList.isEmpty()) {
            return;
        }

        for (int i = 0; i < mAiTextDataList.size(); i++) {
            AiTextData aiTextData = mAiTextDataList.get(i);
            if (aiTextData.updateReplayPosition(currentTime)) {
                SpannableStringBuilder spannableStringBuilder = aiTextData.getText();
                spannableStringBuilder.clearSpans();
                int startReplayPosition = aiTextData.getStartReplayPosition();
                int endReplayPosition = aiTextData.getEndReplayPosition();
                if (aiTextData.getStartTime() <= currentTime && currentTime <= aiTextData.getEndTime()) {
                    Logger.i(TAG, "updateSTTReplay# foundViewToScroll at" + currentTime + " | startReplayPos= " + startReplayPosition + " | endReplayPos= " + endReplayPosition);
                    if (startReplayPosition != -1) {
                        mPaintHelper.setSTTReplayPaintedString(aiTextData.getText(), startReplayPosition, endReplayPosition + 1);
                        scrollToItem(i, startReplayPosition);
                    } else if (endReplayPosition != -1) {
                        scrollToItem(i, endReplayPosition);
                    }
                }
                mAiSTTListViewAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * When no row is visible, both bounds are NO_POSITION (-1), so any real position gives false.
     */
    private boolean isViewOnScreen(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mSTTRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        return position >= firstVisibleItemPosition && position <= lastVisibleItemPosition;
    }

    /**
     * Skipped entirely within USER_SCROLL_INTERVAL of the last drag; for example, a drag at 8000
     * ms blocks scrolling at 10000 ms. An unbound row is first jumped to, so that its holder
     * exists by the time the posted runnable runs.
     */
    private void scrollToItem(int positionItem, int startIndex) {
        if ((System.currentTimeMillis() - mUserScrollTime) > USER_SCROLL_INTERVAL) {
            if (mSTTRecyclerView.findViewHolderForAdapterPosition(positionItem) == null) {
                mSTTRecyclerView.scrollToPosition(positionItem);
            }
            mSTTRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    AiSTTListViewAdapter.AiSTTListViewHolder targetView;
                    targetView = (AiSTTListViewAdapter.AiSTTListViewHolder) mSTTRecyclerView.findViewHolderForAdapterPosition(positionItem);
                    if (targetView != null) {
                        // If the holder or its layout is missing, the previous mDiffY is reused.
                        // Otherwise it becomes the top of the line holding startIndex; for
                        // example, a line whose top is 96 px gives mDiffY 96.
                        Layout layout = targetView.content.getLayout();
                        if (layout != null) {
                            int lineWord = layout.getLineForOffset(startIndex);
                            mDiffY = layout.getLineTop(lineWord);
                        }
                    }
                    if (mSTTRecyclerView.getLayoutManager() != null) {
                        mSmoothScroller.setTargetPosition(positionItem);
                        mSTTRecyclerView.getLayoutManager().startSmoothScroll(mSmoothScroller);
                    }
                }
            });
        }
    }

    public RecyclerView getSTTRecyclerView() {
        return mSTTRecyclerView;
    }

    /**
     * Returns the live list, so callers' changes affect what the adapter shows.
     */
    public List<AiTextData> getAiTextDataList() {
        return mAiTextDataList;
    }

    public Map<Integer, Boolean> getSelectedItemMap() {
        return mSelectedItemMap;
    }

    /**
     * The new map reaches the adapter only on the next setSelectionMode.
     */
    public void setSelectedItemMap(@NonNull Map<Integer, Boolean> selectedItemMap) {
        mSelectedItemMap = selectedItemMap;
    }

    /** Marks the item at position as selected, as a check of its box does. */
    public void setSelected(int position) {
        mSelectedItemMap.put(position, true);
    }

    /**
     * Hands the current selection map to the adapter along with the mode flag.
     */
    public void setSelectionMode(boolean isSelectionMode) {
        if (mAiSTTListViewAdapter != null) {
            mAiSTTListViewAdapter.setSelectionMode(isSelectionMode);
            mAiSTTListViewAdapter.setSelectedMap(mSelectedItemMap);
            mAiSTTListViewAdapter.notifyDataSetChanged();
        }
    }

    public void setTranslateMode(boolean isTranslateMode) {
        if (mAiSTTListViewAdapter != null) {
            mAiSTTListViewAdapter.setTranslateMode(isTranslateMode);
            mAiSTTListViewAdapter.notifyDataSetChanged();
        }
    }

    public boolean isSelectionMode() {
        if (mAiSTTListViewAdapter == null) {
            return false;
        }

        return mAiSTTListViewAdapter.isSelectionMode();
    }

    /**
     * Marks all selected rows first and removes them afterwards, because removing by index inside
     * the first loop would shift the later positions. The presenter receives the segments of the
     * rows that remain.
     */
    public void deleteSelectedItem() {
        for (Map.Entry<Integer, Boolean> entry : mSelectedItemMap.entrySet()) {
            int position = entry.getKey();
            Boolean selected = entry.getValue();

            // Only an explicit true counts as selected.
            if (selected != null && !Boolean.FALSE.equals(selected)) {
                mAiTextDataList.get(position).setNeedToBeDeleted(true);

                Logger.d(TAG, "deleteSelectedItem " + position);
            }
        }

        // Positions refer to the old list, so the selection is cleared before any rows are
        // removed.
        mSelectedItemMap.clear();
        ArrayList<TextData> deletedTextDataList = new ArrayList<>();
        Iterator<AiTextData> iterator = mAiTextDataList.iterator();

        while (iterator.hasNext()) {
            AiTextData item = iterator.next();
            if (item.isNeedToBeDeleted()) {
                iterator.remove();
            } else {
                deletedTextDataList.addAll(item.getTextDataList());
            }
        }

        mSTTPresenterContract.onSTTDataChanged(deletedTextDataList, mSpeakerNameMap);
        notifyDataSetChanged();
    }

    /**
     * Deferred through notifyAdapter, so calls from rename and delete never refresh during an item
     * animation.
     */
    public void notifyDataSetChanged() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mAiSTTListViewAdapter.notifyDataSetChanged();
                Logger.d(TAG, "notifyDataSetChanged");
            }
        };
        notifyAdapter(runnable);
    }

    public void notifyItemChanged(int position) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mAiSTTListViewAdapter.notifyItemChanged(position);
                Logger.d(TAG, "notifyItemChanged " + position);
            }
        };
        notifyAdapter(runnable);
    }

    /**
     * ItemAnimator.isRunning calls the listener at once when idle, or when the running animations
     * end; the refresh is then posted to run later on the list's thread. Nothing happens if the
     * list or the adapter is missing.
     */
    public void notifyAdapter(Runnable runnable) {
        if (mSTTRecyclerView != null && mAiSTTListViewAdapter != null) {
            RecyclerView.ItemAnimator itemAnimator = mSTTRecyclerView.getItemAnimator();
            if (itemAnimator != null) {
                itemAnimator.isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                    @Override
                    public void onAnimationsFinished() {
                        mSTTRecyclerView.post(runnable);
                    }
                });
            } else {
                mSTTRecyclerView.post(runnable);
            }
        }
    }

    /**
     * Changes only the adapter's flag and redraws; the row data is untouched.
     */
    public void setEditMode(boolean isEditable) {
        if (mAiSTTListViewAdapter != null) {
            mAiSTTListViewAdapter.setEditMode(isEditable);
            mAiSTTListViewAdapter.notifyDataSetChanged();
        }
    }

    public void initPainter() {
        mPaintHelper.initSpanColor();
    }

    /**
     * Builds text for the selected rows in list order. Each entry is a header line (speaker name
     * plus start time in parentheses when labels are shown, otherwise just the time), then the row
     * text, then a blank line. With no selection it returns an empty string.
     */
    public String getCurrentVoiceItemSelectedText() {
        StringBuilder selectedFileText = new StringBuilder();

        for (int i = 0; i < mAiTextDataList.size(); i++) {
            // A missing key or a false value skips the row.
            if (mSelectedItemMap.get(i) == null
                    || Boolean.FALSE.equals(mSelectedItemMap.get(i))) {
                continue;
            }
            AiTextData aiTextData = mAiTextDataList.get(i);

            if (mSTTPresenterContract.isShowSpeakerLabel()) {
                selectedFileText.append(aiTextData.getSpeakerName())
                        .append(" (")
                        .append(AiSTTListViewAdapter.getStringByDuration(aiTextData.getStartTime(), false))
                        .append(")");
            } else {
                selectedFileText.append(AiSTTListViewAdapter.getStringByDuration(aiTextData.getStartTime(), false));
            }
            selectedFileText.append(System.lineSeparator());
            selectedFileText.append(aiTextData.getText()).append(System.lineSeparator()).append(System.lineSeparator());
        }

        return selectedFileText.toString();
    }

    /**
     * Exports every row. The header line is written only when isExportWithSpeakerLabel is set, and
     * it includes the name only if the presenter also shows labels. Rows are separated by a blank
     * line.
     */
    public String getSTTCurrentVoiceItemText(boolean isExportWithSpeakerLabel) {
        StringBuilder sttVoiceFileText = new StringBuilder();
        for (AiTextData aiTextDataItem : mAiTextDataList) {
            if (isExportWithSpeakerLabel) {
                if (mSTTPresenterContract.isShowSpeakerLabel()) {
                    sttVoiceFileText.append(aiTextDataItem.getSpeakerName())
                            .append(" (")
                            .append(AiSTTListViewAdapter.getStringByDuration(aiTextDataItem.getStartTime(), false))
                            .append(")");
                } else {
                    sttVoiceFileText.append(AiSTTListViewAdapter.getStringByDuration(aiTextDataItem.getStartTime(), false));
                }
                sttVoiceFileText.append(System.lineSeparator());
            }
            sttVoiceFileText.append(aiTextDataItem.getText()).append(System.lineSeparator()).append(System.lineSeparator());
        }
        return sttVoiceFileText.toString();
    }

    /**
     * Uses the map's entry whenever the key exists, even if its value is null; otherwise returns
     * the numbered default string made from the id.
     */
    private String getSpeakerName(int speakerId) {
        String defaultSpeakerName = getResources().getString(R.string.stt_speaker_pd, speakerId);
        if (mSpeakerNameMap == null || !mSpeakerNameMap.containsKey(speakerId)) {
            return defaultSpeakerName;
        } else {
            return mSpeakerNameMap.get(speakerId);
        }
    }
}
