package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

public class AudioUtil {
    public static final String TAG = Logger.createTag("AudioUtil");

    public static String getAudioFilePath(final String baseDirectory, final String originalFileName) {
        String extension = "m4a";

        // Only a dot after the first character counts, so ".m4a" or a name with no dot keeps the
        // default "m4a"; "voice.rec.aac" gives "aac".
        int index = originalFileName.lastIndexOf('.');
        if (index > 0) {
            extension = originalFileName.substring(index + 1);
        }

        // baseDirectory is joined without a separator, so it must already end with one.
        return new StringBuilder().append(baseDirectory)
                .append(FileExtensions.getFileNameByTime("", extension))
                .toString();
    }

    public static boolean isSupportedAudio(final String filePath) {
        boolean isSupported = false;

        if (filePath != null) {
            // The whole lowercased path must match, so "Song.MP3" matches but "song.mp3.tmp" does
            // not.
            Pattern p = Pattern.compile(".*\\.(m4a|aac|flac|mp3|ogg|mid|amr|rtttl|imy|wav|mxmf|mka|3gp|wma)");
            if (p.matcher(filePath.toLowerCase(Locale.ROOT)).matches()) {
                isSupported = true;
                LoggerBase.d(TAG, "isSupportedAudio# supported: " + isSupported);
            }
        }

        LoggerBase.d(TAG, "isSupportedAudio# filePath: " + filePath);

        return isSupported;
    }

    @Nullable
    public static String getAudioFileName(@NonNull Context context, @NonNull Uri uri) {
        // Falls back to the last path segment when the resolver gives no display name.
        String audioFileName = UriFileUtils.getContentName(context.getContentResolver(), uri);
        if (TextUtils.isEmpty(audioFileName)) {
            audioFileName = uri.getLastPathSegment();
        }

        // Names that fail isSupportedAudio give null instead of a name.
        if (!isSupportedAudio(audioFileName)) {
            LoggerBase.d(TAG, "getAudioFileName# not supported audio file.");
            audioFileName = null;
        }

        return audioFileName;
    }

    /**
     * Cuts names longer than 50 characters to the first 50; null is passed through unchanged.
     */
    public static void setName(SpenVoiceData voiceObject, String name) {
        if (name != null) {
            int maxSize = 50;
            if (name.length() > maxSize) {
                name = name.substring(0, maxSize);
            }
        }
        voiceObject.setName(name);
    }

    /**
     * Same 50-character cut as setName, applied to the voice object's title.
     */
    public static void setTitle(SpenObjectVoice voiceObject, String name) {
        if (name != null) {
            int maxSize = 50;
            if (name.length() > maxSize) {
                name = name.substring(0, maxSize);
            }
        }
        voiceObject.setTitle(name);
    }

    /**
     * Removes the extension from a filename.
     *
     * @param filename the filename to query, {@code null} returns {@code null}
     * @return the filename without its extension, or the filename itself if it has none
     */
    @Nullable
    public static String getFilenameWithoutExtension(@Nullable final String filename) {
        int index;
        if (filename == null) {
            return null;
        }
        // A name that starts with a dot, such as ".nomedia", has its dot at index 0 and comes back
        // as an empty string.
        index = indexOfExtension(filename);
        if (index == -1) {
            return filename;
        } else {
            return filename.substring(0, index);
        }
    }

    /**
     * <p>
     * Returns the index of the last extension separator character, which is a dot.
     * </p>
     * <p>
     * This method also checks that there is no directory separator after the last dot, using {@link
     * File#separator}.
     * </p>
     *
     * @param filename the filename to find the last extension separator in, {@code null} returns {@code -1}
     * @return the index of the last dot, or -1 if there is no such character or a directory separator follows it
     */
    private static int indexOfExtension(@Nullable final String filename) {
        if (filename == null) {
            return -1;
        }
        int extensionPos = filename.lastIndexOf('.');
        int lastSeparator = filename.lastIndexOf(File.separator);
        // For "dir.v2/file" the separator follows the last dot, so the name is treated as having
        // no extension.
        if (lastSeparator > extensionPos) {
            LoggerBase.e(TAG, "A directory separator appears after"
                    + " the file extension, assuming there is no file extension");
            return -1;
        }
        return extensionPos;
    }
}
