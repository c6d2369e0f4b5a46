// Stands in for the smart plugs' firmware on the LAN: any number of plugs answering on one UDP port.
package standin.plug;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Datagrams are JSON: provisioning {ssid, password, uid}, search probe {tag}, near control Packet
 * {type, mac, data}. See Plug for the frames.
 */
public class Plugs {
    private static Plugs running;

    final String relayHost;
    final int relayPort;
    private final DatagramSocket socket;
    private final Map<String, Plug> plugs = new LinkedHashMap<>();
    // A provisioning run resends its datagram until it sees a reply: repeats from the same
    // sender within a few seconds get the plug that already joined.
    private SocketAddress lastFrom;
    private Plug lastJoined;
    private long lastTime;

    public static synchronized Plugs start(int udpPort, String relayHost, int relayPort) {
        if (running == null) {
            try {
                DatagramSocket socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), udpPort));
                running = new Plugs(socket, relayHost, relayPort);
            } catch (IOException e) {
                throw new IllegalStateException("plugs cannot listen on " + udpPort, e);
            }
        }
        return running;
    }

    private Plugs(DatagramSocket socket, String relayHost, int relayPort) {
        this.socket = socket;
        this.relayHost = relayHost;
        this.relayPort = relayPort;
        PushRelay.daemon(this::serve);
    }

    public synchronized Plug addPlug(String mac) {
        return plugs.computeIfAbsent(mac, m -> new Plug(m, this));
    }

    public synchronized Plug getPlug(String mac) {
        return mac == null ? null : plugs.get(mac);
    }

    public synchronized Collection<Plug> plugs() {
        return new ArrayList<>(plugs.values());
    }

    private void serve() {
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                handle(p, JsonParser.parseString(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (IOException e) {
                // a failed receive: keep listening
            } catch (RuntimeException e) {
                System.err.println("plugs: dropped a datagram: " + e);
            }
        }
    }

    private void handle(DatagramPacket p, JsonObject o) throws IOException {
        if (o.has("ssid")) {
            Plug plug = join(p.getSocketAddress());
            if (plug != null) {
                reply(p, announce(plug));
            }
        } else if (o.has("tag")) {
            for (Plug plug : plugs()) {
                if (plug.isConfigured() && plug.isOnline() && plug.isNear()) {
                    reply(p, announce(plug));
                }
            }
        } else if (o.has("mac") && o.has("type")) {
            Plug plug = getPlug(o.get("mac").getAsString());
            if (plug == null || !plug.isConfigured() || !plug.isOnline() || !plug.isNear()) {
                return;
            }
            int type = o.get("type").getAsInt();
            byte[] data = o.has("data") ? Base64.getDecoder().decode(o.get("data").getAsString()) : new byte[0];
            if (type == 15) {
                for (byte[] frame : plug.control(data)) {
                    reply(p, packet(plug, 15, frame));
                }
            } else if (type == 11 || type == 13) {
                String text = "k1=" + plug.getMac() + "&k11=" + (type == 13 || plug.hasNewFirmware() ? 7 : 3);
                if (type == 13) {
                    plug.upgrade();
                }
                reply(p, packet(plug, type, text.getBytes(StandardCharsets.UTF_8)));
            }
        }
    }

    private synchronized Plug join(SocketAddress from) {
        long now = System.currentTimeMillis();
        if (lastJoined == null || !from.equals(lastFrom) || now - lastTime > 3000) {
            lastJoined = null;
            for (Plug plug : plugs.values()) {
                if (!plug.isConfigured() && plug.isOnline()) {
                    lastJoined = plug;
                    plug.configure();
                    break;
                }
            }
        }
        lastFrom = from;
        lastTime = now;
        return lastJoined;
    }

    private static JsonObject announce(Plug plug) {
        JsonObject o = new JsonObject();
        o.addProperty("mac", plug.getMac());
        o.addProperty("type", Plug.TYPE);
        return o;
    }

    private static JsonObject packet(Plug plug, int type, byte[] data) {
        JsonObject o = new JsonObject();
        o.addProperty("mac", plug.getMac());
        o.addProperty("type", type);
        o.addProperty("data", Base64.getEncoder().encodeToString(data));
        return o;
    }

    private void reply(DatagramPacket to, JsonObject o) throws IOException {
        byte[] b = o.toString().getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(b, b.length, to.getSocketAddress()));
    }
}
