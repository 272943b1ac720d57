/*
 * Formats co-editing traffic into readable log lines. The static methods of OtDetectionLogger hand
 * every call to one lazily created OtDetectionLoggerBase, and in the shown code that is always an
 * OtDetectionLoggerDebug. A checkpoint pair is logged as a header line, then one line per
 * operation, then one line per object info and a device info line. printTelneNia picks the
 * per-operation formatter from the change type. Each operation line starts in its own
 * StringBuilder seeded with the caller's prefix, which the formatter extends and writes through
 * CoeditLogger. Results of the three ResponseResult types are turned into strings for the caller
 * to log.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.util;

import zalteVia.BinaryInfo;
import zalteVia.DeviceInfo;
import zalteVia.ObjectInfo;

import telneNia.TelneNia;

import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import io.grpc.Context;

import java.util.List;

public class OtDetectionLogger {

    /**
     * Shared formatter behind every static method. It is null until the first getLogger call fills
     * it, and nothing in this class replaces it afterwards.
     */
    private static OtDetectionLoggerBase mOtDetectionLoggerBase;

    /**
     * Contract for formatters: the getResponseResultLog overloads only build and return a string,
     * while the print methods write to CoeditLogger themselves. Only printCancellationCause has a
     * body here, so every subclass shares that behaviour.
     */
    public abstract static class OtDetectionLoggerBase {
        /**
         * One overload per ResponseResult type, chosen at compile time by the argument's declared
         * type.
         */
        public abstract String getResponseResultLog(zalteVia.ResponseResult responseResult);
        public abstract void printDeviceInfo(OtDetectionListener otDetectionListener, String prefix, zalteVia.CheckPointCoeditOpPair currentOtPair);
        public abstract void printObjectInfo(OtDetectionListener otDetectionListener, String prefix, zalteVia.CheckPointCoeditOpPair currentOtPair);
        public abstract String getResponseResultLog(milaRo.ResponseResult responseResult);
        public abstract String getResponseResultLog(fenriRaMessage.ResponseResult responseResult);
        /**
         * Each operation formatter receives a StringBuilder that already holds the line prefix. It
         * appends the fields of one TelneNia and logs the whole builder as a single line, so the
         * builder must be fresh for each operation.
         */
        public abstract void printDeleteCharacters(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia eachCedOp);
        public abstract void printDeleteElements(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia eachCedOp);
        public abstract void printDeleteObjectSpan(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia eachCedOp);
        public abstract void printInsertCharacters(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia eachCedOp);
        public abstract void printInsertElements(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia eachCedOp);
        public abstract void printInsertObjectSpan(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia eachCedOp);
        /**
         * Used for lines that are already fully built, such as the operation-list header written
         * by printCoeditOperations.
         */
        public abstract void printLog(String tag, String msg);

        public abstract void printReplaceAttributes(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia eachCedOp);

        public abstract void printRetains(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia eachCedOp);

        public abstract void printSetAnnotations(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia eachCedOp);

        public abstract void printUpdateAttributes(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia eachCedOp);

        public void printCancellationCause(OtDetectionListener otDetectionListener) {
            // gRPC's Context.current() is the context attached to the calling thread. Its
            // cancellationCause is null while that context is not cancelled, or when it was
            // cancelled without a cause, so nothing is logged in those cases.
            Throwable cancellationCause = Context.current().cancellationCause();
            if (cancellationCause != null) {
                // Logged at error level, unlike the rest of this class, which uses info level.
                // Only the cause's message is printed, not its stack trace, and a cause without a
                // message prints as "CancellationCause: null".
                CoeditLogger.e(otDetectionListener.getTag(), "CancellationCause: " + cancellationCause.getMessage());
            }
        }
    }

    /**
     * Formatter that prints every field it handles at info level. Its only filtering is leaving
     * out empty message strings in the result logs.
     */
    public static class OtDetectionLoggerDebug extends OtDetectionLoggerBase {

        @Override
        public String getResponseResultLog(zalteVia.ResponseResult responseResult) {
            // A null result yields an empty string instead of an exception, so callers can
            // concatenate the return value without checking it first.
            if (responseResult == null) {
                return "";
            }
            StringBuilder responseLog = new StringBuilder("Result(galleNia)");
            responseLog.append(":: ResultCode: [").append(responseResult.getCode()).append("]");
            // Empty fields are left out entirely. For example, code 3 with Lmsg "busy" and an
            // empty Rmsg and RequestId gives "Result(galleNia):: ResultCode: [3], Lmsg: [busy]".
            if (!responseResult.getLmsg().isEmpty()) {
                responseLog.append(", Lmsg: [").append(responseResult.getLmsg()).append("]");
            }
            if (!responseResult.getRmsg().isEmpty()) {
                responseLog.append(", Rmsg: [").append(responseResult.getRmsg()).append("]");
            }
            // Only the galleNia result carries a RequestId; the garlaLor and fenriRa
            // variants below log the code and messages only.
            if (!responseResult.getRequestId().isEmpty()) {
                responseLog.append(", RequestId: [").append(responseResult.getRequestId()).append("]");
            }
            return responseLog.toString();
        }

        @Override
        public void printDeviceInfo(OtDetectionListener otDetectionListener, String prefix, zalteVia.CheckPointCoeditOpPair currentOtPair) {
            // Reads the device info without a hasDeviceInfo check. printCheckPointOperationPair
            // makes that check before it calls this method.
            DeviceInfo deviceInfo = currentOtPair.getDeviceInfo();
            CoeditLogger.i(otDetectionListener.getTag(), prefix
                    + "# DeviceInfo"
                    + "# dvcId :["
                    + deviceInfo.getDvcId()
                    + "]"
                    + ", uid :["
                    + deviceInfo.getUid()
                    + "]"
                    + ", deviceInfoChangeType :["
                    + deviceInfo.getDeviceInfoChangeType()
                    + "]");
        }

        @Override
        public void printObjectInfo(OtDetectionListener otDetectionListener, String prefix, zalteVia.CheckPointCoeditOpPair currentOtPair) {
            // Writes one log line per ObjectInfo, and each line starts again from the bare prefix.
            // An empty list logs nothing.
            for (ObjectInfo each : currentOtPair.getObjectInfoList()) {
                StringBuilder sb = new StringBuilder(prefix + "# ObjectInfo");
                sb.append("# objectId :[").append(each.getObjId()).append("]");
                // Binary details are appended only when present, so an object without them logs
                // just the prefix followed by "# ObjectInfo# objectId :[id]".
                if (each.hasBinaryInfo()) {
                    BinaryInfo binaryInfo = each.getBinaryInfo();
                    sb.append(", {BinaryInfo")
                            .append(": hash :[").append(binaryInfo.getHash()).append("]")
                            .append(", mimeType :[").append(binaryInfo.getMimetype()).append("]")
                            .append(", size :[").append(binaryInfo.getSize()).append("]}");
                }
                CoeditLogger.i(otDetectionListener.getTag(), sb.toString());
            }
        }

        @Override
        public String getResponseResultLog(milaRo.ResponseResult responseResult) {
            if (responseResult == null) {
                return "";
            }
            // Uses the same layout as the galleNia overload apart from the label in the header,
            // and never appends a RequestId.
            StringBuilder responseLog = new StringBuilder("Result(garlaLor)");
            responseLog.append(":: ResultCode: [").append(responseResult.getCode()).append("]");
            if (!responseResult.getLmsg().isEmpty()) {
                responseLog.append(", Lmsg: [").append(responseResult.getLmsg()).append("]");
            }
            if (!responseResult.getRmsg().isEmpty()) {
                responseLog.append(", Rmsg: [").append(responseResult.getRmsg()).append("]");
            }
            return responseLog.toString();
        }

        @Override
        public String getResponseResultLog(fenriRaMessage.ResponseResult responseResult) {
            if (responseResult == null) {
                return "";
            }
            StringBuilder responseLog = new StringBuilder("Result(fenriRa)");
            responseLog.append(":: ResultCode: [").append(responseResult.getCode()).append("]");
            if (!responseResult.getLmsg().isEmpty()) {
                responseLog.append(", Lmsg: [").append(responseResult.getLmsg()).append("]");
            }
            if (!responseResult.getRmsg().isEmpty()) {
                responseLog.append(", Rmsg: [").append(responseResult.getRmsg()).append("]");
            }
            return responseLog.toString();
        }

        @Override
        public void printDeleteCharacters(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia cedOp) {
            // The deleted characters go through CoeditLogger.getEncode before they are appended,
            // so the log shows that method's output, not the raw text.
            sb.append("# DELETE_CHARACTERS")
                    .append("# operationIndex :[").append(cedOp.getIndex()).append("]")
                    .append(", characters :[").append(CoeditLogger.getEncode(cedOp.getDeleteCharacters())).append("]")
                    .append(", size :[").append(cedOp.getSize()).append("]");

            CoeditLogger.i(otDetectionListener.getTag(), sb.toString());
        }

        @Override
        public void printDeleteElements(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia cedOp) {
            // Index and size are read once up front and used in the header.
            int index = cedOp.getIndex();
            int size = cedOp.getSize();

            sb.append("# DELETE_ELEMENTS")
                    .append("# operationIndex :[").append(index).append("]")
                    .append(", elementCount :[").append(cedOp.getDeleteElements().getElementCount()).append("]")
                    .append(", size :[").append(size).append("]");

            // Each element adds a TagData block, followed by an AttributeData block only if it has
            // attributes. All elements of the operation end up on the same single log line.
            for (TelneNia.Element element : cedOp.getDeleteElements().getElementList()) {
                sb.append(", {TagData")
                        .append("# tagName :[").append(element.getTagName()).append("]")
                        .append(", isEndTag :[").append(element.getElementEnd()).append("}]");
                int attributeCount = element.getAttributeCount();
                if (attributeCount > 0) {
                    sb.append(", {AttributeData")
                            .append("# attributeCount :[").append(attributeCount).append("]");
                    // Attributes are listed by position. For example, two attributes give "  {
                    // attribute(0), key : a / value : 1}  { attribute(1), key : b / value : 2}"
                    // inside one AttributeData block, closed by the brace appended after the loop.
                    for (int k = 0; k < attributeCount; k++) {
                        TelneNia.KeyValuePair keyValuePair = element.getAttribute(k);
                        sb.append("  { attribute(")
                                .append(k)
                                .append("), key : ").append(keyValuePair.getKey())
                                .append(" / value : ").append(keyValuePair.getValue()).append("}");
                    }
                    sb.append("}");
                }
            }

            CoeditLogger.i(otDetectionListener.getTag(), sb.toString());
        }

        @Override
        public void printDeleteObjectSpan(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia cedOp) {
            // Logs the single object span from getDeleteObjectSpan as its key and value, placed
            // after the size.
            sb.append("# DELETE_OBJECT_SPAN")
                    .append("# operationIndex :[").append(cedOp.getIndex()).append("]")
                    .append(", size :[").append(cedOp.getSize())
                    .append(" { key : ")
                    .append(cedOp.getDeleteObjectSpan().getObjectSpan().getKey())
                    .append(" / value : [")
                    .append(cedOp.getDeleteObjectSpan().getObjectSpan().getValue()).append("]}");

            CoeditLogger.i(otDetectionListener.getTag(), sb.toString());
        }

        @Override
        public void printInsertCharacters(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia cedOp) {
            // Mirrors printDeleteCharacters; the inserted characters are also passed through
            // CoeditLogger.getEncode.
            sb.append("# INSERT_CHARACTERS")
                    .append("# operationIndex :[").append(cedOp.getIndex()).append("]")
                    .append(", characters :[").append(CoeditLogger.getEncode(cedOp.getInsertCharacters())).append("]")
                    .append(", size :[").append(cedOp.getSize()).append("]");

            CoeditLogger.i(otDetectionListener.getTag(), sb.toString());
        }

        @Override
        public void printInsertElements(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia cedOp) {
            int index = cedOp.getIndex();
            int size = cedOp.getSize();

            sb.append("# INSERT_ELEMENTS")
                    .append("# operationIndex :[").append(index).append("]")
                    .append(", elementCount :[").append(cedOp.getInsertElements().getElementCount()).append("]")
                    .append(", size :[").append(size).append("]");

            // Same element and attribute layout as printDeleteElements, applied to the inserted
            // elements.
            for (TelneNia.Element element : cedOp.getInsertElements().getElementList()) {
                sb.append(", {TagData")
                        .append("# tagName :[").append(element.getTagName()).append("]")
                        .append(", isEndTag :[").append(element.getElementEnd()).append("}]");
                int attributeCount = element.getAttributeCount();
                if (attributeCount > 0) {
                    sb.append(", {AttributeData")
                            .append("# attributeCount :[").append(attributeCount).append("]");
                    for (int k = 0; k < attributeCount; k++) {
                        TelneNia.KeyValuePair keyValuePair = element.getAttribute(k);
                        sb.append("  { attribute(")
                                .append(k)
                                .append("), key : ").append(keyValuePair.getKey())
                                .append(" / value : ").append(keyValuePair.getValue()).append("}");
                    }
                    sb.append("}");
                }
            }

            CoeditLogger.i(otDetectionListener.getTag(), sb.toString());
        }

        @Override
        public void printInsertObjectSpan(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia cedOp) {
            sb.append("# INSERT_OBJECT_SPAN")
                    .append("# operationIndex :[").append(cedOp.getIndex()).append("]")
                    .append(", size :[").append(cedOp.getSize())
                    .append(" { key : ")
                    .append(cedOp.getInsertObjectSpan().getObjectSpan().getKey())
                    .append(" / value : [")
                    .append(cedOp.getInsertObjectSpan().getObjectSpan().getValue()).append("]}");

            CoeditLogger.i(otDetectionListener.getTag(), sb.toString());
        }

        @Override
        public void printLog(String tag, String msg) {
            // The message is written at info level exactly as given, with no extra formatting.
            CoeditLogger.i(tag, msg);
        }

        @Override
        public void printReplaceAttributes(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia cedOp) {
            // Only the number of new attributes is logged; their keys and values are not.
            sb.append("# REPLACE_ATTRIBUTES")
                    .append("# operationIndex :[").append(cedOp.getIndex()).append("]")
                    .append(", newAttributeCount :[").append(cedOp.getReplaceAttributes().getNewAttributeCount()).append("]")
                    .append(", size :[").append(cedOp.getSize()).append("]");

            CoeditLogger.i(otDetectionListener.getTag(), sb.toString());
        }

        @Override
        public void printRetains(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia cedOp) {
            // A retain carries only an index and a size, so nothing else is appended.
            sb.append("# RETAIN")
                    .append("# operationIndex :[").append(cedOp.getIndex()).append("]")
                    .append(", size :[").append(cedOp.getSize()).append("]");
            CoeditLogger.i(otDetectionListener.getTag(), sb.toString());
        }

        @Override
        public void printSetAnnotations(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia cedOp) {
            int index = cedOp.getIndex();
            int size = cedOp.getSize();
            sb.append("# SET_ANNOTATIONS")
                    .append("# operationIndex :[").append(index).append("]")
                    .append(", endIndex :[").append(cedOp.getSetAnnotations().getEndIndex()).append("]")
                    .append(", size :[").append(size).append("]");

            // Annotation entries are KeyValueUpdates, so each one logs its key with its old and
            // new value. With zero annotations the AttributeData block is left out.
            int attributeCount = cedOp.getSetAnnotations().getAnnotationCount();
            if (attributeCount > 0) {
                sb.append(" {AttributeData")
                        .append("# setAnnotationCount :[").append(attributeCount).append("]");
                for (int k = 0; k < attributeCount; k++) {
                    TelneNia.KeyValueUpdate keyValueUpdate = cedOp.getSetAnnotations().getAnnotation(k);
                    sb.append("  { attribute(")
                            .append(k)
                            .append("), key : ").append(keyValueUpdate.getKey())
                            .append(" / old value : [").append(keyValueUpdate.getOldValue())
                            .append("] -> new value : [").append(keyValueUpdate.getNewValue()).append("]}");
                }
                sb.append("}");
            }

            CoeditLogger.i(otDetectionListener.getTag(), sb.toString());
        }

        @Override
        public void printUpdateAttributes(OtDetectionListener otDetectionListener, StringBuilder sb, TelneNia cedOp) {
            int index = cedOp.getIndex();
            int size = cedOp.getSize();

            sb.append("# UPDATE_ATTRIBUTES")
                    .append("# operationIndex :[").append(index).append("]")
                    .append(", changeCount :[").append(cedOp.getUpdateAttributes().getChangeCount()).append("]")
                    .append(", size :[").append(size).append("]");

            // The change count is read again here as the loop bound. It is the same value shown as
            // changeCount in the header.
            int attributeCount = cedOp.getUpdateAttributes().getChangeCount();
            if (attributeCount > 0) {
                sb.append(" {AttributeData")
                        .append("# updateAttributeCount :[").append(attributeCount).append("]");
                for (int k = 0; k < attributeCount; k++) {
                    TelneNia.KeyValueUpdate keyValueUpdate = cedOp.getUpdateAttributes().getChange(k);
                    sb.append("  { attribute(")
                            .append(k)
                            .append("), key : ").append(keyValueUpdate.getKey())
                            .append(" / old value : [").append(keyValueUpdate.getOldValue())
                            .append("] -> new value : [").append(keyValueUpdate.getNewValue()).append("]}");
                }
                sb.append("}");
            }

            CoeditLogger.i(otDetectionListener.getTag(), sb.toString());
        }
    }

    public static void printCheckPointOperationPair(OtDetectionListener OtDetectionListener, String prefix, zalteVia.CheckPointCoeditOpPair currentOtPair) {
        // A null pair is ignored without logging anything, so callers can pass an absent pair
        // without checking it first.
        if (currentOtPair == null) {
            return;
        }
        // The output order is fixed: operations with their checkpoint header, then object infos,
        // then device info. Each section is skipped when it has no data.
        if (currentOtPair.getTelneNiaCount() > 0) {
            // The checkpoint is appended only to the header, while each operation line starts from
            // the bare prefix. For example, prefix "[recv]" with checkpoint 7 logs "[recv]#
            // CoeditOperations# checkPoint :[7]", followed by lines such as "[recv]# RETAIN#
            // operationIndex :[0], size :[5]".
            printCoeditOperations(OtDetectionListener, prefix + "# CoeditOperations" + "# checkPoint :[" + currentOtPair.getCheckpoint() + "]", prefix, currentOtPair.getTelneNiaList());
        }

        if (currentOtPair.getObjectInfoCount() > 0) {
            getLogger().printObjectInfo(OtDetectionListener, prefix, currentOtPair);
        }

        if (currentOtPair.hasDeviceInfo()) {
            getLogger().printDeviceInfo(OtDetectionListener, prefix, currentOtPair);
        }
    }

    private static OtDetectionLoggerBase getLogger() {
        // Created on first use and then reused by every later call through this class.
        if (mOtDetectionLoggerBase == null) {
            mOtDetectionLoggerBase = new OtDetectionLoggerDebug();
        }
        return mOtDetectionLoggerBase;
    }

    /**
     * These static methods return the formatted string without logging it; the caller decides
     * where it goes.
     */
    public static String getResponseResultLog(zalteVia.ResponseResult responseResult) {
        return getLogger().getResponseResultLog(responseResult);
    }

    public static String getResponseResultLog(milaRo.ResponseResult responseResult) {
        return getLogger().getResponseResultLog(responseResult);
    }

    public static String getResponseResultLog(fenriRaMessage.ResponseResult responseResult) {
        return getLogger().getResponseResultLog(responseResult);
    }

    /**
     * Delegates to the shared base implementation, so what it logs depends only on the gRPC
     * context of the calling thread.
     */
    public static void printCancellationCause(OtDetectionListener otDetectionListener) {
        getLogger().printCancellationCause(otDetectionListener);
    }

    private static void printTelneNia(OtDetectionListener otDetectionListener, String prefix, TelneNia eachCedOp) {
        // A new builder for each operation keeps a line from carrying over text from the previous
        // operation.
        StringBuilder sb = new StringBuilder(prefix);
        // A change type without a case here produces no output for that operation.
        switch (eachCedOp.getChangeType()) {
            case INSERT_ELEMENTS:
                getLogger().printInsertElements(otDetectionListener, sb, eachCedOp);
                break;
            case DELETE_ELEMENTS:
                getLogger().printDeleteElements(otDetectionListener, sb, eachCedOp);
                break;
            case UPDATE_ATTRIBUTES:
                getLogger().printUpdateAttributes(otDetectionListener, sb, eachCedOp);
                break;
            case REPLACE_ATTRIBUTES:
                getLogger().printReplaceAttributes(otDetectionListener, sb, eachCedOp);
                break;
            case INSERT_CHARACTERS:
                getLogger().printInsertCharacters(otDetectionListener, sb, eachCedOp);
                break;
            case DELETE_CHARACTERS:
                getLogger().printDeleteCharacters(otDetectionListener, sb, eachCedOp);
                break;
            case SET_ANNOTATIONS:
                getLogger().printSetAnnotations(otDetectionListener, sb, eachCedOp);
                break;
            case INSERT_OBJECT_SPAN:
                getLogger().printInsertObjectSpan(otDetectionListener, sb, eachCedOp);
                break;
            case DELETE_OBJECT_SPAN:
                getLogger().printDeleteObjectSpan(otDetectionListener, sb, eachCedOp);
                break;
            case RETAIN:
                getLogger().printRetains(otDetectionListener, sb, eachCedOp);
                break;
        }
    }

    public static void printIdxCedOpsPair(OtDetectionListener otDetectionListener, String prefix, jalroTor.IdxCedOpsPair idxCedOpsPair) {
        // The pair is dereferenced without a null check, unlike in printCheckPointOperationPair.
        // For example, prefix "p", idx 2 and four operations give the header "p, idxCedOpsPair
        // Idx: 2, count: 4", followed by four operation lines starting with "p".
        printCoeditOperations(otDetectionListener, prefix + ", idxCedOpsPair Idx: " + idxCedOpsPair.getIdx() + ", count: " + idxCedOpsPair.getCedOps().getTelneNiaCount(), prefix, idxCedOpsPair.getCedOps().getTelneNiaList());
    }

    private static void printCoeditOperations(OtDetectionListener otDetectionListener, String parentPrefix, String prefix, List<TelneNia> cedOpsList) {
        // parentPrefix is logged once as the header line, even when the list is empty. prefix then
        // seeds each operation's own line.
        getLogger().printLog(otDetectionListener.getTag(), parentPrefix);
        for (TelneNia cedOp : cedOpsList) {
            printTelneNia(otDetectionListener, prefix, cedOp);
        }
    }
}
