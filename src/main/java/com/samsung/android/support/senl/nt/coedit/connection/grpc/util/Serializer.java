/*
 * Turns a list of note edit operations into TelneNia messages, one per operation, keeping the
 * input order. The public list method calls the private per-operation serialize. That method
 * switches on the operation's type number, 0 to 9, and calls a matching builder. Each builder sets
 * the change type through convertType, copies position into index and copies size, then attaches a
 * payload that one of the overloaded convert methods builds. An operation with any other type
 * number is logged and left out of the result. Every convert overload turns a null input into an
 * empty message instead of failing.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.util;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import telneNia.ChangeType;
import telneNia.TelneNia;

import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.ntnl.coedit.common.raw.Element;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpReplaceAttributes;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpSetAnnotations;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpType;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpUpdateAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class that converts a NoteOp to a TelneNia.
 */
public class Serializer {
    private static final String TAG = "Serializer";

    /**
     * Builds the element payload for insert and delete element operations. elTags holds the names
     * of start tags already seen in this list. An end tag whose name was not opened earlier is
     * written as two entries: a start entry with the attributes, then a bare end entry. Example:
     * [end "p"] becomes [start "p" + attrs, end "p"], while [start "p", end "p"] is copied one to
     * one.
     */
    private static TelneNia.Elements convert(@Nullable List<Element> elementInfoList) {
        TelneNia.Elements.Builder builder;
        if (elementInfoList == null) {
            builder = TelneNia.Elements.newBuilder();
        } else {
            List<TelneNia.Element> elementBuilders = new ArrayList<>();

            final List<String> elTags = new ArrayList<>();
            List<TelneNia.KeyValuePair> attrBuilders;
            String key;
            for (Element elementInfo : elementInfoList) {
                // A new list for each element, so one element's attributes never appear on the
                // next element.
                attrBuilders = new ArrayList<>();
                List<String> attrKeys = elementInfo.getAttributeKeys();
                for (String attrKey : attrKeys) {
                    String value = elementInfo.getAttribute(attrKey);

                    TelneNia.KeyValuePair attrPair = TelneNia.KeyValuePair.newBuilder()
                            .setKey(attrKey)
                            .setValue(value)
                            .build();
                    attrBuilders.add(attrPair);
                }

                // Only end tags can be split. A start tag, or an end tag whose start is in elTags,
                // takes the else branch and is copied with its end flag and attributes.
                if (!elTags.contains(elementInfo.getName()) && elementInfo.isEnd()) {
                    TelneNia.Element element = TelneNia.Element.newBuilder()
                            .setTagName(elementInfo.getName())
                            .addAllAttribute(attrBuilders).build();
                    elementBuilders.add(element);

                    // The added end entry has no attributes, because they are already on the start
                    // entry above it.
                    element = TelneNia.Element.newBuilder()
                            .setElementEnd(elementInfo.isEnd())
                            .setTagName(elementInfo.getName())
                            .build();
                    elementBuilders.add(element);
                } else {
                    TelneNia.Element element = TelneNia.Element.newBuilder()
                            .setElementEnd(elementInfo.isEnd())
                            .setTagName(elementInfo.getName())
                            .addAllAttribute(attrBuilders).build();
                    elementBuilders.add(element);

                    // List.remove(Object) drops only the first matching name, so two open tags
                    // with the same name need two end tags before the name leaves elTags.
                    if (!elementInfo.isEnd()) {
                        elTags.add(elementInfo.getName());
                    } else {
                        elTags.remove(elementInfo.getName());
                    }
                }
            }

            builder = TelneNia.Elements.newBuilder().addAllElement(elementBuilders);
        }

        return builder.build();
    }

    /**
     * The case numbers here must stay the same as those in convertType, because each builder
     * stamps its change type from the op's own type.
     */
    private static TelneNia serialize(@NonNull NoteOp op) {
        TelneNia telneNia;
        @NoteOpType int type = op.getType();
        switch (type) {
            case 0 -> telneNia = serializeInsertCharacterOp(op);
            case 1 -> telneNia = serializeDeleteCharacterOp(op);
            case 2 -> telneNia = serializeInsertElementsOp(op);
            case 3 -> telneNia = serializeDeleteElementsOp(op);
            case 4 -> telneNia = serializeUpdateAttributeOp(op);
            case 5 -> telneNia = serializeReplaceAttributeOp(op);
            case 6 -> telneNia = serializeSetAnnotationOp(op);
            case 7 -> telneNia = serializeInsertObjectSpanOp(op);
            case 8 -> telneNia = serializeDeleteObjectSpanOp(op);
            case 9 -> telneNia = serializeRetainOp(op);
            // Returning null makes the list overload skip this op, so an unknown type drops one
            // operation and does not fail the batch.
            default -> {
                telneNia = null;
                CoeditLogger.d(TAG, "Unsupported type");
            }
        }

        return telneNia;
    }

    /**
     * Wraps one attribute pair as the object span for insert and delete object span operations. A
     * null pair gives an ObjectSpan with no pair set.
     */
    private static TelneNia.ObjectSpan convert(@Nullable Pair<String, String> attributePair) {
        TelneNia.ObjectSpan.Builder builder;
        if (attributePair == null) {
            builder = TelneNia.ObjectSpan.newBuilder();
        } else {
            builder = TelneNia.ObjectSpan.newBuilder()
                    .setObjectSpan(TelneNia.KeyValuePair.newBuilder()
                            .setKey(attributePair.first).setValue(attributePair.second)
                            .build());
        }

        return builder.build();
    }

    /**
     * Returns a new list in input order that can be shorter than the input when types are unknown.
     * An empty input gives an empty list.
     */
    public static List<TelneNia> serialize(@NonNull List<NoteOp> noteOpList) {
        List<TelneNia> telneNiaList = new ArrayList<>();
        TelneNia telneNia;
        for (NoteOp noteOp : noteOpList) {
            telneNia = serialize(noteOp);
            if (telneNia == null) {
                continue;
            }

            telneNiaList.add(telneNia);
        }

        return telneNiaList;
    }

    /**
     * Reads keys, old values and new values as parallel lists by index. The old and new lists need
     * at least as many entries as keys, or List.get throws. Example: keys [a, b], old [1, 2], new
     * [3, 4] give old pairs a=1, b=2 and new pairs a=3, b=4.
     */
    private static TelneNia.ReplaceAttributes convert(@Nullable NoteOpReplaceAttributes replaceAttr) {
        TelneNia.ReplaceAttributes.Builder builder;
        if (replaceAttr == null) {
            builder = TelneNia.ReplaceAttributes.newBuilder();
        } else {
            List<TelneNia.KeyValuePair> oldPairList = new ArrayList<>();
            List<TelneNia.KeyValuePair> newPairList = new ArrayList<>();

            List<String> keys = replaceAttr.getAttributeKeys();
            List<String> oldValues = replaceAttr.getOldAttributes();
            List<String> newValues = replaceAttr.getNewAttributes();

            int count = keys.size();
            TelneNia.KeyValuePair oldPair;
            TelneNia.KeyValuePair newPair;
            for (int i = 0; i < count; i++) {
                oldPair = TelneNia.KeyValuePair.newBuilder()
                        .setKey(keys.get(i)).setValue(oldValues.get(i)).build();

                newPair = TelneNia.KeyValuePair.newBuilder()
                        .setKey(keys.get(i)).setValue(newValues.get(i)).build();

                oldPairList.add(oldPair);
                newPairList.add(newPair);
            }

            builder = TelneNia.ReplaceAttributes.newBuilder().addAllOldAttribute(oldPairList)
                    .addAllNewAttribute(newPairList);
        }

        return builder.build();
    }

    /**
     * Builds one update per key of the old annotation map, in that map's iteration order, and
     * takes the new value for the same key from the new map. Keys that appear only in the new map
     * are not written. The end index is copied as it is.
     */
    private static TelneNia.SetAnnotations convert(@Nullable NoteOpSetAnnotations setAnnotations) {
        TelneNia.SetAnnotations.Builder builder;
        if (setAnnotations == null) {
            builder = TelneNia.SetAnnotations.newBuilder();
        } else {
            List<TelneNia.KeyValueUpdate> builderList = new ArrayList<>();
            Map<String, String> oldMap = setAnnotations.getOldAnnotation();
            Map<String, String> newMap = setAnnotations.getNewAnnotation();

            TelneNia.KeyValueUpdate update;
            for (Map.Entry<String, String> entry : oldMap.entrySet()) {
                update = TelneNia.KeyValueUpdate.newBuilder().setKey(entry.getKey())
                        .setOldValue(entry.getValue()).setNewValue(newMap.get(entry.getKey()))
                        .build();

                builderList.add(update);
            }

            builder = TelneNia.SetAnnotations.newBuilder()
                    .setEndIndex(setAnnotations.getEndIndex()).addAllAnnotation(builderList);
        }

        return builder.build();
    }

    /**
     * Same parallel-list walk as the replace conversion, but each key's old and new value go into
     * one KeyValueUpdate, not into two separate pair lists.
     */
    private static TelneNia.UpdateAttributes convert(@Nullable NoteOpUpdateAttributes attr) {
        TelneNia.UpdateAttributes.Builder builder;
        if (attr == null) {
            builder = TelneNia.UpdateAttributes.newBuilder();
        } else {
            List<TelneNia.KeyValueUpdate> changeBuilders = new ArrayList<>();

            List<String> keys = attr.getAttributeKeys();
            List<String> oldValues = attr.getOldAttributes();
            List<String> newValues = attr.getNewAttributes();

            int count = keys.size();
            for (int i = 0; i < count; i++) {
                TelneNia.KeyValueUpdate update = TelneNia.KeyValueUpdate
                        .newBuilder()
                        .setKey(keys.get(i))
                        .setOldValue(oldValues.get(i))
                        .setNewValue(newValues.get(i)).build();

                changeBuilders.add(update);
            }

            builder = TelneNia.UpdateAttributes.newBuilder().addAllChange(changeBuilders);
        }

        return builder.build();
    }

    /**
     * Maps the same type numbers as serialize to ChangeType values. Any other number stays
     * UNRECOGNIZED, which serialize never passes on because its default branch returns null first.
     */
    private static ChangeType convertType(@NoteOpType int type) {
        ChangeType changeType = ChangeType.UNRECOGNIZED;
        switch (type) {
            case 0 -> changeType = ChangeType.INSERT_CHARACTERS;
            case 1 -> changeType = ChangeType.DELETE_CHARACTERS;
            case 2 -> changeType = ChangeType.INSERT_ELEMENTS;
            case 3 -> changeType = ChangeType.DELETE_ELEMENTS;
            case 4 -> changeType = ChangeType.UPDATE_ATTRIBUTES;
            case 5 -> changeType = ChangeType.REPLACE_ATTRIBUTES;
            case 6 -> changeType = ChangeType.SET_ANNOTATIONS;
            case 7 -> changeType = ChangeType.INSERT_OBJECT_SPAN;
            case 8 -> changeType = ChangeType.DELETE_OBJECT_SPAN;
            case 9 -> changeType = ChangeType.RETAIN;
            default -> {
            }
        }

        return changeType;
    }

    /**
     * The deleted text goes straight into the message as a string, with no convert step.
     */
    private static TelneNia serializeDeleteCharacterOp(@NonNull NoteOp noteOp) {
        return TelneNia.newBuilder().setChangeType(convertType(noteOp.getType()))
                .setIndex(noteOp.getPos()).setSize(noteOp.getSize())
                .setDeleteCharacters(noteOp.getDeleteCharacters()).build();
    }

    /**
     * Index and size come from the op, and the removed elements pass through the element
     * conversion, including its split of unopened end tags.
     */
    private static TelneNia serializeDeleteElementsOp(@NonNull NoteOp noteOp) {
        return TelneNia
                .newBuilder()
                .setChangeType(convertType(noteOp.getType()))
                .setIndex(noteOp.getPos())
                .setSize(noteOp.getSize())
                .setDeleteElements(convert(noteOp.getDeleteElements()))
                .build();
    }

    /**
     * A null delete object span gives an empty ObjectSpan, not a missing field.
     */
    private static TelneNia serializeDeleteObjectSpanOp(@NonNull NoteOp noteOp) {
        return TelneNia.newBuilder().setChangeType(convertType(noteOp.getType()))
                .setIndex(noteOp.getPos())
                .setSize(noteOp.getSize())
                .setDeleteObjectSpan(convert(noteOp.getDeleteObjectSpan())).build();
    }

    /**
     * The inserted text goes straight into the message, the same as for deletes.
     */
    private static TelneNia serializeInsertCharacterOp(@NonNull NoteOp noteOp) {
        return TelneNia.newBuilder().setChangeType(convertType(noteOp.getType()))
                .setIndex(noteOp.getPos())
                .setSize(noteOp.getSize())
                .setInsertCharacters(noteOp.getInsertCharacters()).build();
    }

    private static TelneNia serializeInsertElementsOp(@NonNull NoteOp noteOp) {
        return TelneNia
                .newBuilder()
                .setChangeType(convertType(noteOp.getType()))
                .setIndex(noteOp.getPos())
                .setSize(noteOp.getSize())
                .setInsertElements(convert(noteOp.getInsertElements()))
                .build();
    }

    private static TelneNia serializeInsertObjectSpanOp(@NonNull NoteOp noteOp) {
        return TelneNia
                .newBuilder()
                .setChangeType(convertType(noteOp.getType()))
                .setIndex(noteOp.getPos())
                .setSize(noteOp.getSize())
                .setInsertObjectSpan(convert(noteOp.getInsertObjectSpan()))
                .build();
    }

    private static TelneNia serializeReplaceAttributeOp(@NonNull NoteOp noteOp) {
        return TelneNia
                .newBuilder()
                .setChangeType(convertType(noteOp.getType()))
                .setIndex(noteOp.getPos())
                .setSize(noteOp.getSize())
                .setReplaceAttributes(convert(noteOp.getReplaceAttributes()))
                .build();
    }

    /**
     * A retain carries only type, index and size, with no payload.
     */
    private static TelneNia serializeRetainOp(@NonNull NoteOp noteOp) {
        return TelneNia.newBuilder().setChangeType(convertType(noteOp.getType()))
                .setIndex(noteOp.getPos())
                .setSize(noteOp.getSize()).build();
    }

    /**
     * The annotation payload includes its own end index besides the op's index and size.
     */
    private static TelneNia serializeSetAnnotationOp(@NonNull NoteOp noteOp) {
        return TelneNia
                .newBuilder()
                .setChangeType(convertType(noteOp.getType()))
                .setIndex(noteOp.getPos())
                .setSize(noteOp.getSize())
                .setSetAnnotations(convert(noteOp.getSetAnnotations()))
                .build();
    }

    private static TelneNia serializeUpdateAttributeOp(@NonNull NoteOp noteOp) {
        return TelneNia
                .newBuilder()
                .setChangeType(convertType(noteOp.getType()))
                .setIndex(noteOp.getPos())
                .setSize(noteOp.getSize())
                .setUpdateAttributes(convert(noteOp.getUpdateAttributes()))
                .build();
    }
}
