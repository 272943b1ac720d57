// Stand-in for the co-edit servers' one host (the workspace and the note snapshot services stand
// on one host and port outside this machine): the in-process gRPC server, under the name that the
// setting "coedit.grpc.server" gives, that both stand-ins serve their services on; each client
// connection (transport) is marked as one device.
package galleNia;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.grpc.Attributes;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServerTransportFilter;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.util.MutableHandlerRegistry;

public final class CoeditHost {
    public static final Attributes.Key<String> DEVICE_OF_TRANSPORT = Attributes.Key.create("device");
    private static final Map<String, CoeditHost> sHosts = new HashMap<>();

    private final MutableHandlerRegistry mServices = new MutableHandlerRegistry();
    private final Server mServer;
    private int mServers;

    private CoeditHost(String name) throws IOException {
        AtomicInteger devices = new AtomicInteger();
        mServer = InProcessServerBuilder.forName(name).fallbackHandlerRegistry(mServices)
                .addTransportFilter(new ServerTransportFilter() {
                    @Override
                    public Attributes transportReady(Attributes attributes) {
                        return attributes.toBuilder().set(DEVICE_OF_TRANSPORT, "device-" + devices.incrementAndGet()).build();
                    }
                })
                .build().start();
    }

    /** Serves the services under the name; the host starts with the first server that stands on it. */
    public static synchronized void serve(String name, List<ServerServiceDefinition> services) throws IOException {
        CoeditHost host = sHosts.get(name);
        if (host == null) {
            host = new CoeditHost(name);
            sHosts.put(name, host);
        }
        for (ServerServiceDefinition service : services) {
            host.mServices.addService(service);
        }
        host.mServers++;
    }

    /** Takes the services away; the host stops when the last server has left it. */
    public static synchronized void leave(String name, List<ServerServiceDefinition> services) {
        CoeditHost host = sHosts.get(name);
        for (ServerServiceDefinition service : services) {
            host.mServices.removeService(service);
        }
        if (--host.mServers == 0) {
            host.mServer.shutdownNow();
            sHosts.remove(name);
        }
    }
}
