// Stand-in for the cloud's clock: the note list asks the vendor's cloud for its time to correct
// the device's; the cloud stands outside this host, so the device's own time stands.
package servertime;

public class ServerTimeManager {
    public void requestServerTime() {
    }
}
