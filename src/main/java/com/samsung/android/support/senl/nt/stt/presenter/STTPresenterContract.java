/*
 * Declares the calls the speech-to-text views make into the presenter: word edits and touches by
 * data position, button clicks, item check and convert by position, and two queries the views read
 * to decide what to show.
 */
package com.samsung.android.support.senl.nt.stt.presenter;

import android.widget.EditText;

import com.samsung.android.support.senl.nt.stt.base.model.TextData;

import java.util.ArrayList;
import java.util.Map;

/**
 * What the speech-to-text views and the floating controller ask of the presenter.
 */
public interface STTPresenterContract {
    void onWordEdit(EditText editTextView, int dataPosition);

    void onWordTouch(int dataPosition);

    void onSTTCloseBtnClick();

    void onSTTEditBtnClick();

    void onSTTAddToNoteBtnClick();

    void onSTTBtnCopyClick();

    void onSTTItemCheckedChange(int position, boolean checked);

    void onSTTExpandBtnClick();

    void onSTTItemConvertClick(int position);

    boolean isShowSpeakerLabel();

    boolean isSTTEditMode();

    /**
     * Hands over the whole text list and the integer-keyed speaker names at once, not a single
     * change.
     */
    void onSTTDataChanged(ArrayList<TextData> textDataList, Map<Integer, String> speakerMap);
}
