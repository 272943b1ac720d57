package zalteVia;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by SubmitResponse and its Builder. An unset result reads as the default
 * instance; use hasResponseResult to detect absence.
 */
public interface SubmitResponseOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     */
    boolean hasResponseResult();
    /**
     * <code>.zalteVia.ResponseResult response_result = 1;</code>
     * @return The responseResult.
     */
    ResponseResult getResponseResult();

    /**
     * <code>int64 checkpoint = 2;</code>
     * @return The checkpoint.
     */
    long getCheckpoint();
}
