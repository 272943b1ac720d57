package zalteVia;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by PolicyInfo and its Builder; an unset or cleared limit reads as 0.
 */
public interface PolicyInfoOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>int32 max_connectable_device_cnt = 1;</code>
     *
     * @return The maxConnectableDeviceCnt.
     */
    int getMaxConnectableDeviceCnt();

    /**
     * <code>int32 max_editable_device_cnt = 2;</code>
     *
     * @return The maxEditableDeviceCnt.
     */
    int getMaxEditableDeviceCnt();
}
