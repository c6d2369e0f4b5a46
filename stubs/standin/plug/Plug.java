// Stands in for one smart plug's firmware: switch, timers, delays, firmware flag and its push relay link.
package standin.plug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Control payload (near type 15 data or relay PUB): ASCII "len 01 uid-hex" prefix, then the app's
 * ASCII hex frame AA len pack(2) 00x8 type(2) 0000 body checksum. Commands (device.json): 1001
 * query, 1002 switch (body[0]), 1003 get delays, 1005 set timer, 1006 delete timer (body[0] = id),
 * 1007 save delays, 1008 get timers. Answers are binary frames of the same layout, type 18xx, with
 * len = whole frame length and checksum = low byte of the sum of all bytes before it.
 */
public class Plug {
    public static final String TYPE = "2258";

    private final String mac;
    private final Plugs owner;
    private volatile boolean configured;
    private volatile boolean on;
    private volatile boolean online = true;
    private volatile boolean newFirmware;
    // false: the plug sits on another network, reachable only through the relay
    private volatile boolean near = true;
    // Each timer: {switch, day bits, hour, minute, id, enabled}, as in the 1005 body.
    private final List<int[]> timers = new ArrayList<>();
    // {open delay minutes, close delay minutes, cycle, order (1 = open first)}
    private int[] delays = {0, 0, 0, 1};
    private volatile Socket relay;
    private int generation;

    Plug(String mac, Plugs owner) {
        this.mac = mac;
        this.owner = owner;
    }

    public String getMac() {
        return mac;
    }

    public boolean isConfigured() {
        return configured;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isOn() {
        return on;
    }

    /** Like pressing the plug's button: the new state is also pushed to the relay (1802). */
    public void setOn(boolean on) {
        this.on = on;
        publish(frame(new byte[2], 0x1802, on ? 1 : 0));
    }

    public synchronized List<int[]> getTimers() {
        List<int[]> copy = new ArrayList<>();
        for (int[] t : timers) {
            copy.add(t.clone());
        }
        return copy;
    }

    public synchronized int[] getDelays() {
        return delays.clone();
    }

    public boolean hasNewFirmware() {
        return newFirmware;
    }

    public void setHasNewFirmware(boolean newFirmware) {
        this.newFirmware = newFirmware;
    }

    /** An upgrade (near type 13): the new firmware is in, and the outcome goes to the relay. */
    void upgrade() {
        newFirmware = false;
        Socket s = relay;
        if (s != null && online) {
            send(s, "UPGRADE " + mac + " 1");
        }
    }

    public boolean isNear() {
        return near;
    }

    public void setNear(boolean near) {
        this.near = near;
    }

    public synchronized void goOffline() {
        online = false;
        disconnect();
    }

    public synchronized void goOnline() {
        online = true;
        connect();
    }

    synchronized void configure() {
        configured = true;
        connect();
    }

    synchronized void disconnect() {
        generation++;
        close(relay);
    }

    private void connect() {
        if (!configured || !online) {
            return;
        }
        int gen = ++generation;
        close(relay);
        PushRelay.daemon(() -> relayLoop(gen));
    }

    private synchronized boolean current(int gen) {
        return gen == generation && online;
    }

    /** Keeps a connection to the relay while online, retrying every 2 s. */
    private void relayLoop(int gen) {
        while (current(gen)) {
            try (Socket s = new Socket(owner.relayHost, owner.relayPort)) {
                synchronized (this) {
                    if (!current(gen)) {
                        return;
                    }
                    relay = s;
                }
                send(s, "PLUG " + mac);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    String[] p = line.trim().split(" ");
                    if (p.length == 3 && "PUB".equals(p[0])) {
                        for (byte[] frame : control(Base64.getDecoder().decode(p[2]))) {
                            send(s, "MSG " + mac + " " + Base64.getEncoder().encodeToString(frame));
                        }
                    }
                }
            } catch (IOException | RuntimeException ignored) {
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void publish(byte[] frame) {
        Socket s = relay;
        if (s != null && online) {
            send(s, "MSG " + mac + " " + Base64.getEncoder().encodeToString(frame));
        }
    }

    private static void send(Socket s, String line) {
        try {
            synchronized (s) {
                OutputStream out = s.getOutputStream();
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private static void close(Socket s) {
        try {
            if (s != null) {
                s.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** Acts on one control payload and returns the answer frames (none for unknown commands). */
    synchronized List<byte[]> control(byte[] payload) {
        String text = new String(payload, StandardCharsets.US_ASCII).trim();
        int prefix = Integer.parseInt(text.substring(0, 2), 16);
        String hex = text.substring(2 * prefix);
        byte[] f = new byte[hex.length() / 2];
        for (int i = 0; i < f.length; i++) {
            f[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        List<byte[]> out = new ArrayList<>();
        if (f.length < 17 || (f[0] & 0xFF) != 0xAA) {
            return out;
        }
        byte[] pack = {f[2], f[3]};
        int type = (f[12] & 0xFF) << 8 | (f[13] & 0xFF);
        int[] b = new int[Math.max(15, f.length - 17)];
        for (int i = 16; i < f.length - 1; i++) {
            b[i - 16] = f[i] & 0xFF;
        }
        switch (type) {
            case 0x1001:
                out.add(frame(pack, 0x1801, on ? 1 : 0));
                break;
            case 0x1002:
                on = b[0] != 0;
                out.add(frame(pack, 0x1802, on ? 1 : 0));
                break;
            case 0x1003:
                out.add(delayFrame(pack, 0x1803));
                break;
            case 0x1005:
                int[] timer = Arrays.copyOf(b, 6);
                timers.removeIf(t -> t[4] == timer[4]);
                timers.add(timer);
                out.add(frame(pack, 0x1805, timer));
                break;
            case 0x1006:
                timers.removeIf(t -> t[4] == b[0]);
                out.add(frame(pack, 0x1806, b[0]));
                break;
            case 0x1007:
                delays = new int[]{b[0] << 8 | b[1], b[2] << 8 | b[3], b[4], b[5]};
                out.add(delayFrame(pack, 0x1807));
                break;
            case 0x1008:
                int[] list = new int[1 + 6 * timers.size()];
                list[0] = timers.size();
                for (int i = 0; i < timers.size(); i++) {
                    System.arraycopy(timers.get(i), 0, list, 1 + 6 * i, 6);
                }
                out.add(frame(pack, 0x1808, list));
                break;
            default:
                break;
        }
        return out;
    }

    private byte[] delayFrame(byte[] pack, int type) {
        int[] d = delays;
        return frame(pack, type, d[0] >> 8, d[0], d[1] >> 8, d[1], d[2], d[3]);
    }

    /** AA len pack(2) 00x8 type(2) 0000 body checksum. */
    static byte[] frame(byte[] pack, int type, int... body) {
        byte[] f = new byte[17 + body.length];
        f[0] = (byte) 0xAA;
        f[1] = (byte) f.length;
        f[2] = pack[0];
        f[3] = pack[1];
        f[12] = (byte) (type >> 8);
        f[13] = (byte) type;
        int sum = 0;
        for (int i = 0; i < body.length; i++) {
            f[16 + i] = (byte) body[i];
        }
        for (int i = 0; i < f.length - 1; i++) {
            sum += f[i] & 0xFF;
        }
        f[f.length - 1] = (byte) sum;
        return f;
    }
}
