package com.samsung.android.support.senl.nt.coedit.connection.grpc.util;

import telneNia.TelneNia;

import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;

import java.util.List;

/**
 * Thin entry point that converts between gRPC TelneNia lists and NoteOp lists by delegating
 * to Deserializer and Serializer.
 */
public class ProtoBufUtils {

    public static List<NoteOp> deserialize(List<TelneNia> grpcCoeditOpList) {
        return Deserializer.deserialize(grpcCoeditOpList);
    }

    public static List<TelneNia> serialize(List<NoteOp> jniCoeditOpList) {
        return Serializer.serialize(jniCoeditOpList);
    }
}
