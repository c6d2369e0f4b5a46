// Starts the stand-ins for the device cloud, the push relay and two smart plugs on the ports of the app's settings.
package standin;

import standin.cloud.CloudServer;
import standin.plug.Plugs;
import standin.plug.PushRelay;

import java.net.InetAddress;

public class StandIns {

    private static boolean started;

    public static synchronized void start() {
        if (started) return;
        CloudServer.start(8090);
        PushRelay.start(8091);
        Plugs plugs = Plugs.start(48899, InetAddress.getLoopbackAddress().getHostAddress(), 8091);
        plugs.addPlug("AABBCCDDEE01");
        plugs.addPlug("AABBCCDDEE02");
        started = true;
        System.out.println("[standins] cloud on port 8090, push relay on port 8091, plugs AABBCCDDEE01 and AABBCCDDEE02"
                + " (unconfigured) on UDP port 48899");
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[standins] running; Ctrl+C stops them");
        Thread.currentThread().join();
    }
}
