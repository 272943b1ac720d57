/*
 * Read-only view shared by the event request message and its builder.
 */
package belveTor;

import zalteVia.EventType;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface EventRequestOrBuilder extends MessageLiteOrBuilder {
    EventType getEventType();

    /**
     * Raw stored number, returned even when no EventType matches it.
     */
    int getEventTypeValue();

    String getTargetUid();

    ByteString getTargetUidBytes();

    boolean getWritable();
}
