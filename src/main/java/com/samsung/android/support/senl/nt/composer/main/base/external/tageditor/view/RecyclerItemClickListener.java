/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks, passing the adapter
 * position of the view under the finger. A GestureDetector decides what counts as a tap. Taps are
 * reported from onInterceptTouchEvent, while long presses come from the detector's own callback.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;
    GestureDetector mGestureDetector;

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView,
                                     OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector =
                new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Returning true makes the detector's onTouchEvent report the tap-up,
                        // which in turn triggers onItemClick.
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null && mListener != null) {
                            LoggerBase.d("long", "press");
                            // The position can be RecyclerView.NO_POSITION when the child is no
                            // longer bound to an adapter item.
                            mListener.onLongItemClick(child,
                                    recyclerView.getChildAdapterPosition(child));
                        }
                    }
                });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // The detector receives events only when a child lies under the touch and a listener is
        // set, so gestures that start on empty space never reach it.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            // Intercepting on a tap keeps the RecyclerView from handling that event itself.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}
