/*
 * Optional response-result accessors implemented by both DeleteResponse and its Builder.
 */
package elriRel;

import com.google.protobuf.MessageLiteOrBuilder;

public interface DeleteResponseOrBuilder extends MessageLiteOrBuilder {

  boolean hasResponseResult();
  ResponseResult getResponseResult();
}
