/*
 * Connects an audio picker's search view to two callbacks: a view contract that supplies the
 * search view and resets item selection, and a presenter contract that receives query, enter and
 * sort events. Every forwarding method does nothing while its contract is null, so setContract and
 * setPresenterContract must run before events can reach anyone. setOnSearchListener wires the
 * view's text, voice and enter events to listener objects held here. addOnScrollListener attaches
 * a list listener that hides the keyboard when a drag starts. Hiding either hides input and clears
 * focus or, on USA models with an active input method, posts a minimise request instead.
 */
package com.samsung.android.support.senl.nt.stt.picker.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat
import com.samsung.android.support.senl.nt.stt.common.Logger
import com.samsung.android.support.senl.nt.stt.picker.view.AudioPickerSearchView
import java.util.Locale

class AudioPickerSearchPresenter(private val mActivity: Activity) {

    /**
     * Receives events forwarded from the search view and the sort UI; each call is dropped while
     * no presenter contract is set.
     */
    interface PresenterContract {
        fun updateSortItem(sortType: Int, sortOrder: Int)

        fun onQueryTextSubmit(query: String): Boolean

        fun onQueryTextChange(newText: String): Boolean

        fun onSearchEnterClick(searchString: String)
    }

    /**
     * hasSearchView and the search view's visibility together decide whether requestSearch and
     * searchTag act at all.
     */
    interface ViewContract {
        val searchView: AudioPickerSearchView?

        fun hasSearchView(): Boolean

        fun setVerticalView(listener: View?)

        fun resetItemSelected()
    }

    private var mViewContract: ViewContract? = null
    private var mPresenterContract: PresenterContract? = null

    /**
     * The constructor must run on a thread with a Looper, since the handler is built from
     * Looper.myLooper() and the !! fails otherwise.
     */
    private val mHandler = Handler(Looper.myLooper()!!)
    /**
     * Checks the model again when it runs, so on non-USA models a posted request does nothing.
     */
    private val mMinimiseRunnable: Runnable = Runnable {
        if (SystemPropertiesCompat.getInstance().isUSAModel) {
            InputMethodCompat.getInstance()
                    .minimizeSoftInput(mActivity, mViewContract?.searchView, true)
        }
    }

    fun setContract(viewContract: ViewContract) {
        mViewContract = viewContract
    }

    fun setPresenterContract(presenterContract: PresenterContract) {
        mPresenterContract = presenterContract
    }

    fun addOnScrollListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(mScrollListener)
    }

    fun requestSearch(query: String?, submit: Boolean) {
        if (mViewContract == null) {
            return
        }
        // Skips when the view reports no search view yet its search view is visible.
        if (!mViewContract!!.hasSearchView() && mViewContract?.searchView?.visibility == View.VISIBLE) {
            return
        }
        Logger.i(TAG, "requestSearch#query " + query)
        if (mViewContract != null) {
            mViewContract!!.searchView?.setQuery(query, submit)
        }
    }

    fun setVerticalView(listener: View?) {
        if (mViewContract != null) {
            mViewContract!!.setVerticalView(listener)
        }
    }

    private fun minimizeSoftInput() {
        // Removing before posting keeps at most one minimise pending, so a burst of drag events
        // collapses into a single request.
        mHandler.removeCallbacks(mMinimiseRunnable)
        mHandler.post(mMinimiseRunnable)
    }

    val searchTag: String get() {
        // Same condition as in requestSearch: an empty tag is returned instead of the view's
        // query.
        if (mViewContract != null && !mViewContract!!.hasSearchView() && mViewContract?.searchView?.visibility == View.VISIBLE) {
            return ""
        }
        Logger.i(TAG, "getSearchTag")
        // A missing search view yields the text "null", as String.valueOf does
        return mViewContract?.searchView?.query.toString()
    }

    fun removeOnScrollListener(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(mScrollListener)
    }

    fun updateSortItem(sortType: Int, sortOrder: Int) {
        if (mPresenterContract != null) {
            mPresenterContract!!.updateSortItem(sortType, sortOrder)
        }
    }

    fun resetItemSelected() {
        if (mViewContract != null) {
            mViewContract!!.resetItemSelected()
        }
    }

    /**
     * The listener objects are fields reused for every call, so several views wired here all
     * report to the same contracts.
     */
    fun setOnSearchListener(notesSearchView: AudioPickerSearchView) {
        notesSearchView.setOnQueryTextListener(mSearchTextListener)
        notesSearchView.setOnSearchVoiceClickListener(mOnSearchVoiceClickListener)
        notesSearchView.setOnSearchEnterClickListener(mOnSearchEnterClickListener)
    }

    fun hideSoftInput(useHideConcept: Boolean) {
        Logger.i(TAG, "hideSoftInput : $useHideConcept")
        val activity: Activity = mActivity
        // Without an InputMethodManager nothing is hidden and focus stays where it is.
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val focusedView = if (mViewContract != null) mViewContract!!.searchView else null
        // Only useHideConcept on a USA model with an active input method takes the deferred
        // minimise path, which leaves focus on the search view; every other case hides at once and
        // clears focus.
        if (useHideConcept) {
            if (SystemPropertiesCompat.getInstance().isUSAModel) {
                if (imm.isActive) {
                    minimizeSoftInput()
                    return
                }
            }
            InputMethodCompat.getInstance().hideSoftInput(mActivity.applicationContext, focusedView)
            focusedView?.clearFocus()
        } else {
            InputMethodCompat.getInstance().hideSoftInput(mActivity.applicationContext, focusedView)
            focusedView?.clearFocus()
        }
    }

    private val mScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                // Only the start of a drag hides the keyboard; settling and idle states are
                // ignored.
                RecyclerView.SCROLL_STATE_DRAGGING -> hideSoftInput(true)
                else -> {}
            }
        }
    }

    private val mSearchTextListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            Logger.d(TAG, "onQueryTextSubmit")
            // Focus leaves the search view before the presenter contract handles the query.
            if (mViewContract != null && mViewContract!!.hasSearchView()) {
                mViewContract!!.searchView!!.clearFocus()
            }
            if (mPresenterContract != null) {
                return mPresenterContract!!.onQueryTextSubmit(query)
            }
            // Returning false with no presenter contract leaves the submit to the SearchView's
            // default handling.
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // Forwards when no view contract is set or the view reports a search view; otherwise
            // the change is reported as handled and dropped.
            if (mViewContract == null || mViewContract!!.hasSearchView()) {
                if (mPresenterContract != null) {
                    Logger.d(TAG, "onQueryTextChange")
                    return mPresenterContract!!.onQueryTextChange(newText)
                }
            }
            return true
        }
    }

    private val mOnSearchVoiceClickListener: AudioPickerSearchView.OnSearchVoiceClickListener = object : AudioPickerSearchView.OnSearchVoiceClickListener {
        override fun onSearchVoiceClick() {
            try {
                Logger.i(TAG, "onSearchVoiceClick")
                // Passing false always hides at once and clears focus, bypassing the USA minimise
                // path, before the recognizer opens.
                hideSoftInput(false)
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                intent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
                // The recognized text comes back through mActivity's onActivityResult under
                // REQUEST_SPEECH_TO_TEXT (6); a launch failure, such as no recognizer activity, is
                // only logged.
                mActivity.startActivityForResult(intent, REQUEST_SPEECH_TO_TEXT)
            } catch (e: Exception) {
                Logger.e(TAG, "Exception : " + e.message)
            }
        }
    }

    private val mOnSearchEnterClickListener: AudioPickerSearchView.OnSearchEnterClickListener = object : AudioPickerSearchView.OnSearchEnterClickListener {
        override fun onSearchEnterClick(searchString: String?) {
            // Both contracts are required: the view's focus is cleared first, then the presenter
            // receives the entered text.
            if (mViewContract == null || mPresenterContract == null) {
                return
            }
            mViewContract?.searchView!!.clearFocus()
            mPresenterContract?.onSearchEnterClick(searchString!!)
        }
    }

    companion object {
        private const val TAG = "AudioPickerSearchPresenter"
        const val REQUEST_SPEECH_TO_TEXT: Int = 6
    }
}
