/*
 * Builds a view that stacks a live-recognition TextView over a vertically scrolling RecyclerView
 * of STTVoiceItem rows and shows one or the other by mode: RECORD shows the text, any other mode
 * shows the list. Callers pass the item list once through initSTTVoiceItems, which gives the
 * adapter that same List object, and report later edits through the notify methods. Those methods
 * go through notifyAdapter, which waits for running item animations to end and then posts the
 * adapter call to the RecyclerView. Convert clicks from rows reach the presenter only after
 * setSTTPresenterContract has been called.
 */
package com.samsung.android.support.senl.nt.stt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.samsung.android.support.senl.nt.stt.base.model.mode.STTMode;
import com.samsung.android.support.senl.nt.stt.common.Logger;
import com.samsung.android.support.senl.nt.stt.presenter.STTPresenterContract;

import java.util.List;

public class STTListView extends RelativeLayout {
    private static final String TAG = "STTListView";

    private Context mContext;
    private STTListViewAdapter mSTTListViewAdapter;
    private STTPresenterContract mSTTPresenterContract;

    /**
     * The adapter reads this same list object, so edits to it show on screen only after one of the
     * notify methods runs.
     */
    private List<STTVoiceItem> mSTTVoiceItems;

    private RecyclerView mSTTRecyclerView;

    /**
     * Hidden at start and shown only in RECORD mode by onModeChanged.
     */
    private TextView mCurrentRecognizeTextView;

    public STTListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public STTListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public STTListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public STTListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    /**
     * Every constructor ends here, after the superclass constructor. Calling removeAllViews before
     * addView leaves exactly two children: the text view, then the list.
     */
    private void init() {
        mCurrentRecognizeTextView = new TextView(mContext);
        mSTTRecyclerView = new RecyclerView(mContext);
        mSTTRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Asks every ancestor not to intercept the rest of this gesture, so a scrolling
                // parent does not take drags meant for the list. Returning false still lets the
                // RecyclerView handle the event itself.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        mSTTRecyclerView.setLayoutManager(llm);
        RecyclerView.ItemAnimator itemAnimator = mSTTRecyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged rebinds the row in place instead of
        // cross-fading between an old and a new holder.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Starts in list mode until onModeChanged says otherwise.
        mSTTRecyclerView.setVisibility(VISIBLE);
        mCurrentRecognizeTextView.setVisibility(GONE);
        mCurrentRecognizeTextView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSTTRecyclerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A parent that adds this view with its own layout params replaces these.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mSTTListViewAdapter = new STTListViewAdapter(new STTListViewAdapterContract() {

            @Override
            public void onWordTouched(int position, int wordIndex) {
                // Word touches are not handled here.
            }

            @Override
            public void onWordEdit(int position, int wordIndex) {
                // Word edits are not handled here.
            }

            @Override
            public void onSTTItemConvertClick(int position) {
                // Clicks that arrive before setSTTPresenterContract has run are dropped.
                if (mSTTPresenterContract != null) {
                    mSTTPresenterContract.onSTTItemConvertClick(position);
                }
            }
        });
        mSTTRecyclerView.setAdapter(mSTTListViewAdapter);
        removeAllViews();
        addView(mCurrentRecognizeTextView);
        addView(mSTTRecyclerView);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void initSTTVoiceItems(List<STTVoiceItem> items) {
        this.mSTTVoiceItems = items;
        mSTTListViewAdapter.setSTTVoiceItem(mSTTVoiceItems);
        mSTTListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Drops the runnable if the list or adapter is missing. With a listener, isRunning calls it at
     * once when nothing is animating, or when the current animations finish. The post then runs
     * the adapter update on a later turn of the UI thread's message queue.
     */
    public void notifyAdapter(Runnable runnable) {
        if (mSTTRecyclerView != null && mSTTListViewAdapter != null) {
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

    public void notifyDataSetChanged() {
        notifyAdapter(new Runnable() {
            @Override
            public void run() {
                mSTTListViewAdapter.notifyDataSetChanged();
                Logger.d(TAG, "notifyDataSetChanged");
            }
        });
    }

    /**
     * The index is captured now but used later, so it must still match the list when the posted
     * update runs. The same holds for notifyItemRemoved and notifyItemInserted.
     */
    public void notifyItemChanged(final int index) {
        notifyAdapter(new Runnable() {
            @Override
            public void run() {
                mSTTListViewAdapter.notifyItemChanged(index);
                Logger.d(TAG, "notifyItemChanged " + index);
            }
        });
    }

    public void notifyItemRemoved(final int index) {
        notifyAdapter(new Runnable() {
            @Override
            public void run() {
                mSTTListViewAdapter.notifyItemRemoved(index);
                Logger.d(TAG, "notifyItemChanged " + index);
            }
        });
    }

    public void notifyItemInserted(final int index) {
        notifyAdapter(new Runnable() {
            @Override
            public void run() {
                mSTTListViewAdapter.notifyItemInserted(index);
                Logger.d(TAG, "notifyItemChanged " + index);
            }
        });
    }

    /**
     * Because of post, any thread may call this. The mode must not be null, since equals is called
     * on it.
     */
    public void onModeChanged(STTMode mode) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mode.equals(STTMode.RECORD)) {
                    mCurrentRecognizeTextView.setVisibility(VISIBLE);
                    mSTTRecyclerView.setVisibility(GONE);
                } else {
                    mCurrentRecognizeTextView.setVisibility(GONE);
                    mSTTRecyclerView.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void setSTTPresenterContract(STTPresenterContract sttPresenterContract) {
        this.mSTTPresenterContract = sttPresenterContract;
    }

    /**
     * Posted so that callers off the UI thread can pass recognition text.
     */
    public void updateCurrentRecognizeText(SpannableStringBuilder displayText) {
        post(new Runnable() {
            @Override
            public void run() {
                mCurrentRecognizeTextView.setText(displayText);
            }
        });
    }

    /**
     * Scrolls the item at position to the centre of the list, then rebinds every row so each name
     * colour matches its playing flag. Callers must set those flags on the items before calling.
     */
    public void updatePlayingItemByIndex(int position) {
        mSTTRecyclerView.post(new Runnable() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void run() {
                if (mSTTRecyclerView.getLayoutManager() != null) {
                    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                        private static final float SPEED = 200f;

                        // Centers the target item within the visible box.
                        @Override
                        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                            // Returns the shift that moves the item's centre onto the box's
                            // centre. For a box of 0 to 1000 and an item at 1200 to 1300: 500 + 0
                            // - (50 + 1200) = -750, which moves the item's centre from 1250 to
                            // 500.
                            return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
                        }

                        @Override
                        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // The value is milliseconds per pixel. At 400 dpi it gives 0.5 ms, so
                            // a 1000-pixel scroll takes about 500 ms at any density.
                            return SPEED / displayMetrics.densityDpi;
                        }
                    };
                    smoothScroller.setTargetPosition(position);
                    mSTTRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                }
                mSTTListViewAdapter.notifyDataSetChanged();
            }
        });
    }

}
