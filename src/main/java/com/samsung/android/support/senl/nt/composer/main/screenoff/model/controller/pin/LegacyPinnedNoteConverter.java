/*
 * Converts a legacy pinned note to SDocX in two steps. First a document converter turns the source
 * into an SDoc. Then, unless that step already gave an .sdocx path, the SDoc is converted into a
 * new SpenWNote, which is saved as a directory and written to the notes database under the given
 * UUID. One shared instance gathers the intermediate and output paths across calls. release
 * deletes the intermediates, deletes the outputs as well only if DISCARD was set beforehand, and
 * empties both lists.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.controller.pin;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.ConverterWrapperFactory;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ConverterResult;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.IDocumentConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.SDocXConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.creator.SpenDocCreator;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class LegacyPinnedNoteConverter {
    private static final String TAG = SOLogger.createTag("LegacyPinnedNoteConverter");
    /**
     * Created lazily by getInstance. The lists below persist across convert calls until release
     * clears them.
     */
    private static LegacyPinnedNoteConverter mInstance = null;
    /**
     * Intermediate SDoc files; release deletes these whatever the release type.
     */
    private final ArrayList<String> mSDocPathList = new ArrayList<>();
    /**
     * Conversion outputs, including paths whose database save failed. release deletes these only
     * for DISCARD, and isConverted tests whether this list is non-empty.
     */
    private final ArrayList<String> mSDocXPathList = new ArrayList<>();
    /**
     * Only DISCARD changes what release does. release does not reset this value, so it carries
     * over to the next release.
     */
    private ReleaseType mReleaseType = ReleaseType.NONE;

    public enum ReleaseType {
        NONE, SAVE, SAVE_CACHE, SAVE_PUSHED, DISCARD,
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LegacyPinnedNoteConverter getInstance() {
        if (null == mInstance) {
            mInstance = new LegacyPinnedNoteConverter();
        }
        return mInstance;
    }

    /**
     * Returns the SDocX path, or null when a conversion step or the database save fails, so
     * callers must handle null.
     */
    public String convert(Context context, String uuid, String srcPath) {
        ComposerLogger.logAppended(srcPath, new StringBuilder("convert# uuid/ path ").append(uuid).append("/"), TAG);
        String strSDocPath = convertToSDoc(context, srcPath);

        // A null result from the first step also takes this branch: it is recorded, then passed
        // on, and convertToSDocX returns null for empty input. For example, "/x/memo.sdoc" is
        // recorded as an intermediate and converted to "/x/memo.sdocx".
        if (strSDocPath == null || !strSDocPath.endsWith(".sdocx")) {
            mSDocPathList.add(strSDocPath);
            strSDocPath = convertToSDocX(context, uuid, strSDocPath);
        }

        // Whatever this holds, null included, is appended, so a single convert call is enough to
        // make isConverted true.
        mSDocXPathList.add(strSDocPath);
        return strSDocPath;
    }

    public void release() {
        LoggerBase.d(TAG, "release#");
        StringBuilder lSDocPathList = new StringBuilder();
        // Each deletion has its own try, so one file that fails to delete does not stop the rest.
        // The paths are also joined into a string for the log.
        for (String strPath : mSDocPathList) {
            ExceptionLogger.appendWithSeparator(strPath, lSDocPathList, ", ");
            try {
                FileUtils.deleteFile(new File(strPath));
            } catch (Exception e) {
                ComposerLogger.logExceptionMessage(e, new StringBuilder("release# getMessage "), TAG);
            }
        }

        LoggerBase.d(TAG, "release# lSDocPathList " + lSDocPathList);

        // Outputs are kept for every other release type, SAVE included, so a saved note's files
        // stay on disk.
        if (mReleaseType == ReleaseType.DISCARD) {
            StringBuilder lSDocXPathList = new StringBuilder();
            for (String strPath : mSDocXPathList) {
                ExceptionLogger.appendWithSeparator(strPath, lSDocXPathList, ", ");
                try {
                    FileUtils.deleteFile(new File(strPath));
                } catch (Exception e) {
                    ComposerLogger.logExceptionMessage(e, new StringBuilder("release# getMessage "), TAG);
                }
            }

            LoggerBase.d(TAG, "release# lSDocXPathList " + lSDocXPathList);
        }

        // Both lists are emptied whatever the release type, so a later release will not delete
        // paths from this round.
        mSDocPathList.clear();
        mSDocXPathList.clear();
    }

    /**
     * Takes only the first output path of the converter result, and returns null when the result
     * is null or has no paths.
     */
    private String convertToSDoc(Context context, String srcPath) {
        LoggerBase.d(TAG, "convertToSDoc#");

        ConverterWrapperFactory wrapperFactory = new ConverterWrapperFactory(context);
        IDocumentConverter converter = wrapperFactory.createDocumentConverter(1);
        ConverterResult result = converter.convert(converter.makeParams(srcPath, null));

        String ret = null;
        if (null != result && !result.getPathList().isEmpty()) {
            ret = result.getPathList().get(0);
        }
        return ret;
    }

    private String convertToSDocX(@NonNull Context context, String uuid, String strSDocPath) {
        if (TextUtils.isEmpty(strSDocPath)) {
            return null;
        }

        // The output goes next to the input with the extension swapped. Note that replace changes
        // every ".sdoc" in the path, not just the suffix.
        String strSDocXPath = strSDocPath.replace(".sdoc", ".sdocx");
        LoggerBase.d(TAG, "convertToSDocX# uuid/sDocPath/sDocXPath " + uuid + "/"
                + LoggerBase.getEncode(strSDocPath) + "/" + LoggerBase.getEncode(strSDocXPath));

        // Stays false unless the database save runs and succeeds; this flag decides whether the
        // path or null is returned.
        boolean result = false;
        SpenSDoc spenSDoc = createSDoc(context, strSDocPath);
        SpenWNote spenWNote = createSpenWNote(context, strSDocXPath);

        // Conversion runs only when both documents were created; otherwise the else branch closes
        // whichever one exists.
        if (null != spenSDoc && null != spenWNote) {
            SDocXConverterWrapper converterWrapper = new SDocXConverterWrapper(context);
            converterWrapper.convert(spenSDoc, spenWNote);

            // The title is cleared and the background set to the screen-off colour before saving,
            // so both are written into the saved note.
            spenWNote.getTitle().setText("");
            spenWNote.setBackgroundColor(context.getColor(R.color.screenoff_main_background), true);

            // A failed directory save is only logged; the database save below still runs.
            try {
                spenWNote.saveAsDirectory(strSDocXPath);
            } catch (Exception e) {
                ComposerLogger.logExceptionMessage(e, new StringBuilder("convertToSDocX# getMessage "), TAG);
            }

            // With an empty UUID no database entry is written, result stays false and the method
            // returns null.
            if (!TextUtils.isEmpty(uuid)) {
                result = saveToDB(context, spenWNote, uuid, strSDocXPath);
            }
            // The output path is recorded when the save failed or was skipped, so that a DISCARD
            // release can delete it.
            if (!result) {
                mSDocXPathList.add(strSDocXPath);
            }

            // Each document is closed in its own try, so a failure closing the SDoc does not leave
            // the SpenWNote open. The converter wrapper is released last.
            try {
                if (!spenSDoc.isClosed()) {
                    spenSDoc.close(true);
                }
            } catch (Exception e) {
                ComposerLogger.logExceptionMessage(e, new StringBuilder("convertToSDocX# getMessage "), TAG);
            }

            try {
                if (!spenWNote.isClosed()) {
                    spenWNote.close(true);
                }
            } catch (Exception e) {
                ComposerLogger.logExceptionMessage(e, new StringBuilder("convertToSDocX# getMessage "), TAG);
            }
            converterWrapper.release();
        } else {
            try {
                if (null != spenSDoc && !spenSDoc.isClosed()) {
                    spenSDoc.close(true);
                }
                if (null != spenWNote && !spenWNote.isClosed()) {
                    spenWNote.close(true);
                }
            } catch (Exception e) {
                ComposerLogger.logExceptionMessage(e, new StringBuilder("convertToSDocX# getMessage "), TAG);
            }
        }
        return (result) ? strSDocXPath : null;
    }

    private SpenSDoc createSDoc(Context context, String strSDocPath) {
        LoggerBase.d(TAG, "createSDoc#");
        return new SpenDocCreator(context).createSDoc(strSDocPath);
    }

    private SpenWNote createSpenWNote(Context context, String strSDocXPath) {
        LoggerBase.d(TAG, "createSpenWNote#");
        // The page width is the full display width in pixels, taken from system resources rather
        // than from the given context. The height follows from the composer page ratio for that
        // width.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = ComposerPageRatio.PAGE_RATIO.getHeight(width);

        try {
            SpenWNote spenWNote = new SpenWNote(context, strSDocXPath,
                    SpenWNote.PageMode.SINGLE, SpenWNote.Orientation.PORTRAIT, width, false);

            spenWNote.setPageDefaultWidth(width);
            // The default page height is a hundred times one ratio-derived height; for example, a
            // ratio height of 1000 gives 100000.
            spenWNote.setPageDefaultHeight(height * 100);
            return spenWNote;
        } catch (IOException | IllegalArgumentException e) {
            ComposerLogger.logExceptionMessage(e, new StringBuilder("createSpenWNote# getMessage "), TAG);
        }

        return null;
    }

    private boolean saveToDB(Context context, SpenWNote spenWNote, String uuid, String strFilePath) {
        LoggerBase.d(TAG, "saveToDB#");
        // Writes the converted note to the database with an entity built by createDocumentEntity;
        // the returned flag becomes convertToSDocX's result.
        return DocumentWriteResolver.save(context, true, strFilePath,
                createDocumentEntity(uuid, strFilePath), spenWNote, null, true,
                this.getClass().getSimpleName());
    }

    private NotesDocumentEntity createDocumentEntity(@NonNull String uuid, @NonNull String strFilePath) {
        LoggerBase.d(TAG, "createDocumentEntity#");
        NotesDocumentEntity newDocument = new NotesDocumentEntity();
        newDocument.setUuid(uuid);
        newDocument.setFilePath(strFilePath);
        // Converted notes are filed under the predefined screen-off memo category.
        newDocument.setCategoryUuid(PredefinedCategory.SCREEN_OFF_MEMO.getUuid());
        return newDocument;
    }

    /**
     * Becomes true after the first convert call and false again after release.
     */
    public boolean isConverted() {
        return !mSDocXPathList.isEmpty();
    }

    /**
     * Must be called before release to have an effect; only DISCARD makes release delete the SDocX
     * outputs.
     */
    public void setReleaseType(ReleaseType type) {
        mReleaseType = type;
        LoggerBase.d(TAG, "setReleaseType# " + mReleaseType);
    }
}
