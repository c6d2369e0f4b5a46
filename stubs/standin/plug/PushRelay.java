// Stands in for the cloud's push broker: a TCP line relay between the app (DTService) and the plugs.
package standin.plug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App lines: AUTH uid token, SUB mac, UNSUB mac, PUB mac base64. Plug lines: PLUG mac, MSG mac base64,
 * UPGRADE mac state. The relay sends STATE mac 1|0, MSG and UPGRADE lines to subscribers and PUB lines to the plug.
 */
public class PushRelay {
    private static volatile PushRelay running;

    private final Map<String, Conn> plugs = new ConcurrentHashMap<>();
    private final Map<String, Set<Conn>> subscribers = new ConcurrentHashMap<>();

    public static synchronized PushRelay start(int port) {
        if (running == null) {
            try {
                ServerSocket server = new ServerSocket();
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
                running = new PushRelay(server);
            } catch (IOException e) {
                throw new IllegalStateException("push relay cannot listen on " + port, e);
            }
        }
        return running;
    }

    public static boolean isOnline(String mac) {
        PushRelay relay = running;
        return relay != null && mac != null && relay.plugs.containsKey(mac);
    }

    private PushRelay(ServerSocket server) {
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Conn c = new Conn(server.accept());
                    daemon(() -> serve(c));
                } catch (IOException e) {
                    // a failed accept: keep listening
                }
            }
        });
    }

    private Set<Conn> subs(String mac) {
        return subscribers.computeIfAbsent(mac, k -> ConcurrentHashMap.newKeySet());
    }

    private void notifyState(String mac, boolean online) {
        for (Conn c : subs(mac)) {
            c.send("STATE " + mac + (online ? " 1" : " 0"));
        }
    }

    private void serve(Conn c) {
        String plugMac = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                String[] p = line.trim().split(" ");
                if (p.length < 2) {
                    continue;
                }
                switch (p[0]) {
                    case "PLUG":
                        plugMac = p[1];
                        plugs.put(plugMac, c);
                        notifyState(plugMac, true);
                        break;
                    case "MSG":
                    case "UPGRADE":
                        for (Conn s : subs(p[1])) {
                            s.send(line);
                        }
                        break;
                    case "SUB":
                        subs(p[1]).add(c);
                        c.send("STATE " + p[1] + (plugs.containsKey(p[1]) ? " 1" : " 0"));
                        break;
                    case "UNSUB":
                        subs(p[1]).remove(c);
                        break;
                    case "PUB":
                        Conn plug = plugs.get(p[1]);
                        if (plug != null) {
                            plug.send(line);
                        }
                        break;
                    default:
                        // AUTH: the relay trusts the app's session; nothing to answer.
                        break;
                }
            }
        } catch (IOException ignored) {
        } finally {
            c.close();
            for (Set<Conn> s : subscribers.values()) {
                s.remove(c);
            }
            if (plugMac != null && plugs.remove(plugMac, c)) {
                notifyState(plugMac, false);
            }
        }
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private static class Conn {
        final Socket socket;

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String line) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
