package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.stt.summarize;

import com.samsung.android.support.senl.nt.stt.base.model.AiTextDataTask;
import com.samsung.android.support.senl.nt.stt.base.model.TextData;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Splits the recognized segments of a recording into paragraphs on a worker thread, by the rules
 * of AiTextDataTask: every paragraph but the last goes to onUpdate, and the last to onResult.
 */
public class ParagraphSttTask implements Callable<Void> {
    private final List<TextData> mTextDataList;
    private final Callback mCallback;

    public interface Callback extends AiTextDataTask.Callback {
    }

    public ParagraphSttTask(List<TextData> textDataList, Callback callback) {
        mTextDataList = textDataList;
        mCallback = callback;
    }

    @Override
    public Void call() {
        new AiTextDataTask(mTextDataList, mCallback).start();
        return null;
    }
}
