package milaRo;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by the message and its Builder; getters return default instances when
 * unset, so check has* first.
 */
public interface DownloadStrokeResponseOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>.ResponseResult response_result = 1;</code>
     */
    boolean hasResponseResult();

    /**
     * <code>.ResponseResult response_result = 1;</code>
     */
    ResponseResult getResponseResult();

    /**
     * <code>.Binary binary = 2;</code>
     */
    boolean hasBinary();

    /**
     * <code>.Binary binary = 2;</code>
     */
    Binary getBinary();
}
