/*
 * Supplies tip-card pages to a view pager from one list that holds at most one card per type and
 * is re-sorted after every add. Each public change first goes through runOnUiThread, which runs it
 * at once on the main thread or posts it to mUiHandler. The internal methods then change the list
 * while holding its lock and call notifyDataSetChanged so the pager rebuilds its pages.
 * instantiateItem builds a TipCardView for each position and gives it the current contract and a
 * page tag, which the pager reads back while measuring.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.view.TipCardView;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TipCardAdapter extends PagerAdapter {
    private final String TAG = "TipCardAdapter";

    /**
     * Every read and write locks on this list, so a count, lookup or view creation never sees it
     * halfway through a change.
     */
    private final ArrayList<TipCard> mTipCardList = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so posted
     * work reaches the main thread only when the adapter is created there.
     */
    private final Handler mUiHandler = new Handler();
    /**
     * Handed to each TipCardView when it is created, so a new contract reaches only views built
     * after it is set.
     */
    private TipCardView.Contract mContract;

    /**
     * Returns -1 for a null card or one whose type is already present, otherwise the card's index
     * after sorting.
     */
    private int addTipCardInternal(TipCard tipCard) {
        synchronized (mTipCardList) {
            if (null == tipCard || isContainedTipCard(tipCard.getType())) {
                return -1;
            }
            MainLogger.i(TAG, "addTipCard# type : " + tipCard.getType());
            mTipCardList.add(0, tipCard);
            // Inserting at the front and then sorting puts the card at its sorted place, so the
            // returned index comes from indexOf and not from the insert.
            Collections.sort(mTipCardList);
            notifyDataSetChanged();
            return mTipCardList.indexOf(tipCard);
        }
    }

    private void clearTipCardInternal(boolean isExcludeProgressTipCard) {
        synchronized (mTipCardList) {
            MainLogger.d(TAG, "clearTipCardInternal# TipCard size : "
                    + mTipCardList.size() + ", isExcludeProgressTipCard : " + isExcludeProgressTipCard);
            if (mTipCardList.isEmpty()) {
                return;
            }

            // When true, every card that is not a progress card is gathered and removed, so only
            // progress cards stay.
            if (isExcludeProgressTipCard) {
                ArrayList<TipCard> except = new ArrayList<>();
                int size = mTipCardList.size();
                for (int idx = 0; idx < size; idx++) {
                    if (!mTipCardList.get(idx).isProgressTipCard()) {
                        except.add(mTipCardList.get(idx));
                    }
                }
                mTipCardList.removeAll(except);
            } else {
                mTipCardList.clear();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first card whose type matches, or null if there is none.
     */
    private TipCard getTipCardIndexFromType(int type) {
        synchronized (mTipCardList) {
            for (TipCard tipCard : mTipCardList) {
                int tipCardType = tipCard.getType();
                if (tipCardType == type) {
                    return tipCard;
                }
            }
            return null;
        }
    }

    /**
     * Removes every card whose type is in the list and returns true only if at least one was
     * removed; a null list returns false.
     */
    private boolean removeTipCardInternal(List<Integer> typeArr) {
        synchronized (mTipCardList) {
            if (null == typeArr) {
                return false;
            }

            ArrayList<TipCard> removingTipCard = new ArrayList<>();
            int size = mTipCardList.size();
            for (int idx = 0; idx < size; idx++) {
                if (typeArr.contains(mTipCardList.get(idx).getType())) {
                    removingTipCard.add(mTipCardList.get(idx));
                }
            }
            MainLogger.i(TAG, "removeTipCard# type " + typeArr + ", removingTipCard : " + removingTipCard + ", TipCardList : " + mTipCardList);
            if (removingTipCard.isEmpty()) {
                return false;
            }
            mTipCardList.removeAll(removingTipCard);
            notifyDataSetChanged();
            return true;
        }
    }

    /**
     * On the main thread the work runs at once, before the public method returns; from other
     * threads it runs later, in posting order.
     */
    private void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mUiHandler.post(runnable);
        }
    }

    /**
     * Does nothing if no card of the type is present.
     */
    private void updateProgressInternal(int type, int total, int finished, int failed) {
        synchronized (mTipCardList) {
            TipCard tipCard = getTipCardIndexFromType(type);
            if (null == tipCard) {
                return;
            }
            ((TipCardProgress) tipCard).setProgressInfo(total, finished, failed);
            notifyDataSetChanged();
        }
    }

    public void addTipCard(TipCard tipCard, AddTipCardCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback runs only when the card was really added; a null or duplicate card
                // ends the work here.
                int position = addTipCardInternal(tipCard);
                if (position < 0) {
                    return;
                }

                callback.onSuccess(position);
            }
        });
    }

    /**
     * clear tipcard
     *
     * @param isExcludeProgressTipCard clear data except ProgressTipCard
     */
    public void clearTipCard(boolean isExcludeProgressTipCard, Runnable endAction) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearTipCardInternal(isExcludeProgressTipCard);

                // The end action runs after clearing even when the list was already empty; a null
                // action is skipped.
                if (null != endAction) {
                    endAction.run();
                }
            }
        });
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added and returned for this page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        synchronized (mTipCardList) {
            return mTipCardList.size();
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        synchronized (mTipCardList) {
            TipCard tipCard = mTipCardList.get(position);
            // indexOf finds the first equal card, so the tag is the list position of that card.
            int sortedPosition = mTipCardList.indexOf(tipCard);
            MainLogger.i(TAG, "instantiateItem# sortedPosition : " + sortedPosition + " type: " + tipCard.getType());

            TipCardView tipCardView = new TipCardView(container.getContext(), tipCard);
            tipCardView.setContract(mContract);
            // The pager compares this tag with its current item to find the child whose height
            // decides its own.
            tipCardView.setPageTag(sortedPosition);

            container.addView(tipCardView);
            return tipCardView;
        }
    }

    /**
     * to check contain tip card
     *
     * @param type tip card type
     * @return true : contain tip card
     */
    public boolean isContainedTipCard(int type) {
        synchronized (mTipCardList) {
            for (TipCard tipCard : mTipCardList) {
                if (tipCard.getType() == type) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page object is the TipCardView itself, so a view matches only the object returned for
        // it.
        return view.equals(object);
    }

    public void removeTipCard(List<Integer> typeArr, Runnable endAction) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The end action runs only when at least one card was removed.
                if (removeTipCardInternal(typeArr)) {
                    endAction.run();
                }
            }
        });
    }

    public void setTipCardViewContract(TipCardView.Contract contract) {
        mContract = contract;
    }

    public interface AddTipCardCallback {
        void onSuccess(int position);
    }

    /**
     * Reads the target's counts on the calling thread, then applies them to the adapter's card of
     * the same type, which can be a different object; non-progress cards and totals of zero or
     * less are ignored.
     */
    public void updateProgress(TipCard target, Runnable endAction) {
        final int type = target.getType();
        if (!target.isProgressTipCard()) {
            MainLogger.e(TAG, "updateProgress, tipCard is not progress type: " + type);
            return;
        }

        TipCardProgress targetProgress = (TipCardProgress) target;
        final int total = targetProgress.getTotal();
        final int finished = targetProgress.getFinished();
        final int failed = targetProgress.getFailed();
        MainLogger.i(TAG, "updateProgress, TipCard type: " + type + ", total: " + total + ", finished: " + finished + ", failed: " + failed);
        if (total <= 0) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgressInternal(type, total, finished, failed);

                if (null != endAction) {
                    endAction.run();
                }
            }
        });
    }
}
