package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.stt.summarize;

import com.samsung.android.support.senl.nt.stt.base.model.TextData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Splits the recognized segments of a recording into paragraphs, one for each run of segments of
 * the same speaker. Every paragraph but the last goes to onUpdate, and the last to onResult.
 */
public class ParagraphSttTask implements Callable<Void> {
    private final List<TextData> mTextDataList;
    private final Callback mCallback;

    public interface Callback {
        void onResult(ArrayList<TextData> textDataList);

        void onUpdate(ArrayList<TextData> textDataList);
    }

    public ParagraphSttTask(List<TextData> textDataList, Callback callback) {
        mTextDataList = textDataList == null ? new ArrayList<>() : new ArrayList<>(textDataList);
        mCallback = callback;
    }

    @Override
    public Void call() {
        ArrayList<TextData> paragraph = new ArrayList<>();
        for (TextData textData : mTextDataList) {
            if (!paragraph.isEmpty() && paragraph.get(0).getSpeakerId() != textData.getSpeakerId()) {
                mCallback.onUpdate(paragraph);
                paragraph = new ArrayList<>();
            }
            paragraph.add(textData);
        }
        mCallback.onResult(paragraph);
        return null;
    }
}
