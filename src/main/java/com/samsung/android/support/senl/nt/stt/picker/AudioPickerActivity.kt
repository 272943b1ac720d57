/*
 * Shows a screen that lists audio recordings under three source tabs, lets the user pick one, and
 * returns that file's URI and title to the caller as the activity result. onCreate builds the list
 * adapter over a map keyed by recording mode. It passes that same map and adapter to
 * CursorProvider and to the VoiceDataUpdater singleton, then wires a search presenter and search
 * fragment that report back through the same contract. Tab, sort and selection state live in
 * fields that go through the instance bundle, so that state must be restored before the layout
 * reads it. The search icon swaps the list for a search fragment, and back swaps it out again and
 * clears the selection. Playing an item opens it in another app through a FileProvider URI;
 * internal files are first copied to a private share folder, which is deleted on destroy.
 */
package com.samsung.android.support.senl.nt.stt.picker

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SeslProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.support.senl.nt.stt.R
import com.samsung.android.support.senl.nt.stt.common.Logger
import com.samsung.android.support.senl.nt.stt.picker.model.RecordingItem
import com.samsung.android.support.senl.nt.stt.picker.presenter.AudioPickerSearchPresenter
import com.samsung.android.support.senl.nt.stt.picker.presenter.CursorProvider
import com.samsung.android.support.senl.nt.stt.picker.presenter.VoiceDataUpdater
import com.samsung.android.support.senl.nt.stt.picker.view.AudioPickerListViewAdapter
import com.samsung.android.support.senl.nt.stt.picker.view.AudioPickerListViewAdapterContract
import com.samsung.android.support.senl.nt.stt.picker.view.AudioPickerSearchView
import com.samsung.android.support.senl.nt.stt.picker.view.SearchFragment
import com.samsung.android.support.senl.nt.stt.picker.view.listener.OffsetUpdateListener
import com.samsung.android.support.senl.nt.stt.picker.view.listener.OnBackKeyListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * The list adapter calls back into this class for selection, playback, sorting, the empty state
 * and the progress bar. The search view calls onBackKeyDown when search is left.
 */
class AudioPickerActivity : AppCompatActivity(), AudioPickerListViewAdapterContract, OnBackKeyListener {
    var mAdapter: AudioPickerListViewAdapter? = null
    /**
     * Keys 0, 1 and 2 each get an empty list in initRecyclerView. The same map instance is passed
     * to the adapter, CursorProvider and VoiceDataUpdater, so replacing it would break that
     * sharing.
     */
    private var mAudioFileMap: MutableMap<Int, ArrayList<RecordingItem>>? = null
    private var mAudioPickerSearchView: AudioPickerSearchView? = null
    private var mCollapsingToolbar: CollapsingToolbarLayout? = null
    private var mAppBarLayout: AppBarLayout? = null
    private var mOffsetUpdateListener: OffsetUpdateListener? = null
    /**
     * The defaults come from onCreate and are overwritten by saved state. Sort changes made while
     * the search view is visible go to the presenter and are not stored here.
     */
    private var mCurrentSortType: Int = 0
    private var mCurrentSortOrder = 0
    private var mListAudio: RecyclerView? = null
    private var mDoneButton: FrameLayout? = null
    private var mVoiceRecorderButton: TextView? = null
    private var mCallButton: TextView? = null
    private var mNotesButton: TextView? = null
    private var mSearchButton: ImageButton? = null
    private var mCursorProvider: CursorProvider? = null
    private var mSelectedItem: RecordingItem? = null
    /**
     * The recording mode that was active when mSelectedItem was chosen. It is used on recreation
     * to reselect the item in the adapter.
     */
    private var mSelectedMode = 0
    var mTitle: TextView? = null
    private var mToolbar: Toolbar? = null
    private var mPikerListLayout: LinearLayout? = null
    private var mNoResultLayout: NestedScrollView? = null
    private var mNoResultText: TextView? = null
    private var mProgressBar: SeslProgressBar? = null
    /**
     * Set by initSearchMode and cleared by onBackKeyDown. While it is true, updateNoResultView
     * never shows the no-result layout.
     */
    private var mIsSearchMode: Boolean = false
    private var mSearchPresenter: AudioPickerSearchPresenter? = null
    private var mSearchFragment: SearchFragment? = null
    /**
     * 0 is the notes tab, 1 the call tab and 2 the voice recorder tab, as the button handlers in
     * initPickerList set them. It is also the key into mAudioFileMap.
     */
    private var mRecordingMode = 0
    private var mLinearLayoutManager: LinearLayoutManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is absent, it reads as -1 and finish() is requested. The extra's value is
        // not used anywhere else in this class.
        if (-1 == intent.getIntExtra("AUDIO_PICKER_MODE", -1)) {
            Logger.e(TAG, "InvalidCreateCase")
            finish()
        }
        // The defaults are set before restoreSavedInstance so that saved values replace them when
        // the activity is recreated.
        mRecordingMode = 2
        mCurrentSortType = 2
        mCurrentSortOrder = 5
        // The order matters. Layout reads the restored mode, sort and selection. initData needs
        // the map and adapter that layout creates. The fragment needs both the cursor provider and
        // the presenter, which it unwraps with !!.
        restoreSavedInstance(savedInstanceState)
        initLayout()
        initData()
        initSearchPresenter()
        initSearchFragment()
        if (this.mIsSearchMode) {
            initSearchMode()
        }
    }

    private fun initSearchFragment() {
        val fm: FragmentManager = supportFragmentManager
        // A fragment that the FragmentManager restored under this tag is reused, otherwise a new
        // one is made. In both cases the contract, provider and presenter are set again on every
        // create.
        this.mSearchFragment = fm.findFragmentByTag("SearchFragment") as SearchFragment?
            ?: SearchFragment()
        mSearchFragment?.setContract(this)
        mSearchFragment?.setCursorProvider(this.mCursorProvider!!)
        mSearchFragment?.setPresenter(mSearchPresenter!!)
    }


    private fun initSearchPresenter() {
        this.mSearchPresenter = AudioPickerSearchPresenter(this)
        // Through this contract the presenter reads the search view, clears the activity's
        // selection, and retargets the toolbar offset listener's vertical view.
        mSearchPresenter?.setContract(object : AudioPickerSearchPresenter.ViewContract {
            override fun hasSearchView(): Boolean {
                return null != mAudioPickerSearchView
            }

            override val searchView: AudioPickerSearchView? get() {
                return mAudioPickerSearchView
            }

            override fun resetItemSelected() {
                this@AudioPickerActivity.resetItemSelected()
            }

            override fun setVerticalView(view: View?) {
                this@AudioPickerActivity.setVerticalView(view)
            }
        })
    }

    /**
     * Runs only on recreation. It reads the same keys that onSaveInstanceState writes.
     */
    private fun restoreSavedInstance(savedInstanceState: Bundle?) {
        if (null != savedInstanceState) {
            mRecordingMode = savedInstanceState.getInt(KEY_RECORDING_MODE)
            mSelectedMode = savedInstanceState.getInt(KEY_RECORDING_SELECTED_MODE)
            mSelectedItem = savedInstanceState.getParcelable(KEY_RECORDING_SELECTED)
            mCurrentSortType = savedInstanceState.getInt(KEY_RECORDING_SORT_BY)
            mCurrentSortOrder = savedInstanceState.getInt(KEY_RECORDING_SORT_ORDER)
            mIsSearchMode = savedInstanceState.getBoolean(KEY_IS_SEARCH_MODE)
        }
    }


    /**
     * initToolBar runs first because it creates mOffsetUpdateListener, which setVerticalView uses
     * at the end. initDoneButton must precede initPickerList, whose updatePickerList calls
     * updateDoneButton with mDoneButton!!. initRecyclerView must also precede it so the adapter
     * and map exist.
     */
    private fun initLayout() {
        this.setContentView(R.layout.activity_audio_picker)
        this.initToolBar()
        this.initDoneButton()
        this.initRecyclerView()
        this.initPickerList()
        this.mNoResultLayout = this.findViewById(R.id.no_result_layout)
        this.mNoResultText = this.findViewById(R.id.no_result_text)
        this.setVerticalView(this.mNoResultText)
    }

    private fun initData() {
        // The map and adapter are non-null here because initLayout created them. The observers
        // registered here are unregistered in onDestroy.
        this.mCursorProvider = CursorProvider(this, this.mAudioFileMap!!, this.mAdapter!!)
        this.mCursorProvider!!.registerObservers()
        // The singleton gets the same map and adapter as the list. onDestroy calls its clear().
        VoiceDataUpdater.instance!!.setItemInfo(this.mAudioFileMap, this.mAdapter)
        VoiceDataUpdater.instance!!.syncVoiceProviderWithMediaProvider()
    }


    private fun shareAudio(filePath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(
            FileProvider.getUriForFile(this, AUTHORITY, File(filePath)),
            "audio/*"
        )
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        this.startActivity(intent)
    }

    /**
     * Does nothing without a search view. It is reached from the search button and from onCreate
     * when search mode was saved. The toolbar becomes INVISIBLE, so it keeps its space, while the
     * list layout becomes GONE.
     */
    private fun initSearchMode() {
        val searchView = this.mAudioPickerSearchView ?: return
        searchView.visibility = View.VISIBLE
        this.mAppBarLayout?.setExpanded(false)
        this.mToolbar?.visibility = View.INVISIBLE
        searchView.setIconified(false)
        searchView.initSearchData(this.componentName, this.resources.getString(R.string.action_search))
        searchView.setOnBackKeyListener(this)
        // Clears any earlier query without submitting it.
        searchView.setQuery("", false)
        this.mPikerListLayout?.visibility = View.GONE
        if (null != this.mSearchPresenter) {
            this.mSearchPresenter!!.setOnSearchListener(searchView)
        }
        this.mIsSearchMode = true
        // The no-result layout is hidden here because updateNoResultView will not touch it again
        // while mIsSearchMode is true.
        if (null != this.mNoResultLayout && this.mNoResultLayout!!.visibility != View.GONE) {
            this.mNoResultLayout!!.visibility = View.GONE
        }
        this.commitSearchFragment()
    }

    /**
     * If a fragment with this tag already exists, it is detached and reattached synchronously so
     * its view is rebuilt. Otherwise it is placed in search_layout, and commitAllowingStateLoss
     * keeps the commit from throwing after state is saved. Both the activity's selection and the
     * adapter's previous selection are then cleared.
     */
    private fun commitSearchFragment() {
        val fm = this.supportFragmentManager
        if (null != fm.findFragmentByTag("SearchFragment")) {
            var ft = fm.beginTransaction()
            ft.detach(this.mSearchFragment!!).commitNow()
            ft = fm.beginTransaction()
            ft.attach(this.mSearchFragment!!).commitNow()
        } else {
            val ft = fm.beginTransaction()
            ft.replace(R.id.search_layout, this.mSearchFragment!!, "SearchFragment")
            ft.commitAllowingStateLoss()
        }
        this.resetItemSelected()
        this.mAdapter?.resetPrevItemSelect()
    }

    /**
     * Tab labels come from the installed apps' names; a missing app yields a null label. Each
     * handler switches tabs only when the adapter exists and the mode actually changes, so tapping
     * the current tab does nothing.
     */
    private fun initPickerList() {
        this.mVoiceRecorderButton = this.findViewById(R.id.voice_recorder_button)
        this.mCallButton = this.findViewById(R.id.call_button)
        this.mNotesButton = this.findViewById(R.id.notes_button)
        mVoiceRecorderButton?.text = getApplicationLabel("com.sec.android.app.voicenote")
        mCallButton?.text = getApplicationLabel("com.samsung.android.incallui")
        mNotesButton?.text = getText(R.string.audio_picker_notes)
        this.updatePickerList()
        mVoiceRecorderButton?.setOnClickListener {
            Logger.d(TAG, "Voice recorder button clicked")
            if (this.mAdapter != null && this.mRecordingMode != 2) {
                this.mRecordingMode = 2
                this.updatePickerList()
            }
        }
        mCallButton?.setOnClickListener {
            Logger.d(TAG, "Call button clicked")
            if (this.mAdapter != null && this.mRecordingMode != 1) {
                this.mRecordingMode = 1
                this.updatePickerList()
            }
        }
        mNotesButton?.setOnClickListener {
            Logger.d(TAG, "Notes button clicked")
            if (this.mAdapter != null && this.mRecordingMode != 0) {
                this.mRecordingMode = 0
                this.updatePickerList()
            }
        }
    }

    /**
     * Returns null when the package is not installed; the exception is logged and not rethrown.
     */
    private fun getApplicationLabel(packageName: String): String? {
        try {
            val pm = getPackageManager()
            val packageInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            return pm.getApplicationLabel(packageInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, "getApplicationLabel() failed: $e")
        }
        return null
    }


    /**
     * The three empty lists must exist before the adapter is built over the map. Sort state and
     * mode come from the restored or default fields.
     */
    private fun initRecyclerView() {
        this.mProgressBar = this.findViewById(R.id.progress_bar)
        this.mAudioFileMap = HashMap()
        this.mAudioFileMap!![0] =
            ArrayList()
        this.mAudioFileMap!![1] =
            ArrayList()
        this.mAudioFileMap!![2] =
            ArrayList()
        this.mAdapter = AudioPickerListViewAdapter(this, this, this.mAudioFileMap!!)
        this.mListAudio = this.findViewById(R.id.list_audio)
        this.mLinearLayoutManager = LinearLayoutManager(this)
        this.mListAudio?.layoutManager = this.mLinearLayoutManager
        this.mListAudio?.adapter = this.mAdapter
        this.mAdapter?.setSortState(this.mCurrentSortType, this.mCurrentSortOrder)
        this.mAdapter?.setRecordingMode(this.mRecordingMode)
        this.mListAudio?.seslSetGoToTopEnabled(true)

        // After recreation, the adapter is told which item and which tab were selected so it can
        // mark the item again.
        if (null != mSelectedItem) {
            this.mAdapter?.setReInitItemSelect(this.mSelectedItem!!, mSelectedMode)
        }
    }

    /**
     * The click handler always finishes. RESULT_OK and FILE_TITLE are set only when an item is
     * selected; otherwise no result is set, so the caller receives RESULT_CANCELED.
     * updateDoneButton shows the button only while something is selected.
     */
    private fun initDoneButton() {
        this.mDoneButton = this.findViewById(R.id.audio_picker_done_button)
        if (null != this.mDoneButton) {
            this.mDoneButton!!.setOnClickListener {
                Logger.d(TAG, "Done button clicked")
                val resultIntent = Intent()
                resultIntent.putExtra("FILE_URI", Uri.fromFile(this.mSelectedItem?.path?.let { File(it) }))
                if (this.mSelectedItem != null) {
                    resultIntent.putExtra("FILE_TITLE", this.mSelectedItem!!.title)
                    this.setResult(Activity.RESULT_OK, resultIntent)
                }
                this.finish()
            }
        }
    }


    private fun initToolBar() {
        mCollapsingToolbar = this.findViewById(R.id.collapsing_toolbar)
        mTitle = this.findViewById(R.id.text_in_toolbar)
        this.mAppBarLayout = this.findViewById(R.id.appbar_layout)
        mCollapsingToolbar?.title = Editable.Factory.getInstance()
            .newEditable(this.getString(R.string.select_audio_file))
        // The offset listener keeps a reference to the title view and tracks app bar collapse.
        // setVerticalView later changes which view it also drives.
        val listener = OffsetUpdateListener(this, mTitle)
        mOffsetUpdateListener = listener
        this.mAppBarLayout?.addOnOffsetChangedListener(listener)
        this.mSearchButton = this.findViewById(R.id.search)
        this.mAudioPickerSearchView = this.findViewById(R.id.search_view)
        this.mToolbar = this.findViewById(R.id.toolbar)
        this.mPikerListLayout = this.findViewById(R.id.audio_picker_list_layout)
        this.mSearchButton?.setOnClickListener { this.initSearchMode() }
    }

    /**
     * The tab that is active at selection time is recorded with the item. If search is showing,
     * the soft keyboard is hidden.
     */
    override fun onAudioSelected(recordingItem: RecordingItem) {
        Logger.d(TAG, "Select audio")
        mSelectedItem = recordingItem
        mSelectedMode = mRecordingMode
        this.updateDoneButton()
        val searchView = this.mAudioPickerSearchView
        if (null != searchView) {
            if (searchView.visibility == View.VISIBLE) {
                this.mSearchPresenter!!.hideSoftInput(false)
            }
        }
    }

    /**
     * Visibility follows mSelectedItem alone. This requires mDoneButton to have been found, since
     * it is unwrapped with !!.
     */
    private fun updateDoneButton() {
        if (null != this.mSelectedItem) {
            this.mDoneButton!!.visibility = View.VISIBLE
        } else {
            this.mDoneButton!!.visibility = View.GONE
        }
    }

    override fun onAudioPlay(recordingItem: RecordingItem) {
        Logger.d(TAG, "Play audio")
        var filePath: String
        // Files under an internal path are copied into the share folder so that FileProvider can
        // serve them. An existing copy with the same name is reused. If the copy fails, the
        // partial copy is removed and nothing is shared.
        if (recordingItem.isInternalPath) {
            val sourceFile = File(recordingItem.path!!)
            val fileName: String = sourceFile.name
            filePath = this.getFilePathToShare(fileName)
            val destFile = File(filePath)
            if (!destFile.exists()) {
                try {
                    FileInputStream(sourceFile).use({ fis ->
                        FileOutputStream(
                            destFile
                        ).use({ fos ->
                            val bytes = ByteArray(fis.channel.size().toInt())
                            while ((fis.read(bytes, 0, fis.channel.size().toInt())) > 0) {
                                fos.write(bytes)
                            }
                        })
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e(TAG, "Copy file to share folder error")
                    destFile.delete()
                    return
                }
            }
        } else {
            // Paths that are not internal are shared as they stand, with no copy.
            filePath = recordingItem.path!!
        }
        shareAudio(filePath)
    }

    /**
     * Makes sure the audioPiker folder exists under share, using mkdir for that last folder only.
     * It then returns a path in it: a file named rec.m4a maps to
     * <filesDir>/share/audioPiker/rec.m4a. The same name always maps to the same path, which is
     * how onAudioPlay reuses an existing copy.
     */
    private fun getFilePathToShare(fileName: String): String {
        val audioPickerFolder = File(this.filesDir.toString() + "/share/" + "audioPiker")
        if (!audioPickerFolder.exists()) {
            audioPickerFolder.mkdir()
        }
        return this.filesDir.toString() + "/share/" + "audioPiker/" + fileName
    }

    /**
     * Removes every file in the share folder and then the folder itself, so copies made for
     * playback do not outlive this screen.
     */
    private fun deleteShareFile() {
        val dir = File(this.filesDir.toString() + "/share/" + "audioPiker")
        if (dir.exists()) {
            val ccds = dir.listFiles()
            if (null != ccds) {
                for (ccd in ccds) {
                    ccd.delete()
                }
            }
            dir.delete()
        }
    }

    /**
     * Public because the presenter contract calls it. It clears the item's own isSelected flag as
     * well as the field, and then hides the done button.
     */
    fun resetItemSelected() {
        this.mSelectedItem?.let {
            it.isSelected = false
            this.mSelectedItem = null
        }
        this.updateDoneButton()
    }

    /**
     * Outside search, this view is the no-result text. In search, the presenter supplies its own
     * view through the contract.
     */
    private fun setVerticalView(view: View?) {
        if (null != mOffsetUpdateListener) {
            mOffsetUpdateListener!!.setVerticalView(view)
        }
    }

    /**
     * The no-result layout appears only when requested outside search mode. Every other case shows
     * the list. Visibility is changed only when it differs from the current value.
     */
    override fun updateNoResultView(visible: Boolean) {
        if (visible && !this.mIsSearchMode) {
            if (null != this.mNoResultLayout) {
                if (this.mNoResultLayout!!.visibility != View.VISIBLE) {
                    this.mNoResultLayout!!.visibility = View.VISIBLE
                }
            }
            if (null != this.mListAudio) {
                if (this.mListAudio!!.visibility != View.GONE) {
                    this.mListAudio!!.visibility = View.GONE
                }
            }
        } else {
            if (null != this.mNoResultLayout) {
                if (this.mNoResultLayout!!.visibility != View.GONE) {
                    this.mNoResultLayout!!.visibility = View.GONE
                }
            }
            if (null != this.mListAudio) {
                if (this.mListAudio!!.visibility != View.VISIBLE) {
                    this.mListAudio!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Only a visible progress bar is hidden; later calls leave it alone.
     */
    override fun disableProgressBar() {
        if (null != this.mProgressBar) {
            if (View.VISIBLE == this.mProgressBar!!.visibility) {
                this.mProgressBar!!.visibility = View.GONE
            }
        }
    }


    /**
     * While the search view is visible, the new sort goes only to the presenter, and the saved
     * sort state stays as it was. Otherwise it is stored here, saved later, and applied to the
     * list.
     */
    override fun onUpdateSortItem(sortType: Int, sortOrder: Int) {
        val searchView = this.mAudioPickerSearchView
        if (null != searchView) {
            if (searchView.visibility == View.VISIBLE) {
                mSearchPresenter!!.updateSortItem(sortType, sortOrder)
                return
            }
        }
        mCurrentSortType = sortType
        mCurrentSortOrder = sortOrder
        this.mAdapter?.sortItem(sortType, sortOrder)
    }

    /**
     * Only data returned with RESULT_OK for request code 6 is used. The first recognizer result
     * becomes the search query and is submitted at once, since setQuery gets true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data) {
            if (Activity.RESULT_OK == resultCode) {
                if (6 == requestCode) {
                    if (null == this.mAudioPickerSearchView) {
                        return
                    }
                    val results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                        ?: return
                    val query = results[0]
                    this.mAudioPickerSearchView!!.setQuery(query, true)
                }
            }
        }
    }


    /**
     * Modes 0, 1 and 2 each highlight exactly one tab button. Any other mode leaves the highlights
     * unchanged. The adapter then switches mode, re-sorts with the current sort, and the list
     * scrolls toward the selection.
     */
    private fun updatePickerList() {
        this.updateDoneButton()
        if (this.mRecordingMode != 0) {
            if (this.mRecordingMode != 1) {
                if (this.mRecordingMode == 2) {
                    mNotesButton?.isSelected = false
                    mCallButton?.isSelected = false
                    mVoiceRecorderButton?.isSelected = true
                }
            } else {
                mNotesButton?.isSelected = false
                mCallButton?.isSelected = true
                mVoiceRecorderButton!!.isSelected = false
            }
        } else {
            mNotesButton?.isSelected = true
            mCallButton?.isSelected = false
            mVoiceRecorderButton!!.isSelected = false
        }
        this.mAdapter?.setRecordingMode(mRecordingMode)
        this.mAdapter?.sortItem(mCurrentSortType, mCurrentSortOrder)
        this.setFocusToSelectItem()
    }

    /**
     * Does nothing when there is no selection. Example: if the selection sits at index 7 of the
     * current tab's list and rows 3 to 9 are fully visible, it scrolls smoothly; otherwise it
     * jumps there. If the item is not in this tab's list, indexOf gives -1 and the list jumps to
     * the top.
     */
    private fun setFocusToSelectItem() {
        val fileMap = this.mAudioFileMap
        if (null != fileMap) {
            if (fileMap.containsKey(this.mRecordingMode) && null != this.mSelectedItem) {
                val scrollToPosition: Int = fileMap[this.mRecordingMode]!!.indexOf(this.mSelectedItem!!)
                if (scrollToPosition >= 0) {
                    if (this.isVisibleItemPosition(scrollToPosition)) {
                        this.mListAudio?.smoothScrollToPosition(scrollToPosition)
                    } else {
                        this.mListAudio?.scrollToPosition(scrollToPosition)
                    }
                } else {
                    this.mListAudio?.scrollToPosition(0)
                }
            }
        }
    }

    /**
     * Both ends are inclusive. With rows 3 to 9 fully visible, position 5 gives true and 10 gives
     * false. When no row is fully visible, both finders return RecyclerView.NO_POSITION (-1), so
     * no position matches.
     */
    private fun isVisibleItemPosition(position: Int): Boolean {
        val lastItemPosition: Int = this.mLinearLayoutManager!!.findLastCompletelyVisibleItemPosition()
        val firstItemPosition: Int = this.mLinearLayoutManager!!.findFirstCompletelyVisibleItemPosition()
        return lastItemPosition >= position && firstItemPosition <= position
    }

    /**
     * Writes all six values that restoreSavedInstance reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.d(TAG, "onSaveInstanceState# ")
        outState.putInt(KEY_RECORDING_MODE, this.mRecordingMode)
        outState.putInt(KEY_RECORDING_SORT_BY, this.mCurrentSortType)
        outState.putInt(KEY_RECORDING_SORT_ORDER, this.mCurrentSortOrder)
        outState.putParcelable(KEY_RECORDING_SELECTED, this.mSelectedItem)
        outState.putInt(KEY_RECORDING_SELECTED_MODE, this.mSelectedMode)
        outState.putBoolean(KEY_IS_SEARCH_MODE, this.mIsSearchMode)
    }

    /**
     * Observers are unregistered before the shared map and adapter are dropped in clear(), and the
     * copied share files are deleted.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != this.mCursorProvider) {
            this.mCursorProvider!!.unregisterObservers()
        }
        this.deleteShareFile()
        this.clear()
        Logger.d(TAG, "onDestroy")
    }

    /**
     * The adapter is detached from the RecyclerView before the fields are nulled. The singleton is
     * cleared because it still holds this activity's map and adapter.
     */
    private fun clear() {
        VoiceDataUpdater.instance!!.clear()
        if (null != this.mListAudio) {
            this.mListAudio!!.clearOnScrollListeners()
            this.mListAudio!!.adapter = null
        }


        this.mAdapter = null
        this.mCursorProvider = null
        this.mAudioFileMap = null
        this.mListAudio = null
        this.mAudioPickerSearchView = null
        this.mCollapsingToolbar = null
        this.mAppBarLayout = null
        this.mDoneButton = null
        this.mVoiceRecorderButton = null
        this.mCallButton = null
        this.mTitle = null
        this.mToolbar = null
        this.mPikerListLayout = null
    }

    /**
     * Removes the search fragment with an asynchronous commit, brings back the list and toolbar,
     * and returns the offset listener to the no-result text. mIsSearchMode is cleared before
     * updateNoResultView so that the empty state may show again. An adapter count of exactly 1 is
     * treated here as nothing to show. Returning true marks the key as handled.
     */
    override fun onBackKeyDown(): Boolean {
        if (null != this.mAudioPickerSearchView) {
            this.mAudioPickerSearchView!!.clearFocus()
            this.mAudioPickerSearchView!!.visibility = View.GONE
        }
        val fm = this.supportFragmentManager
        val ft = fm.beginTransaction()
        ft.remove(this.mSearchFragment!!).commit()
        this.mPikerListLayout?.visibility = View.VISIBLE
        this.mToolbar?.visibility = View.VISIBLE
        this.setVerticalView(this.mNoResultText)
        this.mIsSearchMode = false
        this.mAdapter?.notifyDataSetChanged()
        if (1 == this.mAdapter?.getItemCount()) {
            this.updateNoResultView(true)
        }
        this.mListAudio?.scrollToPosition(0)
        this.resetItemSelected()
        return true
    }

    /**
     * In search mode, back only leaves search; otherwise it closes the activity as usual.
     */
    override fun onBackPressed() {
        if (this.mIsSearchMode) {
            this.onBackKeyDown()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The bundle keys are shared by onSaveInstanceState and restoreSavedInstance, so changing one
     * breaks restoring state saved under the old key.
     */
    companion object {
        private val TAG = AudioPickerActivity::class.java.simpleName
        private const val PACKAGE_VOICE_RECORDER = "com.sec.android.app.voicenote"
        private const val PACKAGE_CALL = "com.samsung.android.incallui"
        private const val AUTHORITY = "com.samsung.android.app.notes.shareprovider"
        private const val KEY_RECORDING_MODE = "recording_mode"
        private const val KEY_RECORDING_SORT_BY = "recording_sort_by"
        private const val KEY_RECORDING_SORT_ORDER = "recording_sort_order"
        private const val KEY_RECORDING_SELECTED = "recording_selected"
        private const val KEY_RECORDING_SELECTED_MODE = "recording_selected_mode"
        private const val KEY_IS_SEARCH_MODE = "recording_search_mode"
    }
}
