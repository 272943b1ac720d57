package sync.task;

/**
 * The notes' sync settings through the cloud app's RPC (bindSamsungCloudRPC): once bound, the
 * client reads the sync profile on a thread of its own.
 */
public final class CloudRpcSetting {
    /** The bound RPC of the cloud app. */
    public interface RpcClient {
        Object getSyncProfile() throws Exception;
    }

    public final RpcClient rpcClient;

    public CloudRpcSetting(RpcClient rpcClient) {
        this.rpcClient = rpcClient;
    }
}
