/*
 * Read view shared by the event response message and its builder.
 */
package belveTor;

import zalteVia.ResponseResult;

import com.google.protobuf.MessageLiteOrBuilder;

public interface EventResponseOrBuilder extends MessageLiteOrBuilder {
    ResponseResult getResponseResult();

    boolean hasResponseResult();
}
