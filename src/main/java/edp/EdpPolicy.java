package edp;

/**
 * The enterprise data protection policy of this device as the server reported it: whether the
 * server refused the device as unsupported.
 */
public class EdpPolicy {
    private static EdpPolicy sInstance;
    private boolean mUnsupportedDevice;

    public static synchronized EdpPolicy getInstance() {
        if (sInstance == null) {
            sInstance = new EdpPolicy();
        }
        return sInstance;
    }

    public boolean isUnsupportedDevice() {
        return mUnsupportedDevice;
    }

    public void setUnsupportedDevice(boolean unsupportedDevice) {
        mUnsupportedDevice = unsupportedDevice;
    }
}
