/*
 * Formats short log messages from texts, ints, floats, flags, objects, builders and exception
 * messages and writes them to the Android log under the caller's tag. The logging methods hand a
 * finished string and a priority to one private log that calls Log.println. Variants with a second
 * exception pass it to the four-argument private log, which adds a newline and that exception's
 * stack trace. Separate helpers build single-thread executors whose thread takes the caller's
 * name, look up a note document by uuid, and request the document and sync-data repositories from
 * the repository factory. The class has no fields, so calls share no state except any builder the
 * caller passes in.
 */
package com.samsung.android.app.notes.nativecomposer;

import android.content.Context;
import android.util.Log;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ComposerLogger {

    /**
     * The private constructor stops callers from making instances; every member is static.
     */
    private ComposerLogger() {
    }

    /**
     * Appends the text to the caller's builder before logging, so the builder still holds it
     * afterwards and a builder reused across calls keeps growing. Example: a builder holding "id="
     * and text "a1" logs "id=a1" and is left as "id=a1".
     */
    public static void appendAndLog(String text, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    /**
     * The int form of the same step: a builder holding "page " and value 3 logs "page 3" at debug
     * priority.
     */
    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    /**
     * Takes the builder first and the text second, the reverse of the first overload. A null text
     * appends the four letters "null" instead of failing.
     */
    public static void appendAndLog(StringBuilder builder, String text, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    /**
     * Concatenation turns the flag into "true" or "false", so "visible=" and true logs
     * "visible=true".
     */
    public static void appendBooleanAndLog(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    /**
     * Logs at error priority. When the exception has no message, getMessage returns null and the
     * builder gains the word "null". A null exception throws NullPointerException before anything
     * is logged.
     */
    public static void appendExceptionAndLog(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    /**
     * Same output as appendAndLog with an int: debug priority, and the builder is changed.
     */
    public static void appendIntAndLog(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void appendIntAndPrint(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    /**
     * Builds a message but does not log it, and returns a new builder that shares nothing with the
     * caller. Floats use Java's float text, so ("w=", 1.5f, ", h=", 2f, "") gives "w=1.5, h=2.0".
     */
    public static StringBuilder buildMessage(String text1, float value1, String text2, float value2, String text3) {
        return new StringBuilder(text1).append(value1).append(text2).append(value2).append(text3);
    }

    /**
     * Gives the same result as buildMessage. The returned builder can be passed to the
     * builder-taking log methods, which append more to it.
     */
    public static StringBuilder concat(String text1, float value1, String text2, float value2, String text3) {
        return new StringBuilder(text1).append(value1).append(text2).append(value2).append(text3);
    }

    /**
     * Example: "size=" and -1 logs "size=-1"; nothing is padded or formatted.
     */
    public static void concatAndLog(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    /**
     * Concatenation never yields null, so two null texts log "nullnull" instead of failing.
     */
    public static void concatAndLog(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void concatIntAndLog(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    /** A single worker thread named after the caller, for work that must run in order. */
    public static Object create(String name) {
        // Returns the executor typed as Object, so callers must cast it to ExecutorService before
        // submitting work. The pool makes its thread lazily, when the first task arrives.
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
    }

    /** A single worker thread named after the caller, for work that must run in order. */
    public static ExecutorService createExecutor(String name) {
        // Each call builds a separate executor with its own thread. Two calls with the same name
        // give two threads that share that name, because thread names need not be unique.
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
    }

    /** A single worker thread named after the caller, for work that must run in order. */
    public static ExecutorService createExecutorService(String name) {
        // The name is not checked here. A null name makes Thread's constructor throw
        // NullPointerException, and that only happens when the first task is submitted, not when
        // the executor is created.
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
    }

    /** A single worker thread named after the caller, for work that must run in order. */
    public static ExecutorService createSingleThreadExecutor(String name) {
        // The single thread is a core thread and does not time out between tasks. Calling shutdown
        // lets it finish once the queued tasks are done.
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
    }

    /**
     * Short-name debug helper that puts text2 directly after text1, with no separator added.
     */
    public static void d(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    /**
     * Logs at debug priority, while dInfo below logs at info. The priority comes from the constant
     * each method passes, not from its name.
     */
    public static void dBoolean(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    /**
     * Logs at info priority, and the builder keeps the appended value afterwards.
     */
    public static void dInfo(StringBuilder builder, int value, String tag) {
        log(Log.INFO, tag, builder.append(value).toString());
    }

    public static void dInt(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void dString(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    /** A single worker thread named after the caller, for work that must run in order. */
    public static ExecutorService getExecutor(String name) {
        // A task given to execute that throws ends its thread. The executor makes a replacement
        // through the same factory, so the new thread carries the same name.
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
    }

    /**
     * Info priority; "count " and 5 logs "count 5".
     */
    public static void i(String text, int value, String tag) {
        log(Log.INFO, tag, text + value);
    }

    /**
     * The compiler picks among the log overloads by argument types. The public ones end with the
     * tag, which keeps them apart from the private log(int, String, String) that takes the
     * priority first.
     */
    public static void log(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    /**
     * Example: ("w=", 640, " h=", 480) logs "w=640 h=480"; separators come only from the caller's
     * texts.
     */
    public static void log(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    /**
     * The object is turned into text by its toString, and a null object prints "null".
     */
    public static void log(String text, Object value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    /**
     * A call to log with three strings reaches this method; only an int first argument selects the
     * private log.
     */
    public static void log(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void log(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    /**
     * Same output as log with two ints: ("req=", 100, " res=", -1) logs "req=100 res=-1".
     */
    public static void logActivityResult(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logAppend(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    /**
     * Takes the text first but still appends it after the builder's existing content, so the
     * builder keeps the result.
     */
    public static void logAppended(String text, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logAppended(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logBoolean(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logBooleanValue(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logBooleanWithTag(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    /**
     * Argument order does not change the output: a builder holding "a=" and text "x" log "a=x",
     * with the text at the end.
     */
    public static void logBuilder(String text, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logBuilder(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logBuilderAndInt(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logBuilderValue(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    /**
     * Error priority with the exception's message only. No stack trace is logged, unlike the
     * variants that take a fourth exception.
     */
    public static void logCaughtException(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logChanged(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logClickedState(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logCombined(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    /**
     * Like logParam and logValue with an Object: a null value logs "null" after the text.
     */
    public static void logConcat(String text, Object value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logConcat(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logConcat(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logConcatenated(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logCounts(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    /**
     * The logDebug overloads differ only in argument types (two texts with two ints, two texts, or
     * a builder and an int) and all log at debug priority.
     */
    public static void logDebug(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logDebug(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logDebug(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logDebugFlag(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logDebugValue(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logDebugWithText(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logDetail(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    /**
     * Example: ("width ", 1080, ", height ", 1920) logs "width 1080, height 1920".
     */
    public static void logDimensions(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logEnabledState(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    /**
     * The message comes from e, but the stack trace comes from throwable, a separate argument.
     * Passing the same exception twice logs its message and then its own trace.
     */
    public static void logError(Exception e, String text, String tag, Exception throwable) {
        log(Log.ERROR, tag, text + e.getMessage(), throwable);
    }

    /**
     * Error priority; the caller's builder keeps the appended exception message.
     */
    public static void logError(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    /**
     * Text comes first, then the exception: "load failed: " with an exception whose message is
     * "timeout" logs "load failed: timeout".
     */
    public static void logError(String text, Exception e, String tag) {
        log(Log.ERROR, tag, text + e.getMessage());
    }

    /**
     * Error priority for two plain texts; no exception is involved, so only the joined text is
     * logged.
     */
    public static void logError(String text1, String text2, String tag) {
        log(Log.ERROR, tag, text1 + text2);
    }

    /**
     * Error priority for an int code: a builder holding "code=" and 404 logs "code=404".
     */
    public static void logErrorCode(StringBuilder builder, int value, String tag) {
        log(Log.ERROR, tag, builder.append(value).toString());
    }

    public static void logErrorException(String text, Exception e, String tag) {
        log(Log.ERROR, tag, text + e.getMessage());
    }

    public static void logErrorMessage(String text1, String text2, String tag) {
        log(Log.ERROR, tag, text1 + text2);
    }

    /**
     * Writes to the Android log at error priority through the same private log as the other
     * exception helpers.
     */
    public static void logErrorToFile(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    /**
     * Four-argument form: the trace of throwable follows the message after a newline, so the log
     * entry spans several lines.
     */
    public static void logErrorWithException(Exception e, StringBuilder builder, String tag, Exception throwable) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString(), throwable);
    }

    public static void logErrorWithExceptionMessage(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    /**
     * Logs e's message only; the variants that take a fourth exception are the ones that add a
     * stack trace.
     */
    public static void logErrorWithThrowable(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logErrorWithValue(String text1, String text2, String tag) {
        log(Log.ERROR, tag, text1 + text2);
    }

    /**
     * Debug priority; the two texts are joined with no separator.
     */
    public static void logEvent(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logException(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    /**
     * With a fourth exception, its stack trace is added; the three-argument logException above
     * logs the message alone.
     */
    public static void logException(Exception e, StringBuilder builder, String tag, Exception throwable) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString(), throwable);
    }

    public static void logException(String text, Exception e, String tag) {
        log(Log.ERROR, tag, text + e.getMessage());
    }

    public static void logExceptionMessage(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logExceptionMessage(String text, Exception e, String tag) {
        log(Log.ERROR, tag, text + e.getMessage());
    }

    /**
     * Same output as logErrorWithException: the builder text plus e's message, then a newline and
     * throwable's trace.
     */
    public static void logExceptionWithCause(Exception e, StringBuilder builder, String tag, Exception throwable) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString(), throwable);
    }

    public static void logExceptionWithPrefix(Exception e, StringBuilder builder, String tag, Exception throwable) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString(), throwable);
    }

    public static void logFailedException(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logFlag(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logFocusChange(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logFormatted(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logIndex(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    /**
     * Info-priority helpers: a logcat filter set to info keeps these lines but drops those of the
     * debug helpers.
     */
    public static void logInfo(String text, int value, String tag) {
        log(Log.INFO, tag, text + value);
    }

    public static void logInfo(String text1, int value1, String text2, int value2, String tag) {
        log(Log.INFO, tag, text1 + value1 + text2 + value2);
    }

    public static void logInfo(String text1, String text2, String tag) {
        log(Log.INFO, tag, text1 + text2);
    }

    /**
     * Info priority, and the builder is changed: a builder holding "items=" and 12 logs "items=12"
     * and then holds that text.
     */
    public static void logInfo(StringBuilder builder, int value, String tag) {
        log(Log.INFO, tag, builder.append(value).toString());
    }

    public static void logInfo(StringBuilder builder, String text, String tag) {
        log(Log.INFO, tag, builder.append(text).toString());
    }

    public static void logInfoValue(String text, int value, String tag) {
        log(Log.INFO, tag, text + value);
    }

    public static void logInt(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logInt(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    /**
     * Example: ("x=", 10, ", y=", 20) logs "x=10, y=20".
     */
    public static void logIntPair(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logInts(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logIntValue(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logIntValue(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logJoined(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logJoined(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logLockMessage(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logMessage(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logMessage(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    /**
     * Concatenation writes ints as signed decimals, so an int such as 0xFF000000 appears as
     * -16777216.
     */
    public static void logMessageWithColor(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logMissing(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logPageIndex(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    /**
     * The object's toString supplies the text. For an array that is its type-and-hash form, not
     * its elements.
     */
    public static void logParam(String text, Object value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    /**
     * Each object goes through the same string conversion: ("a=", null, " b=", 2) logs "a=null
     * b=2".
     */
    public static void logParams(String text1, Object value1, String text2, Object value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logPath(String text, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logPrefixed(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logPrefixedTask(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    /**
     * Example: ("step ", 3, " of ", 10) logs "step 3 of 10"; nothing checks the two ints against
     * each other.
     */
    public static void logProgress(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logQuery(String text, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logRequestAccount(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    /**
     * The logResult overloads differ by value type: a boolean prints true or false, and an int
     * prints its decimal value.
     */
    public static void logResult(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logResult(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logSelectedBackground(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logSizes(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logState(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logString(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    /**
     * This overload appends to the builder, while logString(String, String) leaves both inputs
     * unchanged.
     */
    public static void logString(String text, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logStringValue(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logText(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    /**
     * Debug priority, like the other text helpers; only logVerbose and v use verbose.
     */
    public static void logTrace(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logTwoValues(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logUri(String text, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    /**
     * The logValue overloads cover boolean, int, Object, String and builder-with-int. All log at
     * debug priority, and only the builder form changes its argument.
     */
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

    public static void logValue(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logValues(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logValues(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    /**
     * Verbose priority, below the debug level that most helpers here use.
     */
    public static void logVerbose(String text1, String text2, String tag) {
        log(Log.VERBOSE, tag, text1 + text2);
    }

    public static void logVerbose(StringBuilder builder, int value, String tag) {
        log(Log.VERBOSE, tag, builder.append(value).toString());
    }

    /**
     * Warn priority, with e's message appended to the builder and no stack trace.
     */
    public static void logWarning(Exception e, StringBuilder builder, String tag) {
        log(Log.WARN, tag, builder.append(e.getMessage()).toString());
    }

    /**
     * The compiler picks this overload for an IOException; it logs the same as the Exception
     * version below.
     */
    public static void logWarningWithException(java.io.IOException e, StringBuilder builder, String tag) {
        log(Log.WARN, tag, builder.append(e.getMessage()).toString());
    }

    public static void logWarningWithException(Exception e, StringBuilder builder, String tag) {
        log(Log.WARN, tag, builder.append(e.getMessage()).toString());
    }

    public static void logWithBoolean(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logWithBuilder(String text, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logWithBuilder(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logWithCodes(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    /**
     * A builder holding "count=" and 0 logs "count=0"; zero and negative values print as plain
     * decimals.
     */
    public static void logWithCount(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logWithException(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logWithExceptionMessage(Exception e, StringBuilder builder, String tag) {
        log(Log.ERROR, tag, builder.append(e.getMessage()).toString());
    }

    public static void logWithFlag(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logWithIndex(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logWithInt(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logWithInt(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logWithInts(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logWithLength(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logWithNumber(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logWithResult(String text, boolean flag, String tag) {
        log(Log.DEBUG, tag, text + flag);
    }

    public static void logWithResult(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logWithString(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logWithStringBuilderInt(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void logWithTag(String text, StringBuilder builder, String tag) {
        log(Log.DEBUG, tag, builder.append(text).toString());
    }

    public static void logWithText(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logWithTwoInts(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    public static void logWithTwoValues(String text1, int value1, String text2, int value2, String tag) {
        log(Log.DEBUG, tag, text1 + value1 + text2 + value2);
    }

    /**
     * The logWithValue overloads mirror logValue's int, Object, String and builder forms, but have
     * no boolean form.
     */
    public static void logWithValue(String text, int value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logWithValue(String text, Object value, String tag) {
        log(Log.DEBUG, tag, text + value);
    }

    public static void logWithValue(String text1, String text2, String tag) {
        log(Log.DEBUG, tag, text1 + text2);
    }

    public static void logWithValue(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    /** A single worker thread named after the caller, for work that must run in order. */
    public static ExecutorService newExecutor(String name) {
        // Executors.newSingleThreadExecutor wraps its pool, so the returned service cannot be cast
        // to ThreadPoolExecutor and resized.
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
    }

    /** A single worker thread named after the caller, for work that must run in order. */
    public static ExecutorService newSingleThreadExecutor(String name) {
        // Shares its name with the library method it calls but takes a thread name, not a
        // ThreadFactory. The inner call is qualified with Executors, so this method does not call
        // itself.
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
    }

    public static void printIntValue(StringBuilder builder, int value, String tag) {
        log(Log.DEBUG, tag, builder.append(value).toString());
    }

    public static void v(StringBuilder builder, int value, String tag) {
        // Verbose priority, and the caller's builder keeps the appended value.
        log(Log.VERBOSE, tag, builder.append(value).toString());
    }

    /** The note of the uuid from the notes database, or null for a null uuid or a missing note. */
    public static NotesDocumentEntity findEntry(Context context, String uuid) {
        // Every note lookup goes through findDocument, so the null check and the choice of
        // repository sit in one place.
        return findDocument(context, uuid);
    }

    /** The note of the uuid from the notes database, or null for a null uuid or a missing note. */
    public static NotesDocumentEntity findNoteEntity(Context context, String uuid) {
        return findDocument(context, uuid);
    }

    /** The note of the uuid from the notes database, or null for a null uuid or a missing note. */
    public static NotesDocumentEntity getDocument(Context context, String uuid) {
        return findDocument(context, uuid);
    }

    /** The note of the uuid from the notes database, or null for a null uuid or a missing note. */
    public static NotesDocumentEntity getDocumentByUuid(Context context, String uuid) {
        return findDocument(context, uuid);
    }

    /** The note of the uuid from the notes database, or null for a null uuid or a missing note. */
    public static NotesDocumentEntity getDocumentEntity(Context context, String uuid) {
        return findDocument(context, uuid);
    }

    /** The note of the uuid from the notes database, or null for a null uuid or a missing note. */
    public static NotesDocumentEntity getEntity(Context context, String uuid) {
        return findDocument(context, uuid);
    }

    /** The note of the uuid from the notes database, or null for a null uuid or a missing note. */
    public static NotesDocumentEntity getEntry(Context context, String uuid) {
        return findDocument(context, uuid);
    }

    /** The note of the uuid from the notes database, or null for a null uuid or a missing note. */
    public static NotesDocumentEntity getMainListEntry(Context context, String uuid) {
        // Uses the given context, not an application context, to reach the repository factory.
        return findDocument(context, uuid);
    }

    /** The sync-data repository of the notes database, after the document repositories are opened. */
    public static SyncNoteDataRepository createRepository(Context context, Context appContext) {
        // openRepositories runs first and requests the document repository through context and a
        // sync repository through appContext. Only then is a second sync repository requested and
        // returned.
        openRepositories(context, appContext);
        // The returned repository comes from appContext; context is used only for the document
        // repository request inside openRepositories.
        return NotesDataRepositoryFactory.newInstance(appContext).createSyncNoteDataRepository();
    }

    /** The sync-data repository of the notes database, after the document repositories are opened. */
    public static SyncNoteDataRepository createSyncNoteDataRepository(Context context, Context appContext) {
        openRepositories(context, appContext);
        return NotesDataRepositoryFactory.newInstance(appContext).createSyncNoteDataRepository();
    }

    /** The sync-data repository of the notes database, after the document repositories are opened. */
    public static SyncNoteDataRepository getNoteRepository(Context context, Context appContext) {
        openRepositories(context, appContext);
        return NotesDataRepositoryFactory.newInstance(appContext).createSyncNoteDataRepository();
    }

    /** The sync-data repository of the notes database, after the document repositories are opened. */
    public static SyncNoteDataRepository getRepository(Context context, Context appContext) {
        openRepositories(context, appContext);
        return NotesDataRepositoryFactory.newInstance(appContext).createSyncNoteDataRepository();
    }

    /** The sync-data repository of the notes database, after the document repositories are opened. */
    public static SyncNoteDataRepository getSyncNoteDataRepository(Context context, Context appContext) {
        // Same two steps in the same order as createRepository.
        openRepositories(context, appContext);
        return NotesDataRepositoryFactory.newInstance(appContext).createSyncNoteDataRepository();
    }

    /** Opens the document and sync-data repositories that follow a note lookup. */
    public static void clearContext(Context context, Context appContext) {
        // Only calls openRepositories and keeps none of the repositories it gets, so nothing is
        // held after the call.
        openRepositories(context, appContext);
    }

    /** Opens the document and sync-data repositories that follow a note lookup. */
    public static void prepare(Context context, Context appContext) {
        openRepositories(context, appContext);
    }

    /** Opens the document and sync-data repositories that follow a note lookup. */
    public static void prepareRepositories(Context context, Context appContext) {
        openRepositories(context, appContext);
    }

    /** Opens the document and sync-data repositories that follow a note lookup. */
    public static void refreshContext(Context context, Context appContext) {
        openRepositories(context, appContext);
    }

    /** Opens the document and sync-data repositories that follow a note lookup. */
    public static void refreshMainList(Context context, Context appContext) {
        openRepositories(context, appContext);
    }

    /** Opens the document and sync-data repositories that follow a note lookup. */
    public static void release(Context context, Context appContext) {
        // Like prepare, this only requests the two repositories and discards them.
        openRepositories(context, appContext);
    }

    /** Opens the document and sync-data repositories that follow a note lookup. */
    public static void unbind(Context context, Context appContext) {
        openRepositories(context, appContext);
    }

    /** Opens the document and sync-data repositories that follow a note lookup. */
    public static void updateEntries(Context context, Context appContext) {
        openRepositories(context, appContext);
    }

    /**
     * A null uuid returns before the factory is reached. Any other uuid, including an empty one,
     * goes to the document repository's get unchanged.
     */
    private static NotesDocumentEntity findDocument(Context context, String uuid) {
        if (uuid == null) {
            return null;
        }
        // The document repository comes from the caller's context, the same one openRepositories
        // uses for its document request.
        return NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().get(uuid);
    }

    /**
     * Requests both repositories and drops them. The context matters: document data is requested
     * through context and sync data through appContext.
     */
    private static void openRepositories(Context context, Context appContext) {
        NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository();
        NotesDataRepositoryFactory.newInstance(appContext).createSyncNoteDataRepository();
    }

    /**
     * Log.println writes at the given priority without calling Log.isLoggable, so a tag's level
     * setting does not stop these messages.
     */
    private static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    /**
     * Adds a newline and the throwable's stack trace. Log.getStackTraceString returns an empty
     * string for a null throwable, or when an UnknownHostException is in its cause chain, which
     * leaves a trailing newline.
     */
    private static void log(int priority, String tag, String message, Throwable throwable) {
        Log.println(priority, tag, message + '\n' + Log.getStackTraceString(throwable));
    }
}
