/*
 * Converts a composer document (SpenSDoc) into a word note (SpenWNote) by sending each content
 * item to a converter picked by its content type. One call to convert builds a single-page
 * composer around the target note and sets its page colour. It bundles the composer, the document
 * creator and the resource getter into a ConvertParam. The title is converted first, then every
 * content in index order, and composer.finish() is called last. The converter map is shared state,
 * filled once in the constructor and emptied by release.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.R;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.AbsContentConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.DrawingConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.HandWritingConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.IConvertParams;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.INoteComposer;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.IResourceGetter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.ISpenDocCreator;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.ImageConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.TextConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.TitleConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.VoiceConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.WebConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.creator.SpenDocCreator;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.notecomposer.SinglePageNoteComposer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SDocXConverter {
    private static final String TAG = "SDocXConverter";
    private final SpenDocCreator mDocCreator;
    /**
     * Maps a content type from SpenContentBase.getType() to the converter for it. Each converter
     * instance is reused for every content of that type.
     */
    private Map<Integer, AbsContentConverter<?>> mConverters;
    /**
     * Key for the title. It is run once per conversion and never comes from a content's getType().
     */
    private static final int TYPE_TITLE = -1;

    public SDocXConverter(final SpenDocCreator docCreator) {
        mDocCreator = docCreator;
        mConverters = new HashMap<>();

        mConverters.put(TYPE_TITLE, new TitleConverter()); // NOTE. Not a spen content
        mConverters.put(1, new TextConverter());
        mConverters.put(2, new ImageConverter());
        mConverters.put(3, new HandWritingConverter());
        mConverters.put(4, new DrawingConverter());
        mConverters.put(5, new WebConverter());
        // Types without an entry here, such as 6, make runConverter log a warning and skip that
        // content.
        mConverters.put(7, new VoiceConverter());
    }

    /**
     * Returns true when every content has type 1 (text). A null or empty list also returns true,
     * so a document with no contents keeps its font size delta.
     */
    private boolean hasContentTextOnly(ArrayList<SpenContentBase> list) {
        if (list != null && !list.isEmpty()) {
            for (SpenContentBase spenContentBase : list) {
                if (spenContentBase.getType() != 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Looks up the converter for the type and delegates to it. The shared param lets every
     * converter append to the same composer.
     */
    private void runConverter(final Integer type, final SpenContentBase contentBase, final IConvertParams param) {
        AbsContentConverter contentConverter = mConverters.get(type);
        if (contentConverter == null) {
            LoggerBase.w(TAG, "not supported content " + type);
            return;
        }

        // AbsContentConverter.convert catches any exception and returns false, so one failing
        // content does not stop the loop in convert.
        contentConverter.convert(contentBase, param);
    }

    /**
     * Immutable holder passed to every converter in one run. It exposes the run's composer,
     * document creator and resource getter through IConvertParams.
     */
    public static class ConvertParam implements IConvertParams {
        private final ISpenDocCreator mCreator;
        private final INoteComposer mComposer;
        private final IResourceGetter mGetter;

        public ConvertParam(@NonNull final ISpenDocCreator creator, @NonNull final INoteComposer composer,
                            @NonNull final IResourceGetter getter) {
            mCreator = creator;
            mComposer = composer;
            mGetter = getter;
        }

        @Override
        @NonNull
        public INoteComposer getComposer() {
            return mComposer;
        }

        @NonNull
        @Override
        public ISpenDocCreator getDocCreator() {
            return mCreator;
        }

        @Override
        public IResourceGetter getResourceGetter() {
            return mGetter;
        }
    }

    /**
     * Synchronized because the converters are shared and some keep per-call state in fields. The
     * getter must be non-null here, since getColor is called on it directly. The elapsed time is
     * logged when the call finishes.
     */
    public synchronized void convert(@NonNull final SpenSDoc spenSDoc, @NonNull final SpenWNote newSpenNote, final IResourceGetter getter) {
        long initTime = SystemClock.elapsedRealtime();
        int contentCount = spenSDoc.getContentCount();

        // Reset the body text font size delta unless the document holds only text contents
        boolean isHasTextOnly = hasContentTextOnly(spenSDoc.getContentList());
        if (isHasTextOnly == false) {
            newSpenNote.setBodyTextFontSizeDelta(0);
        }

        // A new composer is made per call and writes straight into newSpenNote. Converters only
        // reach it through the param.
        INoteComposer composer = new SinglePageNoteComposer(newSpenNote, mDocCreator.createBodyTextContext(), getter);

        // Set before any content is converted so that every appended object sees the final page
        // colour.
        composer.setPageColor(getter.getColor(R.color.base_background_color_white));
        ConvertParam param = new ConvertParam(mDocCreator, composer, getter);

        // The title is converted before the body contents, so it comes ahead of them in the
        // composed note.
        runConverter(TYPE_TITLE, spenSDoc.getTitle(), param);

        // Contents are handled in document order, which is the order they are appended to the
        // single page.
        for (int i = 0; i < contentCount; i++) {
            final SpenContentBase contentBase = spenSDoc.getContent(i);
            final int type = contentBase.getType();

            runConverter(type, contentBase, param);
        }

        // Called only after all contents are appended, to complete the note.
        composer.finish();
        LoggerBase.i(TAG, "entire converting time : " + (SystemClock.elapsedRealtime() - initTime));
    }

    /**
     * release resources
     */
    public void release() {
        // Releases every converter, then drops the map. A second call finds it null and does
        // nothing.
        if (mConverters != null) {
            Collection<AbsContentConverter<?>> converters = mConverters.values();
            for (AbsContentConverter<?> converter : converters) {
                if (converter == null) {
                    continue;
                }
                converter.release();
            }
            mConverters.clear();
            mConverters = null;
        }
    }

}
