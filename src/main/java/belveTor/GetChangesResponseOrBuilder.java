/*
 * Read-only view shared by a get-changes response message and its builder: it exposes an optional
 * response result and an indexed, counted list of checkpoint and edit pairs.
 */
package belveTor;

import zalteVia.CheckPointCoeditOpPair;
import zalteVia.ResponseResult;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface GetChangesResponseOrBuilder extends
                                             MessageLiteOrBuilder {

  boolean hasResponseResult();

  ResponseResult getResponseResult();

  List<CheckPointCoeditOpPair> getCheckpointCoeditopPairList();

  CheckPointCoeditOpPair getCheckpointCoeditopPair(int index);

  int getCheckpointCoeditopPairCount();
}
