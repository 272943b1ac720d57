/*
 * Read-only accessors for binary_info, implemented by both ObjUploadUrlRequest and its Builder.
 */
package milaRo;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * An unset binary_info reads as the default BinaryInfo, so use hasBinaryInfo to tell unset from
 * empty.
 */
public interface ObjUploadUrlRequestOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>.BinaryInfo binary_info = 1;</code>
     */
    boolean hasBinaryInfo();

    /**
     * <code>.BinaryInfo binary_info = 1;</code>
     */
    BinaryInfo getBinaryInfo();
}
