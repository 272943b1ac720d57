/*
 * Collects logging helpers that each build one message and pass it, with the caller's tag, to a
 * private log that calls Log.println. A message is made in one of three ways: by concatenating
 * strings and values, by appending to a caller's StringBuilder, or by filling a format with part
 * of an argument array. Most helpers log at debug level, most of the exception helpers log at
 * error level, and i, logInfo and v use info or verbose. Three methods log nothing: two append a
 * resource string to a builder, and one fails a TaskCompletionSource with a ResultException.
 */
package com.samsung.android.sdk.composer.pdf;

import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.samsung.android.sdk.scs.base.ResultException;
import com.samsung.android.sdk.scs.base.tasks.TaskCompletionSource;

public final class SepVersionLogger {

    private SepVersionLogger() {
    }

    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        // Appends value through StringBuilder.append(Object), which uses String.valueOf, so a null
        // value adds "null". The builder keeps the added text afterwards.
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void appendAndLog(StringBuilder builder, boolean flag, String tag) {
        // The boolean, int and String overloads keep each value's own text form; for example, 42
        // adds "42" and true adds "true".
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void appendAndLog(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void appendAndLog(java.util.List<?> list, StringBuilder builder, String tag) {
        // The list parameter comes first here, unlike in the other appendAndLog overloads. The
        // list's toString output is what gets appended.
        log(Log.DEBUG, tag, builder.append(list).toString());
    }

    public static void appendBooleanAndLog(StringBuilder builder, boolean flag, String tag) {
        // Has the same effect as appendAndLog with a boolean: it appends flag and logs at debug
        // level.
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void appendFlagAndLog(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void appendIntAndLog(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void appendMessageAndLog(Exception e, StringBuilder builder, String tag) {
        // Logs the exception's message at debug level rather than error level. A null message is
        // appended as "null".
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    /** Appends the string resId and then separator to builder. */
    public static void appendResourceString(Resources resources, int resId, StringBuilder builder, String separator) {
        // Logs nothing. resources.getString throws Resources.NotFoundException when resId names no
        // string, and builder is then left unchanged because getString runs before any append.
        builder.append(resources.getString(resId)).append(separator);
    }

    public static void appendStateAndLog(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void appendStringAndLog(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    /** Appends the string resId and then separator to builder. */
    public static void appendStringAndSeparator(Resources resources, int resId, StringBuilder builder, String separator) {
        // Does the same as appendResourceString; for example, a resource "Page" with separator ",
        // " adds "Page, " to builder.
        builder.append(resources.getString(resId)).append(separator);
    }

    public static void appendTextAndLog(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void appendValueAndLog(StringBuilder builder, int value, String tag) {
        // Appends the int in decimal, so -5 adds "-5", and logs at debug level.
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void concatAndLog(String text1, int value1, String text2, int value2, String tag) {
        // Concatenates from left to right, so "w=", 100, " h=", 200 logs "w=100 h=200".
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void d(String text1, String text2, String tag) {
        // Concatenates text1 and text2 and logs at debug level; a null string shows as "null".
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void dBoolean(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void i(Exception e, String text, String tag) {
        // Logs at info level. The text comes before the exception message, even though the
        // exception is the first parameter.
        log(Log.INFO, tag, text + e.getMessage());
    }

    public static void i(Exception e, StringBuilder builder, String tag) {
        // The info-level builder variant appends e.getMessage() to builder and logs the whole
        // contents.
        log(Log.INFO, tag, builder.append(e.getMessage()).toString());
    }

    public static void logCaughtException(ReflectiveOperationException e, StringBuilder builder, String tag) {
        // Logs at error level, for reflective failures such as a class or method that can't be
        // found by name.
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void log(String text, boolean flag, String tag) {
        // The public log overloads are picked by parameter types at compile time. Each one builds
        // its message and ends in the private log at the bottom.
        log(Log.DEBUG, tag, text + flag);
    }

    public static void log(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void log(String text1, int value1, String text2, int value2, String tag) {
        // Has the same shape as concatAndLog. The ints become text through string concatenation,
        // not through a format.
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void log(String text, Exception e, String tag) {
        // Unlike logError(String, Exception), this overload logs the exception message at debug
        // level.
        log(Log.DEBUG, tag, text + e.getMessage());
    }

    public static void log(String text, Object value, String tag) {
        // text + value uses String.valueOf, so a null value logs as text followed by "null".
        log(Log.DEBUG, tag, text + value);
    }

    public static void log(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void log(StringBuilder builder, boolean flag, String tag) {
        // The builder variants leave the added text in the caller's builder, so reusing one
        // builder repeats earlier values. For example, "a=" logged with true gives "a=true", and a
        // second call with false gives "a=truefalse".
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void log(StringBuilder builder, float value1, char value2, String tag) {
        // Appends value1 and then the character value2; for example, 0.5f and '%' on "scale=" log
        // "scale=0.5%".
        log(Log.DEBUG, tag, builder.append(value1).append(value2).toString());
    }

    public static void log(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logAppended(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void logBoolean(String text, boolean flag, String tag) {
        // Produces the same message as logValue(String, boolean): text, then "true" or "false", at
        // debug level.
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logBoolean(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void logBooleanValue(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logBuilderBoolean(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void logBuilderString(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logCodes(String text1, int value1, String text2, int value2, String tag) {
        // Logs two int fields; for example, "code=", 3, " sub=", 7 log "code=3 sub=7".
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logConcat(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logDebug(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logDebug(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logDebugBuilder(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logDebugFlag(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void logDebugMessage(StringBuilder builder, Object value, String tag) {
        // Appends value's String.valueOf text to builder and logs it at debug level.
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logDetail(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void logDetail(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logError(Exception e, StringBuilder builder, String tag) {
        // The error-level builder variant. The caller's builder ends with the exception message
        // afterwards.
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logError(String text, Exception e, String tag) {
        // Logs at error level: text, then e.getMessage(). A null e throws NullPointerException
        // before anything is logged.
        log(Log.ERROR, tag, text + e.getMessage());
    }

    public static void logErrorWithBuilder(NoClassDefFoundError e, StringBuilder builder, String tag) {
        // NoClassDefFoundError and NoSuchMethodError are Errors, not Exceptions, so they need
        // their own overloads. These two log at error level.
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logErrorWithBuilder(NoSuchMethodError e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logErrorWithThrowable(String text, Exception e, String tag) {
        log(Log.ERROR, tag, text + e.getMessage());
    }

    public static void logErrorWithThrowable(String text, RuntimeException e, String tag) {
        // Logs at error level. A RuntimeException argument picks this overload over the Exception
        // one at compile time, but the message is the same.
        log(Log.ERROR, tag, text + e.getMessage());
    }

    public static void logException(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logException(NoClassDefFoundError e, StringBuilder builder, String tag) {
        // These two logException overloads for linkage errors log at debug level.
        // logErrorWithBuilder and logLinkageError log the same text at error level.
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    public static void logException(NoSuchMethodError e, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    public static void logException(ReflectiveOperationException e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logException(String text, java.io.IOException e, String tag) {
        // The IOException and IllegalArgumentException overloads build the same text at the same
        // level as the Exception overload. The most specific one is picked at compile time.
        log(Log.ERROR, tag, text + e.getMessage());
    }

    public static void logException(String text, Exception e, String tag) {
        log(Log.ERROR, tag, text + e.getMessage());
    }

    public static void logException(String text, IllegalArgumentException e, String tag) {
        log(Log.ERROR, tag, text + e.getMessage());
    }

    public static void logExceptionMessage(Exception e, StringBuilder builder, String tag) {
        // Does the same as logException(Exception, StringBuilder, String): the message is appended
        // to builder and logged at error level.
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logFlag(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logFoldState(StringBuilder builder, boolean flag, String tag) {
        // Appends flag to builder and logs at debug level; for example, "folded=" becomes
        // "folded=false".
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    /** Logs format filled with the first count of args. */
    public static void logFormatted(Object[] args, int count, String format, String call, String tag) {
        // Arrays.copyOf pads with nulls when count exceeds args.length and throws
        // NegativeArraySizeException when count is negative. For example, format "%s-%d", args
        // {"a", 3, "x"} and count 2 log "a-3". Too few arguments make String.format throw
        // MissingFormatArgumentException.
        log(Log.DEBUG, tag, String.format(format, java.util.Arrays.copyOf(args, count)));
    }

    public static void logIfShipEng(String text, Object value, String tag) {
        // Builds text plus String.valueOf(value) and logs it at debug level.
        log(Log.DEBUG, tag, text + value);
    }

    public static void logInfo(StringBuilder builder, String text, String tag) {
        // Logs at info level, unlike the other builder-and-text helpers, which log at debug level.
        log(Log.INFO, tag, builder.append(text).toString());
    }

    public static void logInt(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logIntValue(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logIntValues(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logLinkageError(NoClassDefFoundError e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logLinkageError(NoSuchMethodError e, StringBuilder builder, String tag) {
        // Logs the same error-level text as logErrorWithBuilder does for a NoSuchMethodError.
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logList(java.util.List<?> list, StringBuilder builder, String tag) {
        // Appends the list's toString output and logs at debug level; for example, an ArrayList of
        // a and b adds "[a, b]".
        log(Log.DEBUG, tag, builder.append(list).toString());
    }

    public static void logMessage(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logMessage(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logResult(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logSize(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logString(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logString(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logStringValue(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logTrace(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logTwoInts(String text1, int value1, String text2, int value2, String tag) {
        // Concatenates four parts; for example, "x=", 10, ", y=", 20 logs "x=10, y=20".
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logTwoValues(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logValue(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logValue(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logValue(String text, Object value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logValue(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logValue(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void logValues(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logVersion() {
        // Uses Log.d with the fixed tag "SepVersion" instead of the private log; for example, it
        // logs "sdk : 34" on API level 34.
        Log.d("SepVersion", "sdk : " + Build.VERSION.SDK_INT);
    }

    public static void logWithBoolean(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logWithBoolean(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void logWithBuilder(NoClassDefFoundError e, StringBuilder builder, String tag) {
        // Logs at debug level, like logException for NoClassDefFoundError, while logLinkageError
        // logs this text at error level.
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    public static void logWithBuilder(NoSuchMethodError e, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(e.getMessage()).toString());
    }

    public static void logWithBuilder(StringBuilder builder, Object value, String tag) {
        // Appends value's String.valueOf text, so a null value adds "null".
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logWithBuilder(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void logWithCallee(StringBuilder builder, int value, String tag) {
        // Appends the int to builder and logs at debug level. builder keeps the digits afterwards.
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logWithCaller(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logWithCode(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logWithCodes(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logWithFlag(StringBuilder builder, boolean flag, String tag) {
        log(Log.DEBUG, tag, builder.append(flag).toString());
    }

    public static void logWithHash(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logWithInt(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logWithListSize(java.util.List<?> list, StringBuilder builder, String tag) {
        // Appends the list's toString output to builder, as logList does.
        log(Log.DEBUG, tag, builder.append(list).toString());
    }

    public static void logWithPrefix(String text, Object value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logWithRange(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logWithRequestCode(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logWithString(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logWithTag(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logWithTwoInts(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logWithValue(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logWithValue(String text, Object value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logWithValue(StringBuilder builder, int value, String tag) {
        // The int builder variant, the same as appendValueAndLog.
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logWithValue(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logWithValues(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    /** Fails the task with the given result code and message. */
    public static <T> void setException(int resultCode, String message, TaskCompletionSource<T> source) {
        // Logs nothing. It only hands source a new ResultException built from resultCode and
        // message.
        source.setException(new ResultException(resultCode, message));
    }

    public static void v(java.util.List<?> list, StringBuilder builder, String tag) {
        // The only verbose-level helper. The list's toString output is appended to builder.
        log(Log.VERBOSE, tag, builder.append(list).toString());
    }

    /** Logs format filled with the first count of args. */
    public static void w(Object[] args, int count, String format, String call, String tag) {
        // Works like logFormatted: Arrays.copyOf(args, count) supplies the format arguments, and
        // the message goes out at debug level.
        log(Log.DEBUG, tag, String.format(format, java.util.Arrays.copyOf(args, count)));
    }

    private static void log(int priority, String tag, String message) {
        // The single sink for every helper except logVersion. Log.println returns the number of
        // bytes written, which is discarded here.
        Log.println(priority, tag, message);
    }
}
