/*
 * Callbacks through which the audio picker list adapter reports progress, sort changes, empty
 * results and a recording's playback or selection.
 */
package com.samsung.android.support.senl.nt.stt.picker.view

import com.samsung.android.support.senl.nt.stt.picker.model.RecordingItem

interface AudioPickerListViewAdapterContract {
	fun disableProgressBar()
	fun onUpdateSortItem(sortType: Int, sortOrder: Int)
	fun updateNoResultView(visible: Boolean)
	fun onAudioPlay(recordingItem: RecordingItem)
	fun onAudioSelected(recordingItem: RecordingItem)
}
