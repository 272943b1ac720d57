package zalteVia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by SubmitRequest and its Builder. getClientCmd maps numbers outside
 * ClientCmd to UNRECOGNIZED, while getClientCmdValue keeps the raw number.
 * getCheckpointCoeditopPair returns the default instance when the field is unset, so only
 * hasCheckpointCoeditopPair tells an absent pair from an empty one.
 */
public interface SubmitRequestOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>.zalteVia.ClientCmd client_cmd = 1;</code>
     * @return The enum numeric value on the wire for clientCmd.
     */
    int getClientCmdValue();
    /**
     * <code>.zalteVia.ClientCmd client_cmd = 1;</code>
     * @return The clientCmd.
     */
    ClientCmd getClientCmd();

    /**
     * <pre>
     * channel id
     * </pre>
     *
     * <code>string channel_id = 2;</code>
     * @return The channelId.
     */
    String getChannelId();
    /**
     * <pre>
     * channel id
     * </pre>
     *
     * <code>string channel_id = 2;</code>
     * @return The bytes for channelId.
     */
    ByteString
            getChannelIdBytes();

    /**
     * <pre>
     * checkpoint coeditop pair
     * </pre>
     *
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
     */
    boolean hasCheckpointCoeditopPair();
    /**
     * <pre>
     * checkpoint coeditop pair
     * </pre>
     *
     * <code>.zalteVia.CheckPointCoeditOpPair checkpoint_coeditop_pair = 3;</code>
     * @return The checkpointCoeditopPair.
     */
    CheckPointCoeditOpPair getCheckpointCoeditopPair();

    /**
     * <pre>
     * is validate
     * </pre>
     *
     * <code>bool is_validate = 4;</code>
     * @return The isValidate.
     */
    boolean getIsValidate();

    /**
     * <code>int64 workspace_version = 5;</code>
     * @return The workspaceVersion.
     */
    long getWorkspaceVersion();
}
