package zalteVia;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared by EventInfo and its Builder. An unknown event type number reads as UNRECOGNIZED.
 */
public interface EventInfoOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <pre>
   * 檔案事件
   * </pre>
   *
   * <code>.EventType event_type = 1;</code>
   */
  int getEventTypeValue();
  /**
   * <pre>
   * 檔案事件
   * </pre>
   *
   * <code>.EventType event_type = 1;</code>
   */
  EventType getEventType();

  /**
   * <pre>
   * 是否可寫
   * </pre>
   *
   * <code>bool writable = 2;</code>
   */
  boolean getWritable();
}
