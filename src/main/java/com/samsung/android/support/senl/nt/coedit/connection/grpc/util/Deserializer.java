/*
 * Turns a list of TelneNia wire operations into NoteOp objects, one NoteOp per operation or per
 * merged group. The input is first cut into runs of consecutive operations with the same change
 * type. Inside a run, element inserts and deletes can be merged with neighbouring operations that
 * form a page group, and the merged operations are removed from the run so the loop does not visit
 * them again. Other types are copied field by field, with each nested wire structure passed
 * through an overloaded convert.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.util;

import android.util.Pair;

import telneNia.ChangeType;
import telneNia.TelneNia;

import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.ntnl.coedit.common.raw.Element;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpReplaceAttributes;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpSetAnnotations;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpType;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpUpdateAttributes;
import com.samsung.android.support.senl.ntnl.coedit.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Converts wire TelneNia lists into NoteOp objects, merging page-related element insertions
 * or deletions into single operations.
 */
public class Deserializer {
    private static final String TAG = "Deserializer";


    /**
     * The caller's list is not changed: merging removes entries only from the run lists built by
     * getCoeditOpsList.
     */
    public static List<NoteOp> deserialize(List<TelneNia> operationList) {
        // Example: change types insert, insert, delete, insert give the runs [insert, insert],
        // [delete], [insert].
        List<List<TelneNia>> operations = getCoeditOpsList(operationList);
        List<NoteOp> noteOpList = new ArrayList<>();
        for (List<TelneNia> operationsSingle : operations) {
            // The size is read on every pass because the insert and delete handlers may remove
            // entries from this run while it is walked.
            for (int i = 0; i < operationsSingle.size(); i++) {
                TelneNia telneNia = operationsSingle.get(i);
                // A null entry is skipped and yields no NoteOp.
                if (telneNia != null) {
                    NoteOp noteOp;
                    // check insert element type
                    if (telneNia.getChangeType() == ChangeType.INSERT_ELEMENTS) {
                        noteOp = deserializeInsertElement(operationsSingle, i);
                    } else if (telneNia.getChangeType() == ChangeType.DELETE_ELEMENTS) {
                        noteOp = deserializeDeleteElement(operationsSingle, i);
                    } else {
                        noteOp = deserialize(telneNia);
                    }
                    noteOpList.add(noteOp);
                }
            }
        }
        return noteOpList;
    }


    /**
     * Returns the position of the first delete op at or after index whose first element is a page
     * tag, provided each step from index to it lowers the op index by 1 or keeps it equal;
     * otherwise returns the run size, meaning no merge. Example: with index 0 and op indexes 7, 6,
     * 6, 5, page tag on the last, it returns 3.
     */
    private static int getNextDeletePageIndex(List<TelneNia> operations, int index) {
        int nextIndex = -1;
        int operationSize = operations.size();
        boolean isPageTagIncluded = false;
        for (int i = index; i < operations.size(); i++) {
            // Element 0 is read, so each delete op here must carry at least one element.
            if (operations.get(i).getChangeType() == ChangeType.DELETE_ELEMENTS && operations.get(i).getDeleteElements().getElement(0).getTagName().equals("page")) {
                nextIndex = i;
                isPageTagIncluded = true;
                break;
            }
        }
        if (!isPageTagIncluded) {
            return operationSize;
        }
        boolean isOnePageSkip;
        // The loop starts at index + 1, so i is at least 1 and the i > 0 test always holds.
        for (int i = index + 1; i <= nextIndex; i++) {
            if (i > 0) {
                isOnePageSkip = operations.get(i - 1).getIndex() - operations.get(i).getIndex() == 1;
                if (!(isOnePageSkip) && (operations.get(i - 1).getIndex() - operations.get(i).getIndex() != 0)) {
                    return operationSize;
                }
            }
        }
        return nextIndex;
    }

    /**
     * This method is for group process on insert page
     *
     * @param operations input Coedit Operation
     * @param index      index of first page tag of inserted page
     * @return index if a group of page tag insertions starts at index. Otherwise, size of operations is returned.
     */
    private static int getNextInsertPageIndex(List<TelneNia> operations, int index) {
        // A page group is the op at index plus the next three, four ops in all.
        final int MAX_INSERTED_PAGE_TAG = 4;
        int anomaly = operations.size();
        TelneNia operation = operations.get(index);
        if (!operation.getInsertElements().getElement(0).getTagName().equals("page")) {
            return anomaly;
        }

        // Example: ops at positions 2 to 5 with op indexes 10, 11, 12, 13 and a page tag first
        // return 2; a gap such as 10, 12, or a run ending before index + 3, returns the size.
        for (int i = index + 1; i < index + MAX_INSERTED_PAGE_TAG; i++) {
            if (operations.size() <= i) {
                return anomaly;
            }
            // The caller passes a run of a single change type, so within an insert run this test
            // always passes.
            if (operations.get(i).getChangeType() != ChangeType.INSERT_ELEMENTS) {
                return anomaly;
            }
            if (operations.get(i).getIndex() - operations.get(i - 1).getIndex() != 1) {
                return anomaly;
            }
        }
        return index;
    }

    /**
     * This method makes list of coeditOperations changeType are same
     *
     * @param operationList origine Coedit Operation
     * @return List of coeditOperations from differeced changeType
     */
    private static List<List<TelneNia>> getCoeditOpsList(List<TelneNia> operationList) {
        List<List<TelneNia>> returnList = new ArrayList<>();

        // UNRECOGNIZED marks the start; an op whose own type is UNRECOGNIZED therefore always
        // opens a new run by itself.
        ChangeType type = ChangeType.UNRECOGNIZED;
        List<TelneNia> tempCoeditOperations = null;
        for (TelneNia operation : operationList) {
            if (type == ChangeType.UNRECOGNIZED || type != operation.getChangeType()) {
                if (tempCoeditOperations != null && !tempCoeditOperations.isEmpty()) {
                    returnList.add(tempCoeditOperations);
                    tempCoeditOperations = null;
                }
                type = operation.getChangeType();
            }
            if (tempCoeditOperations == null) {
                tempCoeditOperations = new ArrayList<>();
            }
            tempCoeditOperations.add(operation);
        }
        // The last run is added after the loop; an empty input gives an empty list.
        if (tempCoeditOperations != null) {
            returnList.add(tempCoeditOperations);
        }
        return returnList;
    }

    private static NoteOp deserialize(TelneNia operation) {
        // Pos and size are copied for every type, but only types 0 to 3 also get xmlData; the
        // other cases return before it is set.
        NoteOp noteOp = new NoteOp();
        noteOp.setType(convertType(operation.getChangeType()));
        noteOp.setPos(operation.getIndex());

        noteOp.setSize(operation.getSize());

        String xmlData;

        // type values as mapped in convertType()
        switch (noteOp.getType()) {
            case 0:
                noteOp.setInsertCharacters(operation.getInsertCharacters());
                xmlData = noteOp.getInsertCharacters();
                break;
            case 1:
                noteOp.setDeleteCharacters(operation.getDeleteCharacters());
                xmlData = noteOp.getDeleteCharacters();
                break;
            case 2:
                noteOp.setInsertElements(convert(operation.getInsertElements()));
                List<Element> list = noteOp.getInsertElements();
                xmlData = XmlUtil.getXmlString(list);
                break;
            case 3:
                noteOp.setDeleteElements(convert(operation.getDeleteElements()));
                List<Element> elements = noteOp.getDeleteElements();
                xmlData = XmlUtil.getXmlString(elements);
                break;
            case 6:
                noteOp.setSetAnnotations(convert(operation.getSetAnnotations()));
                return noteOp;
            case 4:
                noteOp.setUpdateAttributes(convert(operation.getUpdateAttributes()));
                return noteOp;
            case 5:
                noteOp.setReplaceAttributes(convert(operation.getReplaceAttributes()));
                return noteOp;
            case 7:
                noteOp.setInsertObjectSpan(convert(operation.getInsertObjectSpan()));
                return noteOp;
            case 8:
                noteOp.setDeleteObjectSpan(convert(operation.getDeleteObjectSpan()));
                return noteOp;
            case 9:
                return noteOp;
            // Types that convertType maps to -1 land here and keep only type, pos and size.
            default:
                CoeditLogger.d(TAG, "Unsupported type");
                return noteOp;
        }
        noteOp.setXmlData(xmlData);
        return noteOp;
    }

    private static NoteOp deserializeInsertElement(List<TelneNia> operations, int index) {
        NoteOp insertNoteOp;
        int nextIndex = getNextInsertPageIndex(operations, index);
        // The size is the no-group answer from getNextInsertPageIndex.
        if (operations.size() == nextIndex) {
            // case : single insert operation
            insertNoteOp = deserialize(operations.get(index));
        } else {
            // case : merge the following page tag insertions into this operation
            insertNoteOp = deserialize(operations.get(index));
            // offset runs 1, 2, 3 for the three merged ops; insertPageIndex stays fixed because
            // each remove shifts the next op into that slot.
            int offset = 1, insertPageIndex = nextIndex + 1;
            for (int i = insertPageIndex; i < nextIndex + 4; i++) {
                insertNoteOp.addAllInsertElements(offset++, convert(operations.get(insertPageIndex).getInsertElements()));
                // Taking the merged ops out of the run keeps the caller's loop from turning them
                // into NoteOps of their own.
                operations.remove(insertPageIndex);
            }
        }
        // Summarizing after the merge lets pairs formed across merged ops collapse; xmlData is
        // then rebuilt from the final elements, replacing the value deserialize set.
        summarizeInsertElements(insertNoteOp);
        insertNoteOp.setXmlData(XmlUtil.getXmlString(insertNoteOp.getInsertElements()));
        return insertNoteOp;
    }

    /**
     * Collapses a non-end element followed by an end element of the same name into one element
     * with the end flag set. Example: names page, page with end flags false, true become one page
     * element flagged as end. After a removal i still advances, so the merged element is not
     * compared again.
     */
    private static void summarizeInsertElements(NoteOp insertNoteOp) {
        // Delete <tag></tag> if it is possible.
        for (int i = 0; i < insertNoteOp.getInsertElementsSize() - 1; i++) {
            String firstName = insertNoteOp.getInsertElementName(i);
            String nextName = insertNoteOp.getInsertElementName(i + 1);
            boolean currentIsEnd = insertNoteOp.isInsertElementEnd(i);
            boolean isMergeCandidate = firstName.equals(nextName)
                    && !currentIsEnd
                    && insertNoteOp.isInsertElementEnd(i + 1);
            if (isMergeCandidate) {
                insertNoteOp.setInsertElementEnd(i, true);
                insertNoteOp.removeInsertElement(i + 1);
            }
        }
    }

    private static NoteOp deserializeDeleteElement(List<TelneNia> operations, int index) {
        NoteOp deleteNoteOp;
        int nextIndex = getNextDeletePageIndex(operations, index);
        // Example: run positions 0, 1, 2 with op indexes 7, 6, 5 and the page tag at 2 give one
        // NoteOp with pos 5 and the size of op 0, and ops 0 and 1 leave the run.
        if (operations.size() == nextIndex) {
            // case : single delete operation
            deleteNoteOp = deserialize(operations.get(index));
        } else {
            // case : merge the preceding delete operations up to the page tag
            deleteNoteOp = deserialize(operations.get(nextIndex));

            // The page op is the base; earlier ops are walked backwards, their elements added at
            // offsets 1, 2 and so on, and each overwrites the size, so the size kept is that of
            // the op at index.
            int offset = 1;
            for (int i = nextIndex - 1; i >= index; i--) {
                TelneNia operationAdditional = operations.get(i);
                deleteNoteOp.addAllDeleteElements(offset++, convert(operationAdditional.getDeleteElements()));
                deleteNoteOp.setSize(operationAdditional.getSize());
                // Removing from the highest position down keeps lower positions valid; afterwards
                // the page op sits at index, which the caller's loop then moves past.
                operations.remove(i);
            }

        }
        summarizeDeletedElements(deleteNoteOp);
        deleteNoteOp.setXmlData(XmlUtil.getXmlString(deleteNoteOp.getDeleteElements()));
        return deleteNoteOp;
    }

    /**
     * Applies the same collapsing rule as summarizeInsertElements to the deleted elements, with
     * the same single pass.
     */
    private static void summarizeDeletedElements(NoteOp deleteNoteOp) {
        String firstName;
        String nextName;
        boolean isMergeCandidate;
        boolean currentIsEnd;
        // Delete <tag></tag> if it is possible.
        for (int i = 0; i < deleteNoteOp.getDeleteElementsSize() - 1; i++) {
            firstName = deleteNoteOp.getDeleteElementName(i);
            nextName = deleteNoteOp.getDeleteElementName(i + 1);
            currentIsEnd = deleteNoteOp.isDeleteElementEnd(i);
            isMergeCandidate = firstName.equals(nextName)
                    && !currentIsEnd
                    && deleteNoteOp.isDeleteElementEnd(i + 1);
            if (isMergeCandidate) {
                deleteNoteOp.setDeleteElementEnd(i, true);
                deleteNoteOp.removeDeleteElement(i + 1);
            }
        }
    }

    @NoteOpType
    private static int convertType(ChangeType type) {

        // These values must match the cases in deserialize(TelneNia). Unknown types map to
        // -1.
        if (type == ChangeType.INSERT_CHARACTERS) {
            return 0;
        } else if (type == ChangeType.DELETE_CHARACTERS) {
            return 1;
        } else if (type == ChangeType.INSERT_ELEMENTS) {
            return 2;
        } else if (type == ChangeType.DELETE_ELEMENTS) {
            return 3;
        } else if (type == ChangeType.UPDATE_ATTRIBUTES) {
            return 4;
        } else if (type == ChangeType.REPLACE_ATTRIBUTES) {
            return 5;
        } else if (type == ChangeType.SET_ANNOTATIONS) {
            return 6;
        } else if (type == ChangeType.INSERT_OBJECT_SPAN) {
            return 7;
        } else if (type == ChangeType.DELETE_OBJECT_SPAN) {
            return 8;
        } else if (type == ChangeType.RETAIN) {
            return 9;
        }

        return -1;
    }

    /**
     * A null argument yields an empty list; each wire element keeps its tag name, its attributes
     * in wire order and its end flag.
     */
    private static List<Element> convert(TelneNia.Elements elements) {
        List<Element> list = new ArrayList<>();

        if (elements == null) {
            return list;
        }

        for (TelneNia.Element element : elements.getElementList()) {
            Element noteElement = new Element();
            noteElement.setName(element.getTagName());
            for (TelneNia.KeyValuePair keyValuePair : element.getAttributeList()) {
                noteElement.addAttribute(keyValuePair.getKey(), keyValuePair.getValue());
            }
            noteElement.setEnd(element.getElementEnd());
            list.add(noteElement);
        }

        return list;
    }

    /**
     * Builds three parallel lists, one slot per change in wire order, so key i goes with old value
     * i and new value i; null input gives an empty result object.
     */
    private static NoteOpUpdateAttributes convert(TelneNia.UpdateAttributes updateAttributes) {
        NoteOpUpdateAttributes noteOpUpdateAttributes = new NoteOpUpdateAttributes();
        if (updateAttributes == null) {
            return noteOpUpdateAttributes;
        }

        List<String> keyList = new ArrayList<>();
        List<String> oldValueList = new ArrayList<>();
        List<String> newValueList = new ArrayList<>();
        for (TelneNia.KeyValueUpdate update : updateAttributes.getChangeList()) {
            keyList.add(update.getKey());
            oldValueList.add(update.getOldValue());
            newValueList.add(update.getNewValue());
        }

        noteOpUpdateAttributes.setAttributeKeys(keyList);
        noteOpUpdateAttributes.setOldAttributes(oldValueList);
        noteOpUpdateAttributes.setNewAttributes(newValueList);
        return noteOpUpdateAttributes;
    }

    /**
     * Null input gives a pair of empty strings rather than null.
     */
    private static Pair<String, String> convert(TelneNia.ObjectSpan objectSpan) {
        if (objectSpan == null) {
            return Pair.create("", "");
        }
        TelneNia.KeyValuePair keyValuePair = objectSpan.getObjectSpan();
        return Pair.create(keyValuePair.getKey(), keyValuePair.getValue());
    }

    private static NoteOpReplaceAttributes convert(TelneNia.ReplaceAttributes replaceAttributes) {
        NoteOpReplaceAttributes noteOpReplaceAttributes = new NoteOpReplaceAttributes();
        if (replaceAttributes == null) {
            return noteOpReplaceAttributes;
        }

        List<String> keyList = new ArrayList<>();
        List<String> oldValueList = new ArrayList<>();
        List<String> newValueList = new ArrayList<>();

        // Keys and old values follow the order of the old attributes, and the new values are
        // placed by key; a slot with no new value stays null.
        for (TelneNia.KeyValuePair keyValuePair : replaceAttributes.getOldAttributeList()) {
            keyList.add(keyValuePair.getKey());
            oldValueList.add(keyValuePair.getValue());
            newValueList.add(null);
        }


        for (TelneNia.KeyValuePair keyValuePair : replaceAttributes.getNewAttributeList()) {
            // A new key missing from the old keys is appended with a null old value. Example: old
            // keys a, b with new values given as b, a fill slots 1 then 0.
            int index = keyList.indexOf(keyValuePair.getKey());
            if (index < 0) {
                keyList.add(keyValuePair.getKey());
                oldValueList.add(null);
                newValueList.add(keyValuePair.getValue());
            } else {
                newValueList.set(index, keyValuePair.getValue());
            }
        }

        noteOpReplaceAttributes.setAttributeKeys(keyList);
        noteOpReplaceAttributes.setOldAttributes(oldValueList);
        noteOpReplaceAttributes.setNewAttributes(newValueList);
        return noteOpReplaceAttributes;
    }

    private static NoteOpSetAnnotations convert(TelneNia.SetAnnotations setAnnotations) {
        NoteOpSetAnnotations noteOpSetAnnotations = new NoteOpSetAnnotations();
        if (setAnnotations == null) {
            return noteOpSetAnnotations;
        }

        noteOpSetAnnotations.setEndIndex(setAnnotations.getEndIndex());

        // Values are keyed by annotation key, so a repeated key keeps only its last old and new
        // values; the end index is copied as it is.
        HashMap<String, String> oldOperations = new HashMap<>();
        HashMap<String, String> newOperations = new HashMap<>();
        for (TelneNia.KeyValueUpdate keyValueUpdate : setAnnotations.getAnnotationList()) {
            oldOperations.put(keyValueUpdate.getKey(), keyValueUpdate.getOldValue());
            newOperations.put(keyValueUpdate.getKey(), keyValueUpdate.getNewValue());
        }

        noteOpSetAnnotations.setOldAnnotation(oldOperations);
        noteOpSetAnnotations.setNewAnnotation(newOperations);
        return noteOpSetAnnotations;
    }


}
