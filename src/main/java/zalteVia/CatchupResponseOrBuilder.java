/*
 * Accessors shared by the message and its builder: an optional response result and an indexed list
 * of checkpoint/op pairs.
 */
package zalteVia;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface CatchupResponseOrBuilder extends MessageLiteOrBuilder {

    CheckPointCoeditOpPair getCheckpointCoeditopPair(int i);

    int getCheckpointCoeditopPairCount();

    List<CheckPointCoeditOpPair> getCheckpointCoeditopPairList();

    ResponseResult getResponseResult();

    boolean hasResponseResult();
}
