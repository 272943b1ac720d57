/*
 * Static factory methods that build pen SDK documents and memo converters, so callers get
 * SpenNoteDoc, SpenWNote, SpenSDoc, SpenPaintingDoc and converter objects through one class that
 * @Keep protects from removal or renaming during shrinking. Every method returns a new object with
 * nothing cached between calls, and most pass their arguments to a constructor unchanged. Every
 * SpenWNote builder logs native heap use before the object is built. Checked exceptions thrown by
 * the SDK constructors reach the caller as they are.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.constructor;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.sdk.pen.document.SpenBoundFileNotFoundException;
import com.samsung.android.sdk.pen.document.SpenInvalidCacheException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPaintingDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.document.memoconverter.LMemoConverter;
import com.samsung.android.support.senl.document.memoconverter.NMemoConverter;
import com.samsung.android.support.senl.document.memoconverter.SNBConverter;
import com.samsung.android.support.senl.document.memoconverter.SPDConverter;
import com.samsung.android.support.senl.document.memoconverter.ScrapBookConverter;

import java.io.IOException;

@Keep
public class DocumentConstructor {
    /**
     * The tag is built through LoggerBase and labels the native heap log lines written below.
     */
    private static final String TAG = LoggerBase.createTag(DocumentConstructor.class.getSimpleName());

    /**
     * Builds a SpenNoteDoc from a file path, a mode and a cache size; the next overload also takes
     * a bound file path.
     */
    public static SpenNoteDoc makeSpenNoteDoc(Context context, String filePath, int mode, int cacheSize) {
        return new SpenNoteDoc(context, filePath, mode, cacheSize);
    }
    public static SpenNoteDoc makeSpenNoteDoc(Context context, String filePath, String boundFile, int mode, int cacheSize) {
        return new SpenNoteDoc(context, filePath, boundFile, mode, cacheSize);
    }
    /**
     * Builds a SpenWNote with null as its file path, laid out by the given page mode, orientation,
     * page limit and stylus flag, and logs native heap use first.
     */
    public static SpenWNote makeSpenWNote(Context context, SpenWNote.PageMode pageMode, SpenWNote.Orientation orientation, int maxPageNo, boolean isStylus) throws IOException {
        LoggerBase.printNativeHeapMemory(TAG, "makeSpenWNote#");
        return new SpenWNote(context, null, pageMode, orientation, maxPageNo, isStylus);
    }

    /**
     * Delegates to the seven-argument overload below, so the heap logging happens there.
     */
    public static SpenWNote makeSpenWNote(Context context, String filePath, int maxPageNo, int cacheSize, boolean isStylus, boolean isReadOnly) throws SpenBoundFileNotFoundException, SpenInvalidCacheException, SpenUnsupportedTypeException, SpenUnsupportedVersionException {
        return makeSpenWNote(context, filePath, maxPageNo, cacheSize, isStylus, false, isReadOnly);
    }

    /**
     * Builds a SpenSDoc from the file path, a cache path and the bound file paths; the next
     * overload also passes an access value through.
     */
    public static SpenSDoc makeSpenSDoc(@NonNull Context context, String filePath, String cachePath, String[] boundedPaths) throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        return new SpenSDoc(context, filePath, cachePath, boundedPaths);
    }
    public static SpenSDoc makeSpenSDoc(@NonNull Context context, String filePath, String cachePath, String[] boundedPaths, int access) throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        return new SpenSDoc(context, filePath, cachePath, boundedPaths, access);
    }

    /**
     * Logs native heap use, then builds the SpenWNote from the file path, page limit, cache size
     * and the three flags.
     */
    public static SpenWNote makeSpenWNote(Context context, String filePath, int maxPageNo, int cacheSize, boolean isStylus, boolean isReadOnly, boolean bReflowable) throws SpenBoundFileNotFoundException, SpenInvalidCacheException, SpenUnsupportedTypeException, SpenUnsupportedVersionException {
        LoggerBase.printNativeHeapMemory(TAG, "makeSpenWNote#");
        return new SpenWNote(context, filePath, maxPageNo, cacheSize, isStylus, isReadOnly, bReflowable);
    }
    /**
     * Each converter builder returns a new converter for the given context; NMemoConverter also
     * takes a bound file and a cache path, and ScrapBookConverter takes a version.
     */
    public static LMemoConverter makeLMemoConverter(@NonNull Context context) {
        return new LMemoConverter(context);
    }

    public static NMemoConverter makeNMemoConverter(@NonNull Context context, String boundFile, String cachePath) {
        return new NMemoConverter(context, boundFile, cachePath);
    }

    public static SNBConverter makeSNBConverter(@NonNull Context mContext) {
        return new SNBConverter(mContext);
    }

    public static SPDConverter makeSPDConverter(@NonNull Context mContext) {
        return new SPDConverter(mContext);
    }

    public static ScrapBookConverter makeScrapBookConverter(@NonNull Context mContext, int version) {
        return new ScrapBookConverter(mContext, version);
    }

    /**
     * Builds a painting document of the given width and height with its cache at cachePath; an
     * IOException from the constructor passes straight through.
     */
    public static SpenPaintingDoc makeSpenPaintingDoc(@NonNull Context context, int width, int height, String cachePath) throws IOException {
        return new SpenPaintingDoc(context, width, height, cachePath);
    }
}
