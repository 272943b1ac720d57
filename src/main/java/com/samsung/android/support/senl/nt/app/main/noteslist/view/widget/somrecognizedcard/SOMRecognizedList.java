/*
 * Builds a staggered grid of recognized items from the list that the Contract supplies, and
 * animates its own height to open or close the card. Rebuilds can be deferred: when the contract
 * reports that pending is required, updateSOMRecognizedInfo only sets mIsNotifyPended, and
 * handlePendedNotify rebuilds later. Both methods, and setSelectedState, lock on
 * mNotifyPendedMutex. Item views are tagged with the uuid of their info, so selection changes
 * reach the matching view without a rebuild. While recognition runs, an input-consumer view is
 * made visible and swallows touches.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.somrecognizedcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.SOMRecognizedInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.somrecognizedcard.component.SOMRecognizedItem;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.somrecognizedcard.component.StaggeredGridLayout;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SOMRecognizedList extends FrameLayout implements View.OnTouchListener,
        SOMRecognizedItem.Contract {
    private static final long LIST_CONTAINER_HEIGHT_UPDATE_DURATION = 400L;
    private static final String TAG = "SOMRecognizedList";
    private StaggeredGridLayout mSOMRecognizedItemList;
    private View mRecognizeListInputConsumer;

    private Contract mContract;

    /**
     * Holds the height animation that is running, or null once it has ended.
     */
    private ValueAnimator mListAnimator;

    /**
     * Set when a rebuild was deferred. It is cleared only in handlePendedNotify.
     */
    private boolean mIsNotifyPended;
    private final Object mNotifyPendedMutex = new Object();

    /**
     * Cached expanded height of the {@link #mSOMRecognizedItemList}, -1 when not calculated yet
     */
    private int mCachedExpandedHeight = -1;

    public interface Contract {
        int getNoteListHeight();

        List<SOMRecognizedInfo> getSOMRecognizedInfo();

        boolean isNotifyPendingRequired();

        void onNoteSelectedBySOMRecognizedCard(String uuid, int toolType);
    }

    public SOMRecognizedList(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public SOMRecognizedList(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SOMRecognizedList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.som_recognized_list, this, true);

        mSOMRecognizedItemList = findViewById(R.id.som_recognized_item_list);
        mRecognizeListInputConsumer = findViewById(R.id.som_recognized_item_list_input_consumer);

        mRecognizeListInputConsumer.setOnTouchListener(this);
    }

    private boolean isNotifyPendingRequired() {
        if (mContract == null) {
            return false;
        }
        return mContract.isNotifyPendingRequired();
    }

    /**
     * Without a contract there is no note list height to clamp against, so the height is set at
     * once. Both ends of the animation are 0 for shape 0; otherwise they are the expanded grid
     * height capped by the note list height. Example: note list 800, grid 300, going from shape 0
     * to another shape animates from 0 to 300, and at fraction 0.5 the height is 150.
     */
    public void animateLayoutHeight(@NotesConstants.SOMRecognizedCardShape int currentCardShape,
                                    @NotesConstants.SOMRecognizedCardShape int cardShape) {
        if (mContract == null) {
            updateLayoutHeight(cardShape);
            return;
        }

        if (mListAnimator != null) {
            // Cancelling also runs the old animator's end listener, which snaps to its own target
            // shape before this animation starts from startHeight.
            mListAnimator.cancel();
        }

        // The inner grid is set to wrap content so that, during the animation, only this
        // container's height clips it.
        updateListHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        int cardListHeight = getExpandedListHeight();
        int noteListHeight = mContract.getNoteListHeight();

        int startHeight = currentCardShape == 0 ? 0 : Math.min(noteListHeight, cardListHeight);
        int endHeight = cardShape == 0 ? 0 : Math.min(noteListHeight, cardListHeight);
        MainLogger.i(TAG, "animateLayoutHeight, startHeight: " + startHeight + ", endHeight: " +
                endHeight + ", noteListHeight: " + noteListHeight + ", cardListHeight: " + cardListHeight);

        mListAnimator = ValueAnimator.ofFloat(0, 1);
        mListAnimator.setInterpolator(PathInterpolatorCompat
                .create(0.4f, 0.6f, 0.0f, 1.0f));
        mListAnimator.setDuration(LIST_CONTAINER_HEIGHT_UPDATE_DURATION);
        mListAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                int dynamicHeight = (int) (startHeight + fraction * (endHeight - startHeight));
                updateListContainerHeight(dynamicHeight);
            }
        });
        mListAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On end, the fixed pixel height is replaced by 0 or wrap content, so later
                // content changes can resize the card.
                updateLayoutHeight(cardShape);
                mListAnimator = null;
            }
        });
        mListAnimator.start();
    }

    /**
     * An empty grid returns 0 without caching it. Otherwise the value is the bottom padding plus
     * the grid's tallest row, for example 24 + 200 = 224, and it is cached until
     * notifyDataSetChanged or updateListSpan resets it to -1.
     */
    private int getExpandedListHeight() {
        if (mSOMRecognizedItemList.getChildCount() <= 0) {
            return 0;
        }

        if (mCachedExpandedHeight != -1) {
            return mCachedExpandedHeight;
        }

        int padding = getResources().getDimensionPixelSize(R.dimen.som_recognized_card_list_padding_bottom);
        mCachedExpandedHeight = padding + mSOMRecognizedItemList.getMaxRowHeight();
        return mCachedExpandedHeight;
    }

    /**
     * When force is true, the rebuild happens even if no rebuild is pending and even if the
     * contract still asks for pending. Otherwise the call returns unless a rebuild was deferred
     * and pending is no longer required.
     */
    public void handlePendedNotify(String caller, boolean force) {
        synchronized (mNotifyPendedMutex) {
            if (!force) {
                if (isNotifyPendingRequired()) {
                    MainLogger.w(TAG, "handlePendedNotify, ignore, card collapsed, " +
                            "isNotifyPended: " + mIsNotifyPended + ", caller: " + caller);
                    return;
                }
                if (!mIsNotifyPended) {
                    return;
                }
            }
            MainLogger.i(TAG, "handlePendedNotify, caller: " + caller);

            // Clears the flag before the rebuild so that the same deferred rebuild is not run
            // twice.
            mIsNotifyPended = false;
            requestFocus();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the selected state of the first info whose uuid matches, or false when there is no
     * list or no match.
     */
    @Override
    public boolean isSelectedHolder(String uuid) {
        List<SOMRecognizedInfo> list = getSOMRecognizedInfo();
        if (list == null) {
            return false;
        }
        for (SOMRecognizedInfo item : list) {
            if (uuid.equals(item.getUuid())) {
                return item.isSelected();
            }
        }
        return false;
    }

    private List<SOMRecognizedInfo> getSOMRecognizedInfo() {
        if (mContract == null) {
            return Collections.emptyList();
        }

        return mContract.getSOMRecognizedInfo();
    }

    @Override
    public void onNoteSelected(String uuid, int state) {
        if (mContract == null) {
            return;
        }
        MainLogger.w(TAG, "onNoteSelected, uuid: " + uuid + ", toolType: " + state);
        mContract.onNoteSelectedBySOMRecognizedCard(uuid, state);
        // Records an analytics event each time a note is chosen from the card.
        CommonSamsungAnalytics.insertLog("539", "5393");
    }

    /**
     * Copies the contract's list before rebuilding, so the loop walks a snapshot even if the
     * source list changes while items are added. Every item view is removed and created again, and
     * the cached height is dropped because the rows may change.
     */
    public synchronized void notifyDataSetChanged() {
        List<SOMRecognizedInfo> recognizedInfoList = getSOMRecognizedInfo();
        if (recognizedInfoList == null) {
            return;
        }

        CopyOnWriteArrayList<SOMRecognizedInfo> somRecognizedInfo = new CopyOnWriteArrayList<>(recognizedInfoList);
        mCachedExpandedHeight = -1;
        mSOMRecognizedItemList.removeAllItems();

        for (SOMRecognizedInfo item : somRecognizedInfo) {
            addItem(item);
        }
    }

    private void addItem(SOMRecognizedInfo somRecognizedInfo) {
        SOMRecognizedItem item = new SOMRecognizedItem(getContext());
        // The uuid tag is what updateItemSelectedState uses to find this view later.
        item.setTag(somRecognizedInfo.getUuid());
        item.decorate(somRecognizedInfo);
        item.setContract(this);
        mSOMRecognizedItemList.addItem(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateListSpan();
    }

    /**
     * A new configuration can change the number of columns, so the span is recomputed, the cached
     * height is dropped, and a rebuild is forced past any pending state.
     */
    private void updateListSpan() {
        if (mSOMRecognizedItemList == null) {
            return;
        }
        mSOMRecognizedItemList.updateSpan();
        mCachedExpandedHeight = -1;
        updateSOMRecognizedInfo(true);
    }

    @Override
    public boolean onTouch(@NonNull View v, MotionEvent event) {
        // Consumes every touch that reaches the consumer view, which is visible only while
        // recognition runs.
        return v.getId() == R.id.som_recognized_item_list_input_consumer;
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    /**
     * Keeps at most one info selected: the one with the matching uuid is set to selected and every
     * other info is set to unselected.
     */
    @Override
    public void setSelectedState(String uuid, boolean selected) {
        synchronized (mNotifyPendedMutex) {
            List<SOMRecognizedInfo> list = getSOMRecognizedInfo();
            if (list == null) {
                return;
            }
            for (SOMRecognizedInfo item : list) {
                if (item.getUuid().equals(uuid)) {
                    updateItemSelectedState(item, selected);
                    continue;
                }
                updateItemSelectedState(item, false);
            }
        }
    }

    public void updateLayout(@NotesConstants.SOMRecognizedCardShape int cardShape) {
        updateLayoutHeight(cardShape);
    }

    public void updateRunningState(boolean recognizeRunning) {
        if (recognizeRunning) {
            mRecognizeListInputConsumer.setVisibility(View.VISIBLE);
        } else {
            mRecognizeListInputConsumer.setVisibility(View.GONE);
            // When recognition stops, any deferred rebuild is flushed with force, so the grid
            // catches up with the latest data.
            handlePendedNotify("updateRunningState", true);
        }
    }

    public void updateSOMRecognizedInfo() {
        updateSOMRecognizedInfo(false);
    }

    /**
     * When force is false and the contract asks for pending, only the flag is set and the grid
     * keeps its old items until handlePendedNotify runs.
     */
    public void updateSOMRecognizedInfo(boolean force) {
        synchronized (mNotifyPendedMutex) {
            List<SOMRecognizedInfo> list = getSOMRecognizedInfo();
            if (list == null) {
                return;
            }
            MainLogger.w(TAG, "updateSOMRecognizedInfo, size: " + list.size());
            if (!force && isNotifyPendingRequired()) {
                MainLogger.w(TAG, "updateSOMRecognizedInfo, pending notify");
                mIsNotifyPended = true;
            } else {
                requestFocus();
                notifyDataSetChanged();
            }
        }
    }

    private void updateItemSelectedState(SOMRecognizedInfo recognizedInfo, boolean isSelected) {
        // Unchanged infos are skipped, so only items whose state changes get redecorated.
        if (recognizedInfo.isSelected() == isSelected) {
            return;
        }
        recognizedInfo.setIsSelected(isSelected);

        // Looks up the item view by the uuid tag that addItem set, and redecorates only its
        // selected state.
        SOMRecognizedItem item = mSOMRecognizedItemList.findViewWithTag(recognizedInfo.getUuid());
        item.decorateSelectedState(recognizedInfo);
    }

    /**
     * Shape 0 collapses both the grid and this container to 0; any other shape lets both wrap
     * their content.
     */
    private void updateLayoutHeight(@NotesConstants.SOMRecognizedCardShape int cardShape) {
        int height = cardShape == 0 ?
                0 : FrameLayout.LayoutParams.WRAP_CONTENT;
        updateListHeight(height);
        updateListContainerHeight(height);
    }

    private void updateListContainerHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Layout params are null until the view is attached to a parent, and then there is nothing
        // to resize.
        if (params == null) {
            return;
        }

        // Params are set only when the height changes, which avoids a layout request on animation
        // frames that round to the same height.
        if (params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    /**
     * Unlike the container, the grid always gets its params set again, even when the height is
     * unchanged.
     */
    private void updateListHeight(int height) {
        ViewGroup.LayoutParams params = mSOMRecognizedItemList.getLayoutParams();
        if (params == null) {
            return;
        }

        params.height = height;

        mSOMRecognizedItemList.setLayoutParams(params);
    }
}
