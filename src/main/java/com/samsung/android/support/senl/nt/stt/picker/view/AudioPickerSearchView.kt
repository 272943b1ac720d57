/*
 * Adapts the support SearchView for the audio picker: every constructor runs init, which wires the
 * close, voice, up and text views of the inflated layout, caps the query at 199 characters and
 * sets search IME options. The Enter key, the voice button and the up button are forwarded to
 * listeners set through the setters. initSearchData then supplies the hint and searchable
 * configuration.
 */
package com.samsung.android.support.senl.nt.stt.picker.view

import android.app.Activity
import android.app.SearchManager
import android.content.ComponentName
import android.content.Context
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.appcompat.widget.SearchView

import com.samsung.android.support.senl.nt.base.winset.snackbar.SnackbarHelper
import com.samsung.android.support.senl.nt.stt.R
import com.samsung.android.support.senl.nt.stt.picker.view.listener.OnBackKeyListener

/**
 * Search view for the audio picker.
 */
class AudioPickerSearchView : SearchView {

	private var mContext: Context? = null
	private var mOnSearchEnterClickListener: OnSearchEnterClickListener? = null
	private var mSearchBox: EditText? = null
	private var mBackKeyListener: OnBackKeyListener? = null
	private var mOnSearchVoiceClickListener: OnSearchVoiceClickListener? = null
	/**
	 * Set when init finishes; together with mSearchBox it keeps the wiring from running a second
	 * time.
	 */
	private var mInit = false

	constructor(context: Context) : super(context) {
		mContext = context
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		mContext = context
		init()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		mContext = context
		init()
	}

	/**
	 * Finds child views by the SearchView's own ids, so it relies on the layout inflated by the
	 * super constructor; once done, later calls do nothing.
	 */
	fun init() {
		if (mSearchBox == null && !mInit) {
			isSaveEnabled = true

			val searchCloseButton = findViewById<View>(R.id.search_close_btn)
			searchCloseButton.contentDescription = resources.getString(R.string.search_clear_button_description)

			val voiceSearchButton = findViewById<View>(R.id.search_voice_btn)
			voiceSearchButton.setOnClickListener { onVoiceButtonClick() }

			mSearchBox = findViewById(R.id.search_src_text)
			mSearchBox?.setHintTextColor(mContext!!.getColor(R.color.search_hint_text_color))
			// LengthFilter returns null when the edit fits in 199 characters and otherwise the
			// part it keeps, so a non-null result means input was cut and a snackbar tells the
			// user; the snackbar appears only when the context is an Activity.
			mSearchBox?.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(199) {

				override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
					val keep: CharSequence? = super.filter(source, start, end, dest, dstart, dend)
					if (keep != null && mContext is Activity) {
						SnackbarHelper.show(mContext as Activity, resources.getString(R.string.ss_maximum_number_of_characters_exceeded, 199), 0)
					}
					return keep
				}
			})
			mSearchBox?.setOnKeyListener { view: View, keyCode: Int, event: KeyEvent -> onSearchKey(view, keyCode, event) }
			val backButton = seslGetUpButton()
			backButton.visibility = VISIBLE
			backButton.setOnClickListener { onBackKeyClick() }

			setSearchMoreVisibility(false)

			// Setting button visibility
			val voiceButton = findViewById<View>(R.id.search_voice_btn)
			voiceButton.visibility = VISIBLE
			// Shows a search action on the keyboard and keeps the input method from opening its
			// full-screen extract editor.
			imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_SEARCH
			mSearchBox?.setPrivateImeOptions("disableImage=true")
			mInit = true
		}
	}

	private fun onVoiceButtonClick() {
		if (mOnSearchVoiceClickListener != null) {
			mOnSearchVoiceClickListener!!.onSearchVoiceClick()
		}
	}

	/**
	 * Consumes only the key-down of either Enter key, clearing focus before passing the current
	 * text on; every other event, including Enter's key-up, returns false so the field handles it
	 * normally.
	 */
	private fun onSearchKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
		// If the event is a key-down event on the "enter" button
		if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
			mSearchBox?.clearFocus()
			mOnSearchEnterClickListener!!.onSearchEnterClick(mSearchBox?.text.toString())
			return true
		}
		return false
	}

	private fun onBackKeyClick() {
		if (mBackKeyListener != null) {
			mBackKeyListener!!.onBackKeyDown()
		}
	}

	private fun setSearchMoreVisibility(visibility: Boolean) {
		seslSetOverflowMenuButtonVisibility(if (visibility) VISIBLE else GONE)
	}

	/**
	 * When componentName is null or no search service is returned, only the hint is set and the
	 * searchable info stays unchanged.
	 */
	fun initSearchData(componentName: ComponentName?, hintText: String?) {
		setQueryHint(SpannableStringBuilder(hintText))
		// Set this SearchableInfo to be used
		// which configures the search dialog for the given activity
		val searchManager: SearchManager? = context.getSystemService(Context.SEARCH_SERVICE) as SearchManager?
		searchManager?.let { searchSystem ->
			if (componentName != null) {
				setSearchableInfo(searchSystem.getSearchableInfo(componentName))
			}
		}
	}

	/**
	 * Replaces any earlier listener; with null the up button stays visible but its clicks do
	 * nothing.
	 */
	fun setOnBackKeyListener(listener: OnBackKeyListener?) {
		mBackKeyListener = listener
	}

	fun setOnSearchEnterClickListener(listener: OnSearchEnterClickListener?) {
		mOnSearchEnterClickListener = listener
	}

	fun setOnSearchVoiceClickListener(listener: OnSearchVoiceClickListener?) {
		mOnSearchVoiceClickListener = listener
	}

	/**
	 * searchString is the text field content at the moment Enter is pressed.
	 */
	interface OnSearchEnterClickListener {
		fun onSearchEnterClick(searchString: String?)
	}

	interface OnSearchVoiceClickListener {
		fun onSearchVoiceClick()
	}
}
