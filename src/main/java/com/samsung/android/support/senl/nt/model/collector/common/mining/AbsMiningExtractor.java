/*
 * Runs key-phrase extraction on note text through the AI key-phrase extractor and reports the
 * phrases as plain strings to a caller's listener. Each extract call first gets a new extractor
 * and asks the subclass to build its options; if the options are still null, the listener gets an
 * empty list at once. Otherwise the text is cleaned, the shared extra map (holding any title set
 * earlier) is attached, and the task's result is mapped to strings when it completes. Failed tasks
 * and null results also produce an empty list.
 */
package com.samsung.android.support.senl.nt.model.collector.common.mining;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.scs.ai.AiServices;
import com.samsung.android.sdk.scs.ai.text.phrase.KeyPhrase;
import com.samsung.android.sdk.scs.ai.text.phrase.KeyPhraseExtractor;
import com.samsung.android.sdk.scs.base.tasks.OnCompleteListener;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.support.senl.cm.base.common.util.UnicodeUtils;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public abstract class AbsMiningExtractor implements IMiningExtractor {
    private static final String TAG = CollectLogger.createTag(AbsMiningExtractor.class.getSimpleName());
    /**
     * Replaced on every extract call; completion code uses its own captured copy instead.
     */
    protected ICompleteListener mCompleteListener;
    protected KeyPhraseExtractor.ExtractOptions mExtractOptions;
    protected KeyPhraseExtractor mKeyPhraseExtractor;
    /**
     * Extra information passed with each request. Key 0 holds the title from setExtraTitle and
     * stays set across calls.
     */
    protected final Map<Integer, String> mExtra = new HashMap<>();
    /**
     * Default number of phrases requested; a subclass can hide it with its own TOP_K.
     */
    protected static final int TOP_K = 10;

    @Override
    public void extract(String text, ICompleteListener completeListener) {
        // Both steps run on every call, so the options pick up the current locale each time.
        initExtract();
        initExtractOptions();
        mCompleteListener = completeListener;
        // isValid only checks the options, so a failed option build ends here, with an empty
        // result delivered synchronously.
        if (!isValid()) {
            mCompleteListener.onCompleted(new ArrayList<>());
            return;
        }
        if (DeviceInfo.isEngMode()) {
            ComposerLogger.logPrefixed("extract : ", text, TAG);
        }
        mExtractOptions.setExtraInfo(mExtra);
        // Strip object replacement characters before extraction
        String inputData = UnicodeUtils.removeUnicodeFromText("\ufffc", text);
        mKeyPhraseExtractor.extract(inputData, mExtractOptions)
                .addOnCompleteListener(new Executor() {
                    // Deliver the result on the calling thread
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                }, getOnCompleteListener());
    }

    private OnCompleteListener<List<KeyPhrase>> getOnCompleteListener() {
        final ICompleteListener completeListener = mCompleteListener;
        return new OnCompleteListener<List<KeyPhrase>>() {
            @Override
            public void onComplete(@NonNull Task<List<KeyPhrase>> task) {
                // An unsuccessful task or a null result leaves the list empty, so the listener is
                // still called in every completion case.
                boolean isSuccessful = task.isSuccessful();
                ArrayList<String> result = new ArrayList<>();
                if (isSuccessful && task.getResult() != null) {
                    for (KeyPhrase kp : task.getResult()) {
                        result.add(kp.getString());
                        kp.getString();
                    }
                }
                LoggerBase.d(getTag(), "onComplete " + AbsMiningExtractor.this.getClass().getSimpleName() + ", isSuccessful : " + isSuccessful);
                // The listener was taken when this request was made, so each result goes to its own caller.
                completeListener.onCompleted(result);
            }
        };
    }

    @Override
    public void initExtract() {
        mKeyPhraseExtractor = AiServices.getKeyPhraseExtractor(BaseUtils.getApplicationContext());
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public boolean isValid() {
        return mExtractOptions != null;
    }

    @Override
    public abstract void initExtractOptions();

    @Override
    public void setExtraTitle(String title) {
        mExtra.put(0, title);
    }
}
