/*
 * Read accessors implemented by both IdxCedOpsPair and its Builder.
 */
package jalroTor;

import telneNia.CedOps;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface IdxCedOpsPairOrBuilder extends MessageLiteOrBuilder {

  long getIdx();

  boolean hasCedOps();
  CedOps getCedOps();
}
